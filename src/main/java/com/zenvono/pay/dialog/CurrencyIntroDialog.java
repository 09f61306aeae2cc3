/*
 * Explains the in-game currency and shows a customer service QQ contact. The layout is inflated
 * and wired in onCreate, not in the constructor, so its views exist only once the dialog has been
 * shown. Confirm closes the dialog, and tapping the QQ line copies its text and shows a toast.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.SizeUtil;

public class CurrencyIntroDialog extends BaseDialog implements View.OnClickListener {

    private Activity mActivity;
    private Button btn_confirm;
    private TextView tv_qq;

    public CurrencyIntroDialog(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        this.mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) getLayoutInflater()
                .inflate(AFResourceUtil.getLayoutId(getContext(), "dialog_currency_intro"), null);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(viewGroup);
        setCanceledOnTouchOutside(true);
        btn_confirm = findViewById(AFResourceUtil.getId(mActivity, "anfan_btn_confirm"));
        tv_qq = findViewById(AFResourceUtil.getId(mActivity, "tv_qq"));
        // The text is a label followed by the configured QQ number, and this whole text is what a
        // tap copies.
        tv_qq.setText(ZenvoNoPaySDK.getString("af_service_qq") + SDKConfig.getServiceQQ());
        btn_confirm.setOnClickListener(this);

        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Sets the window width to 287 dp, which SizeUtil converts to pixels for the device
        // density.
        lp.width = SizeUtil.dip2px(mActivity.getBaseContext(), 287);
        win.setAttributes(lp);
        tv_qq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (btn_confirm == v) {
            dismiss();
        } else if (v == tv_qq) {
            // Copies the full displayed string, label included, not just the number.
            AppUtil.copy(tv_qq.getText().toString(), mActivity);
            Toast.makeText(mActivity, ZenvoNoPaySDK.getString("af_qq_copy"), Toast.LENGTH_SHORT).show();
        }
    }
}
