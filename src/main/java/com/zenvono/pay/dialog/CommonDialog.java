/*
 * Two-button message dialog that subclasses build on. The constructor inflates a shared layout,
 * finds the title, message, cancel and affirm views, and applies any non-empty texts it was given.
 * Subclasses can replace the message with their own view, change texts through chainable setters
 * and must install an OnDialogClickListener, to which both buttons report. The content view is set
 * in onCreate, when the dialog is first shown.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;

public class CommonDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvMsg, mTvTitle;
    private TextView mTvCancel;
    private TextView mTvAffirm;
    private String mTitle;
    private String mCancel;
    private String mAffirm;
    private OnDialogClickListener onDialogClickListener;
    private View mainView;
    private RelativeLayout mRlContentView;

    public CommonDialog(Context context, String title, String cancel, String affirm) {
        super(context);
        this.mContext = context;
        // Null or empty arguments become "", which setupChar skips, so the layout's default texts
        // remain.
        mTitle = TextUtils.isEmpty(title) ? "" : title;
        mCancel = TextUtils.isEmpty(cancel) ? "" : cancel;
        mAffirm = TextUtils.isEmpty(affirm) ? "" : affirm;
        mainView = AFResourceUtil.inflateViewByXML(mContext, "dialog_common");
        setCanceledOnTouchOutside(false);
        initView(mainView);


    }

    private void initView(View view) {
        mTvMsg = (TextView) AFResourceUtil.findViewByName(mContext, view, "af_tv_alert_msg");
        mTvTitle = (TextView) AFResourceUtil.findViewByName(mContext, view, "af_tv_alert_title");
        mTvCancel = (TextView) AFResourceUtil.findViewByName(mContext, view, "af_tv_cancel");
        mTvAffirm = (TextView) AFResourceUtil.findViewByName(mContext, view, "af_tv_affirm");
        mRlContentView = (RelativeLayout) AFResourceUtil.findViewByName(mContext, view, "af_rl_content");
        mTvAffirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        setupChar();
    }

    private CommonDialog setupChar() {
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mCancel)) {
            mTvCancel.setText(mCancel);
        }
        if (!TextUtils.isEmpty(mAffirm)) {
            mTvAffirm.setText(mAffirm);
        }
        return this;
    }


    public boolean activityIsAvailable() {
        // Casts the context to Activity, so this assumes the dialog was built with an Activity.
        return mContext != null && !((Activity) mContext).isFinishing();
    }

    /**
     * Hides the text message and inserts the custom view at child index 1 of the content layout,
     * so it sits where the layout places its second child.
     */
    protected void addCustomView(View customView) {
        mTvMsg.setVisibility(View.GONE);
        mRlContentView.addView(customView, 1);
    }

    public CommonDialog setMsgLine(int line) {
        // Values of zero or below are ignored and leave the line count unchanged.
        if (line > 0) {
            mTvMsg.setLines(line);
        }
        return this;
    }


    @Override
    public void onClick(View v) {
        // Buttons are matched by identity. Each branch calls the listener without a null check, so
        // one must be set before a button can be tapped.
        if (v == mTvAffirm) {
            onDialogClickListener.OnAffirmListener();
        } else if (v == mTvCancel) {
            onDialogClickListener.OnCancelListener();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mainView);
        // Runs after setContentView so the window sizing in AppUtil applies to the filled dialog.
        AppUtil.dialogWindow(mContext, this);
    }

    public CommonDialog setTitleChar(String title) {
        // As with the other setters, empty or null text leaves the current text unchanged.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        return this;
    }

    public CommonDialog setContentChar(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvMsg.setText(text);
        }
        return this;
    }

    public CommonDialog setTvAffirm(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvAffirm.setText(text);
        }
        return this;
    }

    public CommonDialog setTvCancel(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvCancel.setText(text);
        }
        return this;
    }

    /**
     * Overload for styled text, which is how CheckAccountDialog shows a colored username.
     */
    public CommonDialog setContentChar(Spanned text) {
        if (!TextUtils.isEmpty(text)) {
            mTvMsg.setText(text);
        }
        return this;
    }

    public CommonDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

}
