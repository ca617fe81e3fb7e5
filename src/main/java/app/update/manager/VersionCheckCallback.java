/*
 * Handles the HTTP reply of a version check and reports the result to the game's JavaScript
 * through CompatUtils.callJsFunction. A dotted remote version is flattened into an integer and
 * compared with the installed version code. When the remote version is newer, it reports '0', may
 * set force mode, and posts an UpdatePrepareTask with the URL, text and an APK name built from
 * that number. Otherwise it reports '1', and network or parse failures call checkUpdateFailedCB.
 */
package app.update.manager;

import android.content.Context;

import com.data.store.SdkStorage;
import com.brasaren.api.util.HRLogUtil;
import com.brasaren.api.util.KLog;

import java.io.IOException;

import ads.sdk.core.comparator.MainHandler;
import sdk.util.CompatUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionCheckCallback implements Callback {
    public final String logPrefix;
    public final int currentVersionCode;
    public final String baseApkName;
    public final Context context;


    public VersionCheckCallback(Context context, String baseApkName, int currentVersionCode, String logPrefix) {
        this.context = context;
        this.baseApkName = baseApkName;
        this.currentVersionCode = currentVersionCode;
        this.logPrefix = logPrefix;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        KLog.e("onFailure: " + e.getMessage());
        HRLogUtil.e("UpdateManager,onFailure: " + e.getMessage());
        CompatUtils.callJsFunction(context, "cc.AnysdkMgr.checkUpdateFailedCB()");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read once into a string, because it is needed both for parsing and for the
        // log at the end. An IOException here propagates before anything is stored.
        String responseBodyString = response.body().string();
        try {
            JSONObject jsonObject = new JSONObject(responseBodyString);
            // With no "code" key, no JavaScript callback is made at all; only the logging and
            // storage at the end run.
            if (jsonObject.has("code")) {
                String code = jsonObject.getString("code");
                switch (code) {
                    // Only this exact code takes the comparison path; any other code falls to
                    // default and reports '1'.
                    case "查询成功": {
                        try {
                            String remoteVersion = jsonObject.getString("version");
                            // The version is flattened by joining the parts between dots, for
                            // example "1.2.3" becomes "123", which is then compared as an integer.
                            String[] versionParts = remoteVersion.split("\\.");
                            StringBuilder remoteVersionBuilder = new StringBuilder();
                            for (String versionPart : versionParts) {
                                remoteVersionBuilder.append(versionPart);
                            }
                            int remoteVersionCode = Integer.parseInt(remoteVersionBuilder.toString());
                            // The APK name appends the flattened number, for example a base name
                            // "game" with 123 gives "game123.apk".
                            String newApkName = baseApkName + remoteVersionCode + ".apk";
                            if (remoteVersionCode > currentVersionCode) {
                                CompatUtils.callJsFunction(context, "cc.AnysdkMgr.forceUpdateCallBack('0')");
                                // optString yields an empty string when "url" is missing, which
                                // UpdatePrepareTask then rejects as an empty apkUrl.
                                String updateUrl = jsonObject.optString("url");
                                String updateText = jsonObject.has("text") ? jsonObject.getString("text") : "有新版本更新啦~";
                                // Only level 1 sets force mode; this code never clears the flag
                                // again.
                                if (jsonObject.has("level") && jsonObject.getInt("level") == 1) {
                                    ForceUpdateFlag.forced = true;
                                }
                                // Dialog preparation is handed to the handler held by MainHandler
                                // rather than run in this callback.
                                MainHandler.getInstance().handler.post(new UpdatePrepareTask(context, updateUrl, updateText, remoteVersion, newApkName));
                            } else {
                                CompatUtils.callJsFunction(context, "cc.AnysdkMgr.forceUpdateCallBack('1')");
                            }
                        } catch (Exception e) {
                            // A missing "version" or a non-numeric part, such as "1.2b", ends here
                            // and is reported as a failed check.
                            e.printStackTrace();
                            CompatUtils.callJsFunction(context, "cc.AnysdkMgr.checkUpdateFailedCB()");
                        }
                        break;
                    }
                    default:
                        CompatUtils.callJsFunction(context, "cc.AnysdkMgr.forceUpdateCallBack('1')");
                }
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is reported as a failed check.
            e.printStackTrace();
            CompatUtils.callJsFunction(context, "cc.AnysdkMgr.checkUpdateFailedCB()");
        }

        KLog.e("<--" + logPrefix + responseBodyString);
        // This store runs after every parsed or unparsed body, whatever the outcome above.
        SdkStorage.put("guidneedcommit", Boolean.FALSE);
    }
}
