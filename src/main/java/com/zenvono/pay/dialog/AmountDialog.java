/*
 * Lets the user type a recharge amount in an edit field inside the common confirm or cancel dialog
 * frame. On confirm, a non-blank amount is passed to the recharge activity, which then updates the
 * fee. A text watcher clears the field whenever the text starting at position 0 parses as zero.
 * The keyboard is shown after the dialog appears and hidden on either button before the dialog
 * dismisses.
 */
package com.zenvono.pay.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.InputMethodUtils;
import com.zenvono.pay.utils.LogUtil;

import java.math.BigInteger;

public class AmountDialog extends CommonDialog {

    /**
     * Owner activity that receives the confirmed amount through resetAmount and changeFee.
     */
    private RechargeActivity rechargeActivity;
    private EditText et_amount;

    public AmountDialog(RechargeActivity context, String title) {
        super(context, title, null, null);
        rechargeActivity = context;

        View customView = LayoutInflater.from(context)
                .inflate(AFResourceUtil.getLayoutId(context, "dialog_edit_amount"), null);
        // The view is looked up inside the inflated custom view, not the dialog, because the
        // custom view is not attached until addCustomView below.
        et_amount = customView.findViewById(AFResourceUtil.getId(context, "et_amount"));
        et_amount.setFocusable(true);
        et_amount.setFocusableInTouchMode(true);
        et_amount.requestFocus();
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e("Amount", "s:" + s);
                LogUtil.e("Amount", "start:" + s);
                LogUtil.e("Amount", "before:" + s);
                LogUtil.e("Amount", "count:" + s);
                // a leading zero is not allowed: clear the input
                if (start == 0 && !TextUtils.isEmpty(s)) {
                    String value = s.toString();
                    // For example, typing "0" into an empty field gives start 0 and value zero, so
                    // the field is cleared. The zero in "10" is typed at start 1, so it stays.
                    BigInteger intValue = new BigInteger(value);
                    if (intValue.signum() == 0) {
                        // Clearing fires onTextChanged again with empty text, which the isEmpty
                        // check stops from being parsed.
                        et_amount.getText().clear();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Must follow the constructor of the base class, which has already looked up the content
        // container this view is inserted into.
        addCustomView(customView);
        setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void OnAffirmListener() {
                InputMethodUtils.hideKeyBoard(et_amount);
                String amount = et_amount.getText().toString().trim();
                // An empty or all-space entry just closes the dialog without touching the
                // activity's amount.
                if (!TextUtils.isEmpty(amount)) {
                    rechargeActivity.resetAmount(amount);
                    rechargeActivity.changeFee();
                }
                dismiss();
            }

            @Override
            public void OnCancelListener() {
                InputMethodUtils.hideKeyBoard(et_amount);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show() so the field is already on screen when the keyboard is
        // requested.
        InputMethodUtils.showKeyBoard(et_amount);
    }
}
