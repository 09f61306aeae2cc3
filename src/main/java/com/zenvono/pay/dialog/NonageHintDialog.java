/*
 * Shows the nonage_pay_hint text with a commit button and hides the given RealNameDialog whenever
 * it is shown.
 */
package com.zenvono.pay.dialog;

import android.content.Context;

/**
 * 未成年实名提示对话框
 *
 */
public class NonageHintDialog extends CommonDialog {
    private RealNameDialog mRealNameDialog;

    public NonageHintDialog(Context context, RealNameDialog realNameDialog) {
        super(context, "", "", "");

        setContentChar(getString("nonage_pay_hint"));
        setTvAffirm(getString("commit"));
        mRealNameDialog = realNameDialog;
}
    @Override
    public void show() {
        super.show();
        // hide() keeps the real-name dialog alive so it can be shown again; realNameDialog must
        // not be null.
        mRealNameDialog.hide();
    }
}
