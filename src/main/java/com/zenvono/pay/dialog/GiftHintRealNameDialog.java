/*
 * Shows a gift-claim notice about real-name verification with close and go buttons. Close only
 * dismisses; go dismisses and then opens the real-name flow through IntentUtils for the stored
 * activity.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.utils.IntentUtils;

/**
 * 领取设备实名弹窗
 *
 */
public class GiftHintRealNameDialog extends CommonDialog {
    private Activity mActivity;

    public GiftHintRealNameDialog(Context context) {
        super(context, null, ZenvoNoPaySDK.getString("af_close"), ZenvoNoPaySDK.getString("commit_go"));
        // The cast means the context must be an Activity, which startRealName later receives.
        mActivity = (Activity) context;
        setContentChar(ZenvoNoPaySDK.getString("gift_need_real_name"));
        setCanceledOnTouchOutside(false);
        setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void OnAffirmListener() {
                dismiss();
                IntentUtils.startRealName(mActivity);
            }

            @Override
            public void OnCancelListener() {
                dismiss();
            }
        });
    }
}
