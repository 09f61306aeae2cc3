/*
 * Suggests installing an app: confirming dismisses and opens the SDK's download URL in a browser,
 * while cancelling only dismisses.
 */
package com.zenvono.pay.dialog;

import android.content.Context;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.utils.AppUtil;

/**
 * 提示安装应用的对话框
 *
 */
public class InstallAFHintDialog extends CommonDialog {
    /**
     * Loaded once, when the class is first used; the array needs at least three entries, which are
     * passed in order to the CommonDialog constructor.
     */
    private static String[] sFlags = ZenvoNoPaySDK.getStringArray("af_install_app");

    public InstallAFHintDialog(Context context) {
        super(context, sFlags[0], sFlags[1], sFlags[2]);
        setContentChar(getString("install_af_hint_content"));
        setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void OnAffirmListener() {
                dismiss();
                AppUtil.openBrowser(context, SDKConfig.getDownloadAPKUrl());
            }

            @Override
            public void OnCancelListener() {
                dismiss();
            }
        });
    }
}
