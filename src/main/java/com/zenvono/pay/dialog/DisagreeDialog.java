/*
 * Confirm dialog shown when the user declines the protocol, with the affirm button labeled from
 * "af_consent". The message, which includes the company name, and the click handling are both set
 * in onCreate. Affirm runs the optional affirm listener and then dismisses, and cancel only
 * dismisses.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.os.Bundle;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.OnDialogClickListener;

public class DisagreeDialog extends CommonDialog {
    /**
     * Optional callback, set through the chainable setter, that is null-checked before use.
     */
    DialogAffirmListener dialogAffirmListener;

    public DisagreeDialog(Context context) {
        super(context, null, null, ZenvoNoPaySDK.getString("af_consent"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here rather than in the constructor, so the message text appears only once the
        // dialog is first created.
        setContentChar(String.format(ZenvoNoPaySDK.getString("af_disagree_protocol"), ZenvoNoPaySDK.getString("game_company_name")));
        setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void OnAffirmListener() {
                if (dialogAffirmListener != null) {
                    // Runs before dismiss, so the callback sees the dialog still showing.
                    dialogAffirmListener.affirmListener();
                }
                dismiss();
            }

            @Override
            public void OnCancelListener() {

                dismiss();
            }
        });
    }

    public interface DialogAffirmListener {
        void affirmListener();
    }

    public DialogAffirmListener getDialogAffirmListener() {
        return dialogAffirmListener;
    }

    public DisagreeDialog setDialogAffirmListener(DialogAffirmListener dialogAffirmListener) {
        this.dialogAffirmListener = dialogAffirmListener;
        return this;
    }
}
