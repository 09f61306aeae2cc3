/*
 * Blocking notice that forces the user back to account login. Showing it finishes all SDK
 * activities, removes the float ball, stops the float ball timer, dismisses every BaseDialog and
 * sets the logged-in user's status to 0. It extends Dialog directly rather than BaseDialog, so it
 * is not in the list that BaseDialog.dismissAll closes and stays open while that clean-up runs.
 * The back key and outside taps are ignored, so the confirm button, which dismisses and switches
 * accounts, is the only exit.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.SizeUtil;

public class ForcedReturnDialog extends Dialog implements View.OnClickListener {

    private ViewGroup mViewGroup;
    private Activity mActivity;
    private Button btn_confirm;
    private String msg;
    private TextView tv_msg;

    /**
     * With no message the layout's default text is kept, because initView skips an empty msg.
     */
    public ForcedReturnDialog(Context context) {
        super(context);
        this.mActivity = (Activity) context;
        initView();
    }

    public ForcedReturnDialog(Context context, String msg) {
        super(context);
        this.mActivity = (Activity) context;
        this.msg = msg;
        initView();
    }

    public ForcedReturnDialog(Context context, int msgId) {
        super(context);
        this.mActivity = (Activity) context;
        // Resolves the message from a resource id through the activity.
        this.msg = mActivity.getString(msgId);
        initView();
    }

    private void initView() {
        mViewGroup = (ViewGroup) getLayoutInflater()
                .inflate(AFResourceUtil.getLayoutId(getContext(), "dialog_forced_exit"), null);

        tv_msg = (TextView) AFResourceUtil.findViewByName(mActivity, mViewGroup, "tv_msg");
        btn_confirm = (Button) AFResourceUtil.findViewByName(mActivity, mViewGroup, "anfan_btn_confirm");
        btn_confirm.setOnClickListener(this);
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(msg);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before changeAccount, so the account switch runs with this dialog closed.
        dismiss();
        ZenvoNoPaySDK.getInstance().changeAccount(mActivity);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(mViewGroup);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Sets the window width to 287 dp, converted to pixels for the device density.
        lp.width = SizeUtil.dip2px(mActivity.getBaseContext(), 287);
        win.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        //do nothing 屏蔽物理返回键

    }

    @Override
    public void show() {
        // Shown first so the notice is on screen before the activities and dialogs behind it are
        // closed.
        super.show();
        BaseActivity.finishAll();
        ZenvoNoPaySDK.getInstance().removeFloatball();
        FloatBallMgr.getInstance().stopTimerTask();
        BaseDialog.dismissAll();
        UserInfo loginUserInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
        if (loginUserInfo != null) {
            // Status is changed only when a user is logged in, and a null user is skipped.
            loginUserInfo.setStatus(0);
        }
    }
}
