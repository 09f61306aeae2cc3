package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.WebActivity;

import api.ApiClient;

public class WebViewUtil {
    public static void loadDataUrl(Activity activity, WebView webView) {
        String html = activity.getIntent().getStringExtra("html");
        LogUtil.e(WebActivity.TAG, "html=====>" + html);
        if (TextUtils.isEmpty(html)) {
            return;
        }
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public static void loadUrl(Activity activity, WebView webView) {
        String url = activity.getIntent().getStringExtra("url");
        LogUtil.e(WebActivity.TAG, "url=====>" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            // zy://.../methodName calls the named public no-arg method on the activity
            if (url.startsWith("zy://")) {
                String methodName = url.substring(url.lastIndexOf("/") + 1);
                try {
                    activity.getClass().getMethod(methodName, new Class[0]).invoke(activity, new Object[0]);
                    // The activity is finished whether the call succeeds or fails.
                    activity.finish();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(WebActivity.TAG, String.valueOf(e.getMessage()));
                    activity.finish();
                    return;
                }
            }
            return;
        }
        // synCookies checks login again itself, so this check only skips the call.
        if (ZenvoNoPaySDK.getInstance().isLogin()) {
            synCookies(activity, url);
        }
        webView.loadUrl(url);
    }

    public static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public static void synCookies(Context context, String url) {
        if (ZenvoNoPaySDK.getInstance().isLogin()) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session cookies are cleared first, then the current ApiClient token is set for the
            // URL, and sync flushes the cookie store.
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(url, "token=" + ApiClient.getInstance().getToken());
            CookieSyncManager.getInstance().sync();
        }
    }
}
