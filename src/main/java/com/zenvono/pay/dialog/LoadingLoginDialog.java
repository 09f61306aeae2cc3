/*
 * A waiting dialog that shows one hint text; the layout is built at construction and only attached
 * in onCreate.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.AFResourceUtil;

public class LoadingLoginDialog extends BaseDialog {
    private TextView mTvHint;
    private View mainView;
    private Context mContext;
ZenvoNoSDKListener loginCallback = ZenvoNoPaySDK.getInstance().getSdkListener();
    private static final int interval = 2000;
    private String token;
    private Handler mHandler;
    /**
     * The view is inflated here so setHint works before show().
     */
    public LoadingLoginDialog(Context context) {
        super(context);
        mContext = context;
        mainView = AFResourceUtil.inflateViewByXML(context, "dialog_login_onekey_verify_phone");
        mTvHint = (TextView) AFResourceUtil.findViewByName(context, mainView, "af_tv_hint");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mainView);
        // The back key can close it, but a touch outside cannot.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void setHint(String hint) {
        // A null hint leaves the current text unchanged rather than clearing it.
        if (hint == null) return;
        mTvHint.setText(hint);
    }
}
