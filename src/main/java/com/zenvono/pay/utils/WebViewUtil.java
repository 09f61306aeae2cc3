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
        String stringExtra = activity.getIntent().getStringExtra("html");
        LogUtil.e(WebActivity.TAG, "html=====>" + stringExtra);
        if (TextUtils.isEmpty(stringExtra)) {
            return;
        }
        webView.loadDataWithBaseURL(null, stringExtra, "text/html", "utf-8", null);
    }

    public static void loadUrl(Activity activity, WebView webView) {
        String stringExtra = activity.getIntent().getStringExtra("url");
        LogUtil.e(WebActivity.TAG, "url=====>" + stringExtra);
        if (TextUtils.isEmpty(stringExtra)) {
            return;
        }
        if (!URLUtil.isHttpUrl(stringExtra) && !URLUtil.isHttpsUrl(stringExtra)) {
            // zy://.../methodName calls the named public no-arg method on the activity
            if (stringExtra.startsWith("zy://")) {
                String substring = stringExtra.substring(stringExtra.lastIndexOf("/") + 1);
                try {
                    activity.getClass().getMethod(substring, new Class[0]).invoke(activity, new Object[0]);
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
        if (ZenvoNoPaySDK.getInstance().isLogin()) {
            synCookies(activity, stringExtra);
        }
        webView.loadUrl(stringExtra);
    }

    public static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public static void synCookies(Context context, String str) {
        if (ZenvoNoPaySDK.getInstance().isLogin()) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(str, "token=" + ApiClient.getInstance().getToken());
            CookieSyncManager.getInstance().sync();
        }
    }
}
