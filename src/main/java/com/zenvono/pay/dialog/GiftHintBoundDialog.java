/*
 * Shows a gift-claim tip with close and go-bind buttons; both buttons only dismiss the dialog, and
 * a touch outside does not close it.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.OnDialogClickListener;

/**
 * 领取设备绑定弹窗
 *
 */
public class GiftHintBoundDialog extends CommonDialog {
    private Activity mActivity;

    public GiftHintBoundDialog(Context context) {
        super(context, null, ZenvoNoPaySDK.getString("af_close"), ZenvoNoPaySDK.getString("af_go_bind"));
        // The cast requires an Activity context.
        mActivity = (Activity) context;
        setContentChar(ZenvoNoPaySDK.getString("af_gift_get_tip"));
        setCanceledOnTouchOutside(false);
        setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void OnAffirmListener() {
                dismiss();
            }

            @Override
            public void OnCancelListener() {
                dismiss();
            }
        });
    }
}
