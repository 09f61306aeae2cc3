/*
 * Shows a one-button hint dialog whose only button dismisses it. The constructor inflates the view
 * and sets the button's text and colour. onCreate later attaches that view with a transparent
 * window background and calls AppUtil.dialogWindow to fit it to the screen.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;

public class ResetPasswordHintDialog extends BaseDialog implements View.OnClickListener{

    private ViewGroup mViewGroup;
    private Button mBtnConfirm;
    private Activity mActivity;
    private CountDownTimer mTimer;

    public ResetPasswordHintDialog(Context context) {
        super(context);
        // The cast means this dialog can only be built from an Activity context.
        mActivity = (Activity) context;
        initView();
    }

    private void initView() {
        String layoutName = "dialog_resetting_password_hint";
        // The view is inflated with no parent and attached only in onCreate, which is why initView
        // must run in the constructor first.
        mViewGroup = (ViewGroup) getLayoutInflater().inflate(AFResourceUtil.getLayoutId(getContext(),layoutName),null);
        mBtnConfirm = (Button) AFResourceUtil.findViewByName(mActivity,mViewGroup,"anfan_btn_confirm");
        mBtnConfirm.setOnClickListener(this);
        mBtnConfirm.setText(ZenvoNoPaySDK.getString("af_user_know"));
        mBtnConfirm.setTextColor(Color.parseColor("#3792e3"));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the default window background so only the inflated layout's own background shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(mViewGroup);
        setCanceledOnTouchOutside(false);
        // The back key closes the dialog, but taps outside it do not.
        setCancelable(true);
        //设置适配屏幕
        AppUtil.dialogWindow(mActivity,this);
    }

}
