/*
 * A test screen that sets up the SDK and offers buttons for manual checks. onCreate() inflates the
 * layout, stores itself and its FrameLayout in static fields, asks for the phone-state and storage
 * permissions if any is missing on Android 6.0 and later, then initializes hrsdk with this
 * activity. The btn methods are click handlers: they show the HRChannel metadata value, log the
 * OAID, or call showMoreGame with 1 or 2; btn3 does nothing.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelbezo.hr.R;
import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.hrsdk;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.KLog;
import com.brasaren.api.util.MetaUtil;

import helper.ActivityHelper;

public class TestActivity extends Activity{
    public static Activity activity;
    public static FrameLayout mFrameLayout;

    String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ActivityHelper.init(this);
        activity = this;
        mFrameLayout = findViewById(R.id.mFrameLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, permissions[2]) != PackageManager.PERMISSION_GRANTED) {
                // Request code 110 would come back in onRequestPermissionsResult, which this
                // activity does not override, so hrsdk init below runs without waiting for the
                // user's answer.
                ActivityCompat.requestPermissions(this, permissions, 110);
            }
        }

        hrsdk.getInstance().init(activity);
    }

    public void btn1(View v){
        String channel = MetaUtil.getInstance().getMetaStrOfApplication(this,"HRChannel");
        KLog.e(channel);
        CommonUtil.showToast(channel);
    }

    public void btn2(View v){
        KLog.e(DeviceUtil.getOaid());
    }

    public void btn3(View v){

    }

    public void btn4(View v){
        hrsdk.getInstance().showMoreGame(1);
    }

    public void btn5(View v){
        hrsdk.getInstance().showMoreGame(2);
    }


}
