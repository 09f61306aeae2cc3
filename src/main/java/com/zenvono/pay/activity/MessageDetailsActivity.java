package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.IntentUtils;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.pay.utils.WebViewUtil;

import java.lang.reflect.Method;

import pay.DeviceUtil;

public class MessageDetailsActivity extends BaseActivity {
    /**
     * Extra key under which MessageActivity passes the message's HTML content.
     */
    public static final String HTML = "html";
    public static final String CONTENT_TITLE = "content_title";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public TextView mTvContentTitle;
    public static final String TAG = "MessageDetailsActivity";
    private static final String INTERFACE_NAME = "sdk";
    public static final int GO_FUNCTION = 0xff;
    /**
     * Appended after the WebView's default user agent and followed by DeviceUtil.sdkVersion.
     */
    public static final String USER_AGENT = "/zenvono_mobile_android_sdk";
    private ProgressBar mPB;
    WebView mWebView;
    
    @Override
    public String getAnfanTitle() {
    	return ZenvoNoPaySDK.getString("af_mag_detail");
    }
    
    @Override
    public void onBackPressed() {
    	// Back first steps through the WebView's own history and leaves the screen only when there
    	// is nothing to go back to.
    	if (mWebView.getVisibility() == View.VISIBLE && mWebView.canGoBack()) {
    		mWebView.goBack();
    	} else {
    		super.onBackPressed();
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContainerBackgroundWhite();
    	// Both loaders receive mWebView, so the view must already be built by the time
    	// super.onCreate returns.
    	WebViewUtil.loadUrl(this, mWebView);
    	WebViewUtil.loadDataUrl(this, mWebView);
    } 
    
    @Override
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    public View onCreateView() {
        View mRootView = inflateViewByXML("activity_message_details");
        mPB = (ProgressBar) findViewByName(mRootView, "progressBar_top");
        mWebView = (WebView) findViewByName(mRootView, "webView");
        mTvContentTitle = (TextView) findViewByName(mRootView, "tv_content_title");
        mTvContentTitle.setText(getIntent().getStringExtra(CONTENT_TITLE));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // This cache mode does not last: initWeb runs later and sets LOAD_NO_CACHE.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDefaultTextEncodingName( "UTF-8");
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        
        String userAgent = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(userAgent + USER_AGENT + DeviceUtil.sdkVersion);
        
        // Each call builds a new MyJavaScript, so the checked instance is not the one registered;
        // a subclass can override the method to return null and register nothing.
        if (getJsCallJavaInterface() != null) {
            mWebView.addJavascriptInterface(getJsCallJavaInterface(), INTERFACE_NAME);
        }
        initWeb();
        return mRootView;
    }
    
    /**
     * html 页面暴露给javascript 调用的访问本地资源的接口
     */
    public JSCallJavaInterface getJsCallJavaInterface() {
        return new MyJavaScript();
    }
    
    /**
     * Page scripts call these through the "sdk" name, e.g. sdk.download(url) opens the URL in a
     * browser; call does nothing.
     */
    private class MyJavaScript implements JSCallJavaInterface {

        @JavascriptInterface
        public void download(String url) {
            AppUtil.openBrowser(MessageDetailsActivity.this, url);
        }

        @JavascriptInterface
        public void call(String str) {

        }
    }
    
    public interface JSCallJavaInterface {

    }

    private void initWeb() {
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                ToastUtil.toastShort(MessageDetailsActivity.this, message);
                // After the toast it returns false, so the WebView's default alert handling still
                // applies.
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.e(TAG, "当前加载进度:" + newProgress);
                // At 100 the bar hides; below that it is made visible again if hidden and set to
                // the new value.
                if (newProgress == 100) {
                    mPB.setVisibility(View.GONE);
                } else {
                    if (mPB.getVisibility() == View.GONE) {
                        mPB.setVisibility(View.VISIBLE);
                    }
                    mPB.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.e(TAG, "页面加载完成");
                // The bar is hidden again 500 ms after the page finishes, in case a late progress
                // update showed it.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPB.setVisibility(View.GONE);
                    }
                }, 500);
                // Hook for subclasses; it does nothing here.
                onMyPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.e(TAG, "页面加载开始:" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                mPB.setVisibility(View.GONE);
                LogUtil.e(TAG, "页面加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e(TAG, "加载的url----》》" + url);
                if(url.startsWith("zy://")){
                    mPB.setVisibility(View.GONE);

                    // 最后一段路径作为本页要调用的方法名
                    String method = url.substring(url.lastIndexOf("/") + 1);
                    Message message = Message.obtain();
                    message.obj = method;
                    message.what = GO_FUNCTION;
                    mHandler.sendMessage(message);
                    return true;
                } else if (url.startsWith("mqqwpa://")){
                    // 支持qq群咨询
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Ordinary links are loaded here and true is returned, so navigation never leaves
                // this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    protected void onMyPageFinished(WebView view, String url) {

    }

    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == GO_FUNCTION) {
                onHandleMessage(msg);

            }
        }

    };

    protected void onHandleMessage(Message msg) {
        try {
            // finish() runs first, so the screen closes even when the method lookup or call fails;
            // such errors are only printed.
            finish();
            String method = (String) msg.obj;
            // getDeclaredMethod searches only the runtime class, so for a subclass instance
            // go_message and go_charge declared here are not found.
            Method declaredMethod = getClass().getDeclaredMethod(method);
            declaredMethod.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void go_message() {
        IntentUtils.startMessage(MessageDetailsActivity.this);
    }

    public void go_charge() {
        startActivity(new Intent(this, RechargeActivity.class));
    }
}
