/*
 * Requests the runtime permissions passed in the "permissions" extra. When the result arrives, it
 * initializes device info and re-reads the SDK config with the SDK's listener, then finishes.
 */
package com.zenvono.pay.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.zenvono.pay.ZenvoNoPaySDK;

import pay.DeviceUtil;

public class CheckPermissionActivity extends Activity{

    private static final String TAG = "CheckPermissionActivity";
    public static final int REQUESTPERMISSION = 100;
    String[] permission;
    @TargetApi(value = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        permission = getIntent().getStringArrayExtra("permissions");
        // The platform call exists from API 23; the TargetApi annotation only quiets lint for
        // older targets.
        requestPermissions(permission,REQUESTPERMISSION);
    }
    @TargetApi(value = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUESTPERMISSION:
                // grantResults is not checked, so initialization runs whether or not permissions
                // were granted. An exception is printed and the screen still finishes.
                try {
                    DeviceUtil.initDeviceInfo(this);
                    ZenvoNoPaySDK.getInstance().readNewConfig(this,ZenvoNoPaySDK.getInstance().getSdkListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
