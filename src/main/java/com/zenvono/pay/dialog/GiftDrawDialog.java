/*
 * Shows the details of a claimed gift: its code in a grey colour, a usage line and an optional
 * title. The constructor inflates the view and fills it. onCreate attaches the view and lets
 * AppUtil adjust the window. Both buttons forward to the OnDialogClickListener given through the
 * chained setter, which must be set before either button is tapped.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.Gift;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;

import java.util.Locale;

/**
 * (动态礼包_领取)对话框
 *
 *
 */
public class GiftDrawDialog extends BaseDialog implements View.OnClickListener {
    private TextView mTvTitle, mTvGiftCode, mTvGiftMethod, mTvCancel, mTvAffirm;
    private Activity mActivity;
    private View mainView;
    private OnDialogClickListener onDialogClickListener;

    public GiftDrawDialog(Context context, Gift gift, String title) {
        super(context);
        // The context must be an Activity; any other Context fails this cast.
        mActivity = (Activity) context;
        setCanceledOnTouchOutside(false);
        mainView = AFResourceUtil.inflateViewByXML(mActivity, "dialog_gift_draw");

        init();

        ZenvoNoPaySDK.getString("af_gift_content");

        String giftCode = ZenvoNoPaySDK.getString("af_gift_code") + gift.code;
        // Only the code part is coloured, because the span starts where the label ends; for
        // example, a 6-character label and an 8-character code give the range 6 to 14.
        SpannableStringBuilder textChangerColor = AppUtil.textChangerColor(giftCode, Color.parseColor("#666666"), giftCode.length() - gift.code.length(), giftCode.length());

        String s = String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_date_used"), AppUtil.timeFormat(gift.publish_time), AppUtil.timeFormat(gift.fail_time));

        String giftMethod = ZenvoNoPaySDK.getString("af_usage") +gift.content;

        // An empty title keeps whatever the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(textChangerColor)) {
            mTvGiftCode.setText(textChangerColor);
        }

        if (!TextUtils.isEmpty(giftMethod)) {
            mTvGiftMethod.setText(giftMethod);
        }
    }

    private void init() {
        mTvGiftCode = (TextView) AFResourceUtil.findViewByName(mActivity, mainView,"af_tv_gift_code");
        mTvTitle = (TextView) AFResourceUtil.findViewByName(mActivity, mainView,"af_tv_alert_title");
        mTvGiftMethod = (TextView) AFResourceUtil.findViewByName(mActivity, mainView,"af_tv_gift_method");
        mTvCancel = (TextView) AFResourceUtil.findViewByName(mActivity, mainView,"af_tv_cancel");
        mTvAffirm = (TextView) AFResourceUtil.findViewByName(mActivity, mainView,"af_tv_affirm");
        mTvAffirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing view references; the dialog does not dismiss itself, so
        // the listener decides what happens next.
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
        AppUtil.dialogWindow(mActivity, this);
    }

    /**
     * Returns this so the call can be chained, as in new
     * GiftDrawDialog(...).setOnDialogClickListener(l).show().
     */
    public GiftDrawDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }
}
