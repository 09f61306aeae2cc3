/*
 * Asks the user to confirm the account a recharge is for before payment starts. The tip text is
 * formatted with the username, and that name is drawn in the color #06be77. Confirm starts payment
 * on the recharge activity and closes the dialog, and cancel only closes it.
 */
package com.zenvono.pay.dialog;

import android.graphics.Color;
import android.text.Spanned;

import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.utils.AppUtil;

public class CheckAccountDialog extends CommonDialog {

    private RechargeActivity rechargeActivity;

    public CheckAccountDialog(RechargeActivity context, String title, String cancle, String affirm, String username) {
        super(context, title, cancle, affirm);
        rechargeActivity = context;
        String temp = String.format(context.getString("af_charge_acccount_tip"), username);
        // Colors the first occurrence of the username in the formatted text. For example, with
        // username "bob" at index 10, the span covers characters 10 to 13. If the username also
        // occurs earlier in the template text, that earlier match is the one colored.
        Spanned accountChar = AppUtil.textChangerColor(temp, Color.parseColor("#06be77"), temp.indexOf(username), temp.indexOf(username) + username.length());
        setContentChar(accountChar);
        setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void OnAffirmListener() {
                // Payment starts before the dialog dismisses.
                rechargeActivity.toPay();
                dismiss();
            }

            @Override
            public void OnCancelListener() {
                dismiss();
            }
        });
    }
}
