/*
 * Shows a one-button anti-addiction notice that is tied to a real-name dialog. Showing this notice
 * hides the real-name dialog, and dismissing it also dismisses that dialog, so closing the notice
 * ends both. The layout is inflated in the constructor and set as content in onCreate.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;

public class AntiAddictionHintDialog extends BaseDialog implements View.OnClickListener {

    private ViewGroup mViewGroup;
    private Activity mActivity;
    private Button mBtnConfirm;
    /**
     * Linked dialog controlled by this one, which may be null, in which case show and dismiss
     * affect only this notice.
     */
    private RealNameDialog mRealNameDialog;

    public AntiAddictionHintDialog(Context context, RealNameDialog realNameDialog) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        this.mActivity = (Activity) context;
        mRealNameDialog = realNameDialog;
        initView();
    }

    private void initView() {
        mViewGroup = (ViewGroup) getLayoutInflater()
                .inflate(AFResourceUtil.getLayoutId(getContext(), "dialog_anti_addiction_hint"), null);

        mBtnConfirm = (Button) AFResourceUtil.findViewByName(mActivity, mViewGroup, "anfan_btn_confirm");

        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Uses the view inflated in the constructor, so the confirm button is already wired when
        // the content appears.
        setContentView(mViewGroup);
        // Only the confirm button closes the notice, because taps outside are ignored.
        setCanceledOnTouchOutside(false);
        AppUtil.dialogWindow(mActivity, this);
    }

    @Override
    public void show() {
        super.show();
        if (mRealNameDialog != null) {
            // Hidden rather than dismissed so it stays alive and can be closed later by dismiss.
            mRealNameDialog.hide();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mRealNameDialog != null) {
            // Runs after this dialog's own dismiss, so confirming closes the notice and the
            // real-name dialog together.
            mRealNameDialog.dismiss();
        }
    }
}
