/*
 * Prompts for real-name verification and reports a decline to the SDK's guide-cancel listener at
 * most once. Confirming dismisses and opens a RealNameDialog; cancelling, or any dismissal that is
 * not a confirm, fires the listener.
 */
package com.zenvono.pay.dialog;

import android.content.Context;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.inter.OnGuideRealCancelListener;

/**
 * 引导实名认证弹窗
 *
 */
public class GuideRealNameDialog extends CommonDialog {
    private OnGuideRealCancelListener onGuideRealCancelListener = ZenvoNoPaySDK.getInstance().getOnGuideRealCancelListener();
    /**
     * Cleared after the first call so the cancel path and the dismiss override cannot notify
     * twice: the button fires the listener, then dismiss sees false and skips it.
     */
    private boolean isRealCancelCarry = true;
    private boolean isAffirm = false;

    public GuideRealNameDialog(Context context) {
        super(context, "", "", "");
        setTvAffirm(getString("commit_go"));
        setContentChar(getString("guide_real_name_hint"));
        setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void OnAffirmListener() {
                // Set before dismiss so the override returns early and a confirm is never reported
                // as a cancel.
                isAffirm = true;
                dismiss();
                if (activityIsAvailable())
                    new RealNameDialog(context, true, false).show();
            }

            @Override
            public void OnCancelListener() {
                if (onGuideRealCancelListener != null && isRealCancelCarry) {
                    onGuideRealCancelListener.onGuideRealCancelListener();
                    isRealCancelCarry = false;
                }
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (isAffirm) return;
        if (onGuideRealCancelListener != null && isRealCancelCarry) {
            onGuideRealCancelListener.onGuideRealCancelListener();
            isRealCancelCarry = false;
        }

    }
}
