/*
 * Asks the user to confirm logging out and also offers a link to a Facebook page. The logout
 * button cancels the dialog and then calls the SDK's gameLogout; the cancel button only cancels. A
 * WebView client watches for Facebook follow-plugin requests. Like the icon tap, it hands the
 * address to an external viewer through an ACTION_VIEW intent and then cancels the dialog.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.view.TitleView;

/**
 * 注销确认的对话框
 *
 */
public class LogoutDialog extends BaseDialog implements View.OnClickListener {
private Context  mContext;
    Button btn_cancel, btn_logout;
private View mainView;
    private ImageView mIvBack;
    private TextView mTvTitle;
    WebView web;
    ImageView iv_webface;
    public LogoutDialog(Context context) {
        super(context);
        mContext = context;
        // Inflating and wiring the views in the constructor means they exist before show();
        // onCreate only attaches mainView.
        mainView = AFResourceUtil.inflateViewByXML(context, "dialog_logout");
        initView(mainView);
    }

    private void initView(View view) {
        iv_webface=view.findViewById(AFResourceUtil.getId(mContext, "iv_webface"));
        btn_cancel = view.findViewById(AFResourceUtil.getId(mContext, "af_btn_cancel"));
        btn_logout = view.findViewById(AFResourceUtil.getId(mContext, "af_btn_logout"));
        TitleView titleView = view.findViewById(AFResourceUtil.getId(mContext, "title_view"));
        titleView.setIvBackGone(true);
        titleView.setTitleText(AFResourceUtil.getStringId(mContext, "af_logout"));
        btn_cancel.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        web = view.findViewById(AFResourceUtil.getId(mContext, "web"));
        web.setBackgroundColor(Color.parseColor("#00000000"));//让WebView背景透明
        WebViewClient client = new WebViewClient(){
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                
                // Requests whose URL starts with the follow-plugin prefix are opened outside the
                // WebView and close the dialog; every request, matching or not, still goes on to
                // the default handling.
                if (url.startsWith("https://www.facebook.com/plugins/follow/connect")){
                    Intent intent = new Intent();        
                    intent.setAction("android.intent.action.VIEW");    
                    intent.setData(Uri.parse(url));mContext.startActivity(intent);
                    cancel();
                }
                return super.shouldInterceptRequest(view, url);
            }
        };
        web.setWebViewClient(client);
        iv_webface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no configured page address, the icon tap does nothing.
                if (TextUtils.isEmpty(SDKConfig.facebook_fanc_url)) return;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(SDKConfig.facebook_fanc_url));
                mContext.startActivity(intent);cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled before gameLogout runs, so it is already closing when the logout
        // starts.
        if (v == btn_logout) {
            cancel();
            ZenvoNoPaySDK.getInstance().gameLogout();
        } else if (v == btn_cancel) {
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mainView);
        // Both a touch outside and the back key close it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void requestData() {}

    private void setDefaultBanner() {}

}
