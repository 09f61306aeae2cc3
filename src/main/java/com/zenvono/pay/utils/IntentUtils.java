/*
 * Static helpers that each start one SDK Activity from the given Activity; some add extras such as
 * a page URL and title for the shared WebActivity, and the login helper first checks for an
 * installed package.
 */
package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.activity.CardActivity;
import com.zenvono.pay.activity.GameGiftBagActivity;
import com.zenvono.pay.activity.GoogleLoginActivity;
import com.zenvono.pay.activity.MessageActivity;
import com.zenvono.pay.activity.RealNameActivity;
import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.activity.WebActivity;

/**
 * Description 启动Activity的IntentFactory
 */

public class IntentUtils {

    public static void startGift(Activity activity) {
        Intent intent = new Intent(activity, GameGiftBagActivity.class);
        activity.startActivity(intent);
    }

    public static void startCard(Activity activity) {
        Intent intent = new Intent(activity, CardActivity.class);
        activity.startActivity(intent);
    }

    public static void startMessage(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    public static void startCharge(Activity activity) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        activity.startActivity(intent);
    }

    public static void startCustomService(Activity activity) {
        Intent intent = new Intent(activity, WebActivity.class);
        // Passes the service URL from SDKConfig and a localized heading, taken from the
        // af_custom_service string resource, as the url and title extras.
        intent.putExtra("url", SDKConfig.getServiceUrl());
        intent.putExtra("title", activity.getResources().getString(AFResourceUtil.getStringId(activity, "af_custom_service")));
        activity.startActivity(intent);
    }

    public static void startGoogleLoginActivity(Activity context) {
        // Opens GoogleLoginActivity only when ApkUtils.isAnZhuang returns true for the package
        // com.android.vending; otherwise it shows a short toast with the
        // google_play_not_install_tip text and starts nothing.
        if (ApkUtils.isAnZhuang(context, "com.android.vending")) {
            Intent toAuthIntent = new Intent(context, GoogleLoginActivity.class);
            toAuthIntent.putExtra("curType", "google_login");
            context.startActivity(toAuthIntent);
        } else {
            ToastUtil.toastShort(context, ZenvoNoPaySDK.getString("google_play_not_install_tip"));
        }
    }

    public static void startRealName(Activity context) {
        Intent intent = new Intent(context, RealNameActivity.class);
        context.startActivity(intent);
    }

    /**
     * 用户服务协议
     */
    public static void startUserAgreement(Activity context) {
        // Reuses WebActivity for the user agreement with the protocol URL and agreement title,
        // plus the boolean extras finish_one and INVITE, both set to true.
        Intent intent = new Intent(context, WebActivity.class);
        ZenvoNoPaySDK.getString("af_disagree_protocol");
        intent.putExtra("title", ZenvoNoPaySDK.getString("af_agreement"));
        intent.putExtra("url", SDKConfig.getProtocolUrl());
        intent.putExtra("finish_one", true);
        intent.putExtra("INVITE", true);
        context.startActivity(intent);
    }

}
