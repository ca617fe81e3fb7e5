/*
 * Shows the name of the process this screen runs in and offers a button that loads a rewarded
 * video and plays it as soon as it loads, with each callback only logged or toasted. Unlike
 * MainActivity, it keeps no static state and sends nothing to the game; the interstitial button
 * only shows a toast.
 */
package org.cocos2dx.javascript.wannuo;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbezo.hr.R;
import com.pelridex.union.sdk.UnionAdSdk;
import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionRewardVideoAd;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class PluginActivity extends Activity {

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving the activity's window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void initUI() {
        TextView tvPageText = findViewById(R.id.tv_plugin_page);
        // The label gets the process name read from /proc for this pid; getProcessName returns
        // null when the file cannot be read.
        tvPageText.setText(getString(R.string.activity_in_process, getProcessName(android.os.Process.myPid())));

        findViewById(R.id.btn_plugin_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PluginActivity.this, "此版本暂不支持插屏广告", Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.btn_plugin_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a fresh load with an empty slot id in portrait and plays
                // whatever loads.
                openRewardVideoAd("", Configuration.ORIENTATION_PORTRAIT);
            }
        });
    }

    private void openRewardVideoAd(String slotId, int rewardOrientation) {
        UnionAdSlot videoSlot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .setOrientation(rewardOrientation)
                .build();
        UnionAdSdk.getAdManager().loadRewardVideoAd(videoSlot, new UnionRewardVideoAd.UnionRewardAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error is shown to the user as code:message, with no retry.
                Toast.makeText(PluginActivity.this, code + ":" + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
                if (unionRewardVideoAd != null) {
                    Log.d("PluginActivity", "激励视频广告请求成功,在合适的地方调用showRewardVideoAd方法");
                    unionRewardVideoAd.setInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("PluginActivity", "onAdShow");
                        }

                        @Override
                        public void onAdClick() {
                            Log.d("PluginActivity", "onAdVideoBarClick");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("PluginActivity", "onAdClose");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("PluginActivity", "onVideoComplete");
                        }

                        @Override
                        public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName) {
                            Log.d("PluginActivity", "onRewardVerify");
                        }

                        @Override
                        public void onVideoSkipped() {
                            Log.d("PluginActivity", "onSkippedVideo");
                        }
                    });
                    // Played straight from onLoad, so the ad is never stored and a later tap must
                    // load again.
                    unionRewardVideoAd.showRewardVideoAd(PluginActivity.this);
                }
            }
        });
    }

    /**
     * 获取当前进程名称。
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the process name followed by NUL-separated arguments, and
            // readLine returns everything up to a line break or end of file, or null for an empty
            // file.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim strips characters up to U+0020 from both ends, NUL included, so NUL bytes
                // at the end of the read text are removed.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            // On any read failure the trace is printed, and after the finally block the method
            // returns null.
            throwable.printStackTrace();
        } finally {
            // The finally block closes the reader on every path, including after the return above.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
