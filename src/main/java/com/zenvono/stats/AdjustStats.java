/*
 * Sends app analytics events to Adjust, reading every event token from the application's manifest
 * meta-data instead of holding it in code. An eager singleton copies those tokens into the static
 * fields of ParamEvent when the class first loads. init then starts the Adjust SDK with the app
 * token and sets isInitOk, and onResume and onPause pass lifecycle calls through. Every other
 * public method does nothing until that flag is set; after that it builds an AdjustEvent from one
 * token, adds callback parameters named in Key (app id, open id, user name, price, order id or an
 * error code) and passes it to Adjust.trackEvent. The required order is: ZenvoNoPaySDK holding its
 * Application, then init, then any tracking call.
 */
package com.zenvono.stats;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtilEvent;
import com.zenvono.pay.utils.ToastUtil;

import pay.HttpUtil;

/**
 * Adjust 事件统计，事件 token 从应用 meta-data 读取
 */
public class AdjustStats {

    /**
     * Built eagerly when the class is loaded, so the constructor's meta-data read happens on first
     * access to AdjustStats. ZenvoNoPaySDK must already hold its Application by then. Otherwise the
     * lookup throws, the catch below swallows it, and the tokens stay unset for the rest of the
     * process, because this instance is never rebuilt.
     */
    private static final AdjustStats ourInstance = new AdjustStats();
    /**
     * Log tag shared by every Log.e and LogUtil.e call in this class, so all Adjust traffic can be
     * filtered under one name.
     */
    private static String TAG = "AdjustStats";

    /**
     * Returns the single instance built during class initialization, so the first call to this
     * method is what triggers the meta-data read in the constructor.
     */
    public static AdjustStats getInstance() {
        return ourInstance;
    }

    /**
     * Copies each token from the manifest meta-data into ParamEvent. Once the bundle is in hand,
     * the getString calls with a default cannot throw. The tokens are therefore either all
     * assigned, with "" standing for any absent key, or all left null when the lookup itself
     * fails.
     */
    private AdjustStats() {
        try {
            // Looks up this app's own ApplicationInfo with GET_META_DATA; metaData is null when
            // the manifest declares no meta-data, and the first getString below then throws a
            // NullPointerException that the catch handles.
            Bundle bundle = ZenvoNoPaySDK.getApplication()
                    .getPackageManager()
                    .getApplicationInfo(ZenvoNoPaySDK.getApplication().getPackageName(),
                            PackageManager.GET_META_DATA)
                    .metaData;

            // getString(key, "") returns "" for a missing key and also for a value the manifest
            // stores as a non-String type, such as an all-digit value parsed as an integer. Each
            // token must therefore be written so Android keeps it as a string.
            ParamEvent.ADJUST_APPTOKEN = bundle.getString("ADJUST_APPTOKEN", "");
            ParamEvent.ADJUST_LOGINTOKEN = bundle.getString("ADJUST_LOGINTOKEN", "");
            ParamEvent.ADJUST_REGISTERTOKEN = bundle.getString("ADJUST_REGISTERTOKEN", "");
            ParamEvent.ADJUST_PAYTOKEN = bundle.getString("ADJUST_PAYTOKEN", "");
            ParamEvent.ADJUST_REMOVALOGINTOKEN = bundle.getString("ADJUST_REMOVALOGINTOKEN", "");
            ParamEvent.ADJUST_FACEBOOKREGISTERTOKEN = bundle.getString("ADJUST_FACEBOOKREGISTERTOKEN", "");
            ParamEvent.ADJUST_ONEKEYREGISTERTOKEN = bundle.getString("ADJUST_ONEKEYREGISTERTOKEN", "");
            ParamEvent.ADJUST_ACCOUNTREGISTERTOKEN = bundle.getString("ADJUST_ACCOUNTREGISTERTOKEN", "");
            ParamEvent.ADJUST_FIRSTPAYTOKEN = bundle.getString("ADJUST_FIRSTPAYTOKEN", "");
            ParamEvent.ADJUST_STAYFIVEMINUTETOKEN = bundle.getString("ADJUST_STAYFIVEMINUTETOKEN", "");
            ParamEvent.ADJUST_STAYONEMINUTETOKEN = bundle.getString("ADJUST_STAYONEMINUTETOKEN", "");
            ParamEvent.ADJUST_STAYTENMINUTETOKEN = bundle.getString("ADJUST_STAYTENMINUTETOKEN", "");
            ParamEvent.ADJUST_STAYTHIRTYMINUTETOKEN = bundle.getString("ADJUST_STAYTHIRTYMINUTETOKEN", "");
            ParamEvent.ADJUST_GOOGLEREGISTERTOKEN = bundle.getString("ADJUST_GOOGLEREGISTERTOKEN", "");

            // Tokens for the Facebook and Google account-binding events sent by fbBind and gpBind.
            ParamEvent.ADJUST_FB_BD = bundle.getString("ADJUST_FB_BD", "");
            ParamEvent.ADJUST_GP_BD = bundle.getString("ADJUST_GP_BD", "");
            //计时
            ParamEvent.ADJUST_TT_01_MIN = bundle.getString("ADJUST_TT_01_MIN", "");
            ParamEvent.ADJUST_TT_02_MIN = bundle.getString("ADJUST_TT_02_MIN", "");
            ParamEvent.ADJUST_TT_03_MIN = bundle.getString("ADJUST_TT_03_MIN", "");
            ParamEvent.ADJUST_TT_05_MIN = bundle.getString("ADJUST_TT_05_MIN", "");
            ParamEvent.ADJUST_TT_10_MIN = bundle.getString("ADJUST_TT_10_MIN", "");
            ParamEvent.ADJUST_TT_15_MIN = bundle.getString("ADJUST_TT_15_MIN", "");
            ParamEvent.ADJUST_TT_20_MIN = bundle.getString("ADJUST_TT_20_MIN", "");
            ParamEvent.ADJUST_TT_30_MIN = bundle.getString("ADJUST_TT_30_MIN", "");
            ParamEvent.ADJUST_TT_60_MIN = bundle.getString("ADJUST_TT_60_MIN", "");

            //激励视频
            ParamEvent.ADJUST_ADMOBREWARDREQUESTCOUNT = bundle.getString("ADJUST_ADMOBREWARDREQUESTCOUNT", "");
            ParamEvent.ADJUST_FACEBOOKREWARDREQUESTCOUNT = bundle.getString("ADJUST_FACEBOOKREWARDREQUESTCOUNT", "");
            ParamEvent.ADJUST_REWARDRECLICKCOUNT = bundle.getString("ADJUST_REWARDRECLICKCOUNT", "");
            ParamEvent.ADJUST_ADMOBREQUESTERRORCODE = bundle.getString("ADJUST_ADMOBREQUESTERRORCODE", "");
            ParamEvent.ADJUST_RVCLICKTOTAL = bundle.getString("ADJUST_RVCLICKTOTAL", "");
            ParamEvent.ADJUST_RVIMPRESSIONSTOTAL = bundle.getString("ADJUST_RVIMPRESSIONSTOTAL", "");
            ParamEvent.ADJUST_INTERSPARETOTAL = bundle.getString("ADJUST_INTERSPARETOTAL", "");
            ParamEvent.ADJUST_ADFAILURE = bundle.getString("ADJUST_ADFAILURE", "");
            ParamEvent.ADJUST_NORMALINTERFAILURE = bundle.getString("ADJUST_NORMALINTERFAILURE", "");
            ParamEvent.ADJUST_SDKINITIALIZEFAIL = bundle.getString("ADJUST_SDKINITIALIZEFAIL", "");
            ParamEvent.ADJUST_OPENTOTAL = bundle.getString("ADJUST_OPENTOTAL", "");          //应用启动
            ParamEvent.ADJUST_INTEROPEN = bundle.getString("ADJUST_INTEROPEN", "");
            ParamEvent.ADJUST_INTERTOTAL = bundle.getString("ADJUST_INTERTOTAL", "");
            ParamEvent.ADJUST_SUBSCRIBED = bundle.getString("ADJUST_SUBSCRIBED", "");            //订阅状态
            ParamEvent.ADJUST_SUBSCRIPTIONWINDOW = bundle.getString("ADJUST_SUBSCRIPTIONWINDOW", "");  //订阅提示窗
            ParamEvent.ADJUST_SUBSCRIPTIONCLOSED = bundle.getString("ADJUST_SUBSCRIPTIONCLOSED", ""); //点击关闭订阅
            ParamEvent.ADJUST_SUBSCRIPTIONFREETRIAL = bundle.getString("ADJUST_SUBSCRIPTIONFREETRIAL", "");    //点击试用订阅
            ParamEvent.ADJUST_SUBSCRIPTIONACCEPTADS = bundle.getString("ADJUST_SUBSCRIPTIONACCEPTADS", "");  //接受查看广告订阅
            ParamEvent.ADJUST_FBREQUESTERRORCODE = bundle.getString("ADJUST_FBREQUESTERRORCODE", "");   //Fb奖励 失败原因
            ParamEvent.ADJUST_FBRVIMPRESSIONS = bundle.getString("ADJUST_FBRVIMPRESSIONS", "");   //Fb奖励 展示
            ParamEvent.ADJUST_ADMOBRVIMPRESSIONS = bundle.getString("ADJUST_ADMOBRVIMPRESSIONS", "");   //AD 奖励 展示
            ParamEvent.ADJUST_ISMOBRVIMPRESSIONS = bundle.getString("ADJUST_ISMOBRVIMPRESSIONS", "");   //IS 奖励 展示

            ParamEvent.ADJUST_FBINTERERRORCODE = bundle.getString("ADJUST_FBINTERERRORCODE", "");   //Fb插屏 失败原因
            ParamEvent.ADJUST_ADMOBINTERERRORCODE = bundle.getString("ADJUST_ADMOBINTERERRORCODE", "");   //admob插屏 失败原因
            ParamEvent.ADJUST_FBINTERREQUESTS = bundle.getString("ADJUST_FBINTERREQUESTS", "");   //Fb插屏 请求
            ParamEvent.ADJUST_ADMOBINTERREQUESTS = bundle.getString("ADJUST_ADMOBINTERREQUESTS", "");   //ad插屏 请求
            ParamEvent.ADJUST_FBINTERIMPRESSIONS = bundle.getString("ADJUST_FBINTERIMPRESSIONS", "");   //Fb插屏 展示
            ParamEvent.ADJUST_ADMOBINTERIMPRESSIONS = bundle.getString("ADJUST_ADMOBINTERIMPRESSIONS", "");   //admob插屏 展示
            ParamEvent.ADJUST_ISINTERIMPRESSIONS = bundle.getString("ADJUST_ISINTERIMPRESSIONS", "");   //is插屏 展示

            // Token used by CpEvent for every message that contains click_0_ or open_0_; the
            // message itself travels in the "et" callback parameter, so one token covers many
            // distinct actions.
            ParamEvent.ADJUST_CP_CUSTOM = bundle.getString("ADJUST_CP_CUSTOM", "");                    //cp 自定义事件

        } catch (Exception e) {
            // On any failure the ParamEvent fields stay null, so a later init finds an empty app
            // token, shows its toast and leaves every tracking method inactive.
            e.printStackTrace();
        }

    }

    /**
     * Names of the callback parameters attached to events; they are the keys that appear next to
     * each tracked event in Adjust's callbacks.
     */
    private static class Key {
        static final String APP_ID = "appid";
        static final String OPEN_ID = "openid";
        static final String USERNAME_ID = "username";
        static final String USER_ID = "userid";
        static final String PRICE = "price";
        static final String CURRENCY = "currency";
        static final String ORDER_ID = "orderid";
        static final String ADMOB_ERROR_CODE = "admob_error";
        static final String FB_ERROR_CODE = "facebook_error";
    }

    /**
     * Holds the Adjust event tokens, most of them filled once by the constructor and read by the
     * tracking methods below. The fields are static, so every caller shares one set of tokens for
     * the life of the process.
     */
    public static class ParamEvent {
        static String ADJUST_APPTOKEN;
        static String ADJUST_LOGINTOKEN;
        static String ADJUST_REGISTERTOKEN;
        static String ADJUST_PAYTOKEN;
        static String ADJUST_REMOVALOGINTOKEN;
        static String ADJUST_FACEBOOKREGISTERTOKEN;
        static String ADJUST_ONEKEYREGISTERTOKEN;
        static String ADJUST_ACCOUNTREGISTERTOKEN;
        static String ADJUST_FIRSTPAYTOKEN;
        static String ADJUST_STAYFIVEMINUTETOKEN;
        static String ADJUST_STAYONEMINUTETOKEN;
        static String ADJUST_STAYTENMINUTETOKEN;
        static String ADJUST_STAYTHIRTYMINUTETOKEN;
        static String ADJUST_GOOGLEREGISTERTOKEN;
        static String ADJUST_FB_BD;
        static String ADJUST_GP_BD;
        static String ADJUST_ADFAILURE;
        static String ADJUST_NORMALINTERFAILURE;
        static String ADJUST_OPENTOTAL;
        static String ADJUST_INTEROPEN;
        static String ADJUST_INTERTOTAL;
        static String ADJUST_INTERSPARETOTAL;
        static String ADJUST_SDKINITIALIZEFAIL;
        /**
         * Public like the ADJUST_TT_* and ADJUST_RVCLICK* fields, so code outside this package can
         * read it, while the other tokens stay package-private.
         */
        public static String ADJUST_CP_CUSTOM; //cp 自定义事件
        //计时
        public static String ADJUST_TT_01_MIN; /* 01分钟 */
        public static String ADJUST_TT_02_MIN; /* 02分钟 */
        public static String ADJUST_TT_03_MIN; /* 03分钟 */
        public static String ADJUST_TT_05_MIN; /* 05分钟 */
        public static String ADJUST_TT_10_MIN; /* 10分钟 */
        public static String ADJUST_TT_15_MIN; /* 15分钟 */
        public static String ADJUST_TT_20_MIN; /* 20分钟 */
        public static String ADJUST_TT_30_MIN; /* 30分钟 */
        public static String ADJUST_TT_60_MIN; /* 60分钟 */
        //激励视频
        static String ADJUST_ADMOBREWARDREQUESTCOUNT;
        static String ADJUST_FACEBOOKREWARDREQUESTCOUNT;
        static String ADJUST_REWARDRECLICKCOUNT;
        static String ADJUST_ADMOBREQUESTERRORCODE;
        static String ADJUST_RVCLICKTOTAL;
        static String ADJUST_RVIMPRESSIONSTOTAL;
        static String ADJUST_ADMOBRVIMPRESSIONS;
        static String ADJUST_ISMOBRVIMPRESSIONS;
        static String ADJUST_FBREQUESTERRORCODE;
        static String ADJUST_FBRVIMPRESSIONS;
        //点击激励视频某个按钮
        public static String ADJUST_RVCLICK1;
        public static String ADJUST_RVCLICK3;
        public static String ADJUST_RVCLICK5;
        public static String ADJUST_RVCLICK7;
        public static String ADJUST_RVCLICK10;
        public static String ADJUST_RVCLICK15;
        //订阅
        static String ADJUST_SUBSCRIBED;
        static String ADJUST_SUBSCRIPTIONWINDOW;
        static String ADJUST_SUBSCRIPTIONCLOSED;
        static String ADJUST_SUBSCRIPTIONFREETRIAL;
        static String ADJUST_SUBSCRIPTIONACCEPTADS;

        static String ADJUST_FBINTERERRORCODE;  //插屏报错误
        static String ADJUST_FBINTERREQUESTS;  //插屏报请求次数
        static String ADJUST_FBINTERIMPRESSIONS;  //插屏设置已展示

        static String ADJUST_ADMOBINTERERRORCODE; //admob
        static String ADJUST_ADMOBINTERREQUESTS;  //admob请求次数
        static String ADJUST_ADMOBINTERIMPRESSIONS;  //admob设置已展示

        static String ADJUST_ISINTERIMPRESSIONS;  //is 已展示
    }

    /**
     * Set to true only by init, after Adjust.onCreate has run; every tracking and lifecycle method
     * checks it first, so calls made before a successful init are dropped without error.
     */
    private boolean isInitOk;


    /**
     * <pre>
     *     说明: cp 事件上报
     *           含 click_0_ 或 open_0_ 的事件以自定义事件上报，
     *           其余事件按 meta-data 中对应的 token 上报
     * </pre>
     */
    public void CpEvent(final String msg) {
        // Messages reach Adjust only after init; earlier ones are dropped without being queued.
        if (isInitOk) {
            try {
                // Example: "level3_click_0_buy" contains "click_0_", so it is sent under
                // ADJUST_CP_CUSTOM with et=level3_click_0_buy. A message such as "first_open"
                // takes the lookup branch instead.
                if (msg.contains("click_0_") || msg.contains("open_0_")) {
                    AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_CP_CUSTOM);
                    // The whole message is sent as-is, so whoever reads the Adjust callbacks must
                    // split it apart again to tell actions apart.
                    adjustEvent.addCallbackParameter("et", msg);
                    LogUtil.e(TAG, "click or open action:" + msg);
                    Adjust.trackEvent(adjustEvent);
                } else {
                    // Scans the whole list without stopping at the first match, so two entries
                    // with the same getFaceAndfireEvent value send two events for one message.
                    for (StatisticaUtilEvent event : StatisticaUtilEvent.eventsList) {
                        if (msg.equals(event.getFaceAndfireEvent())) {
                            //从 meta-data 查找对应的 Adjust token
                            Bundle bundle = ZenvoNoPaySDK.getApplication()
                                    .getPackageManager()
                                    .getApplicationInfo(ZenvoNoPaySDK.getApplication().getPackageName(),
                                            PackageManager.GET_META_DATA)
                                    .metaData;

                            // Reads meta-data again for each matching entry, using the entry's
                            // getAdjustEvent value as the meta-data key. Tokens for these events
                            // therefore need no ParamEvent field, and a key added to the manifest
                            // is picked up without a code change.
                            String adjutToken = bundle.getString(event.getAdjustEvent(), "");
                            // A message whose mapped key is absent from meta-data yields "" and
                            // sends nothing; a message matching no list entry also sends nothing.
                            if (!TextUtils.isEmpty(adjutToken)) {
                                Log.e(TAG, msg);
                                AdjustEvent adjustEvent = new AdjustEvent(adjutToken);
                                Adjust.trackEvent(adjustEvent);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Catches the NullPointerException from a null msg and any failure from the
                // meta-data lookup; the event is lost, and only a stack trace is printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告插屏向admob请求错误
     */
    public void adm_iner_error(UserInfo userInfo, String code) {
        // Reports an AdMob interstitial load error, with the error code passed as the admob_error
        // callback parameter.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADMOBINTERERRORCODE");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_ADMOBINTERERRORCODE);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            // With a null userInfo the event is still sent, just without an openid parameter; the
            // same null-tolerant pattern runs through the ad and subscription methods below.
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            // Shares the admob_error key with admobRequestErrorCode; only the event token tells an
            // interstitial error from a rewarded-video error.
            adjustEvent.addCallbackParameter(Key.ADMOB_ERROR_CODE, code);
            Adjust.trackEvent(adjustEvent);

        }
    }

    /**
     * AdMob插屏请求次数
     */
    public void adm_iner_rquset(UserInfo userInfo) {
        // Counts AdMob interstitial requests; each call is one request, and the total comes from
        // counting events in Adjust.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADMOBINTERREQUESTS");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_ADMOBINTERREQUESTS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            // com.adjust.sdk.Adjust is the same class imported at the top, so this is the same
            // call as Adjust.trackEvent used elsewhere.
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * AdMob插屏 播放成功
     */
    public void adm_iner_impress(UserInfo userInfo) {
        // Sent once per AdMob interstitial shown; paired with adm_iner_rquset it gives a
        // shown-to-requested ratio.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADMOBINTERIMPRESSIONS");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_ADMOBINTERIMPRESSIONS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * IS插屏 播放成功
     */
    public void is_iner_impress(UserInfo userInfo) {
        // Sent once per IS interstitial shown; there is no matching request or error method for
        // this network here.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ISINTERIMPRESSIONS");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_ISINTERIMPRESSIONS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * FaceBook插屏请求错误
     */
    public void fb_iner_error(UserInfo userInfo, String fb_error) {
        // Reports a Facebook interstitial load error; fb_error is sent unchanged, so a null value
        // is passed to addCallbackParameter as it is.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FBINTERERRORCODE");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_FBINTERERRORCODE);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            // Shares the facebook_error key with fb_error; the token is what separates
            // interstitial errors from rewarded-video errors.
            adjustEvent.addCallbackParameter(Key.FB_ERROR_CODE, fb_error);
            Adjust.trackEvent(adjustEvent);

        }
    }

    /**
     * FaceBook 插屏请求次数
     */
    public void fb_iner_rquset(UserInfo userInfo) {
        // Counts Facebook interstitial requests, one event per call.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FBINTERREQUESTS");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_FBINTERREQUESTS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());

            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }


    /**
     * FaceBook 插屏 播放成功
     */
    public void fb_iner_impress(UserInfo userInfo) {
        // Sent once per Facebook interstitial shown.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FBINTERIMPRESSIONS");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_FBINTERIMPRESSIONS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 广告激励视频向admob请求错误
     */
    public void admobRequestErrorCode(UserInfo userInfo, String admob_error) {
        // Reports an AdMob rewarded-video load error with the code under admob_error.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADMOBREQUESTERRORCODE");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_ADMOBREQUESTERRORCODE);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            adjustEvent.addCallbackParameter(Key.ADMOB_ERROR_CODE, admob_error);
            Adjust.trackEvent(adjustEvent);

        }
    }

    /**
     * AdMob激励视频获取次数
     */
    public void admobRequestCount(UserInfo userInfo) {
        // Counts AdMob rewarded-video requests, one event per call; compare with adm_rv_impress
        // for a fill rate.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADMOBREWARDREQUESTCOUNT");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_ADMOBREWARDREQUESTCOUNT);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * FaceBook激励视频请求错误
     */
    public void fb_error(UserInfo userInfo, String fb_error) {
        // Reports a Facebook rewarded-video load error with the text under facebook_error.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FBREQUESTERRORCODE");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_FBREQUESTERRORCODE);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            adjustEvent.addCallbackParameter(Key.FB_ERROR_CODE, fb_error);
            Adjust.trackEvent(adjustEvent);
        }
    }


    /**
     * 广告激励视频次数
     */
    public void rewardShowTotal(UserInfo userInfo) {
        // Counts rewarded videos shown across all networks, in contrast to the per-network
        // impression methods below.
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_RVIMPRESSIONSTOTAL");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_RVIMPRESSIONSTOTAL);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);

        }
    }

    /**
     * 点击激励视频某个按钮
     */
    public void rvclick(UserInfo userInfo, String rvclick) {
        // The rvclick argument is the event token itself, not a button name. It goes to
        // AdjustEvent without any meta-data lookup, so the caller must pass a real token.
        if (isInitOk) {
            LogUtil.e(TAG, "rvclick:" + rvclick);
            AdjustEvent adjustEvent = new AdjustEvent(rvclick);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            // Open id and user name are added together or not at all, depending only on userInfo
            // being non-null; empty strings are still sent.
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
                adjustEvent.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            }
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * AdMob激励视频 播放成功
     */
    public void adm_rv_impress(UserInfo userInfo) {
        // Sent once per AdMob rewarded video shown.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADMOBRVIMPRESSIONS");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_ADMOBRVIMPRESSIONS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * IS激励视频 播放成功
     */
    public void is_rv_impress(UserInfo userInfo) {
        // Sent once per IS rewarded video shown.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ISMOBRVIMPRESSIONS");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_ISMOBRVIMPRESSIONS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }


    /**
     * FaceBook 激励视频播放成功
     */
    public void fb_rv_impress(UserInfo userInfo) {
        // Sent once per Facebook rewarded video shown.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FBRVIMPRESSIONS");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_FBRVIMPRESSIONS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * FaceBook激励视频次数
     */
    public void facebookRequestCount(UserInfo userInfo) {
        // Counts Facebook rewarded-video requests, one event per call.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FACEBOOKREWARDREQUESTCOUNT");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_FACEBOOKREWARDREQUESTCOUNT);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }


    /**
     * 广告激励视频玩家点击次数
     */
    public void rewardCickTotal(UserInfo userInfo) {
        // Counts player clicks on rewarded videos across all networks.
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_RVCLICKTOTAL");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_RVCLICKTOTAL);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 插屏广告 打开
     */
    public void interopen(UserInfo userInfo) {
        // Sent when an interstitial is opened.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_INTEROPEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_INTEROPEN);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 插屏广告 总数
     */
    public void intertotal(UserInfo userInfo) {
        // Counts interstitials across the app; intersparetotal keeps a separate count for the
        // backup source.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_INTERTOTAL");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_INTERTOTAL);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // TextUtils.isEmpty is true for both null (the constructor's lookup failed) and "" (the
        // key is missing), so either case shows the toast and leaves isInitOk false; init can be
        // called again, but the tokens are never reloaded.
        if (TextUtils.isEmpty(ParamEvent.ADJUST_APPTOKEN)) {
            ToastUtil.toastLong(context, "Adjust init fail!!!");

        } else {
            // Always starts in the production environment with INFO logging. setSendInBackground
            // lets the SDK keep sending queued events while the app is in the background.
            AdjustConfig config = new AdjustConfig(context, ParamEvent.ADJUST_APPTOKEN,
                    AdjustConfig.ENVIRONMENT_PRODUCTION);
            config.setLogLevel(LogLevel.INFO);
            config.setSendInBackground(true);
            Adjust.onCreate(config);
            // The flag is raised only after onCreate returns, so a tracking call can never reach
            // Adjust before its config exists.
            isInitOk = true;
        }
    }

    public void onResume(Activity activity) {
        // Forwards resume to Adjust, which uses it to track sessions; skipped before init. The
        // activity parameter is not used.
        if (isInitOk)
            com.adjust.sdk.Adjust.onResume();
    }

    /**
     * Forwards pause to Adjust; it should mirror onResume from the same activity callbacks so
     * sessions close properly.
     */
    public void onPause(Activity activity) {
        if (isInitOk)
            com.adjust.sdk.Adjust.onPause();
    }

    /**
     * 登陆统计
     */
    public void LoginStats(UserInfo userInfo) {
        // userInfo must be non-null here, since it is dereferenced without a check; only the ad
        // and subscription methods accept null.
        if (isInitOk) {
            Log.e(TAG, "ADJUST_LOGINTOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_LOGINTOKEN);
            // Empty or null open ids and user names are left out instead of being sent as blank
            // parameters; no appid is added to this event.
            if (!TextUtils.isEmpty(userInfo.getOpenId()))
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            if (!TextUtils.isEmpty(userInfo.getUsername()))
                adjustEvent.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 注册统计
     */
    public void RegisterStats(UserInfo userInfo) {
        // Same shape as LoginStats under the register token: requires a non-null userInfo and
        // skips empty fields.
        if (isInitOk) {
            Log.e(TAG, "ADJUST_REGISTERTOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_REGISTERTOKEN);
            if (!TextUtils.isEmpty(userInfo.getOpenId()))
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            if (!TextUtils.isEmpty(userInfo.getUsername()))
                adjustEvent.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }


    /**
     * 充值统计
     */
    public void payStats(OrderInfo orderInfo, UserInfo userInfo) {
        // Payment event whose revenue is taken from the order; requires non-null orderInfo and
        // userInfo.
        if (isInitOk) {
            Log.e(TAG, "ADJUST_PAYTOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_PAYTOKEN);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            // The price is sent twice: as a string callback parameter here and as numeric revenue
            // below.
            adjustEvent.addCallbackParameter(Key.PRICE, orderInfo.getPayAmount());
            adjustEvent.addCallbackParameter(Key.CURRENCY, "USD");
            adjustEvent.addCallbackParameter(Key.ORDER_ID, orderInfo.getGenerateOrderId());

            // Example: a pay amount of "4.99" records 4.99 USD of revenue; "" or null records 0.0
            // USD. A non-empty non-numeric amount makes Double.valueOf throw
            // NumberFormatException, which is not caught here.
            if (!TextUtils.isEmpty(orderInfo.getPayAmount())) {
                adjustEvent.setRevenue(Double.valueOf(orderInfo.getPayAmount()), "USD");
            } else {
                adjustEvent.setRevenue(0.0, "USD");
            }

            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Sends the removal-login token with app id, open id and user name, all taken from a userInfo
     * that must be non-null.
     */
    public void removalogin(UserInfo userInfo) {
        if (isInitOk) {
            Log.e(TAG, "ADJUST_REMOVALOGINTOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_REMOVALOGINTOKEN);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            adjustEvent.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Facebook registration identifies the user only by the uid passed in, under the userid key,
     * and carries no appid.
     */
    public void facebookRegis(String uid) {
        if (isInitOk) {
            Log.e(TAG, "ADJUST_FACEBOOKREGISTERTOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_FACEBOOKREGISTERTOKEN);
            adjustEvent.addCallbackParameter(Key.USER_ID, uid);
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * One-key registration event; userInfo must be non-null.
     */
    public void onekeyRegis(UserInfo userInfo) {
        if (isInitOk) {
            Log.e(TAG, "ADJUST_ONEKEYREGISTERTOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_ONEKEYREGISTERTOKEN);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            adjustEvent.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Account registration event; same parameters as onekeyRegis under a different token.
     */
    public void accountRegister(UserInfo userInfo) {
        if (isInitOk) {
            Log.e(TAG, "ADJUST_ACCOUNTREGISTERTOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_ACCOUNTREGISTERTOKEN);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            adjustEvent.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Unlike payStats, no revenue is set, so this event carries the price only as a string
     * parameter and adds no revenue in Adjust.
     */
    public void firstPay(OrderInfo orderInfo, UserInfo userInfo) {
        if (isInitOk) {
            Log.e(TAG, "ADJUST_FIRSTPAYTOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_FIRSTPAYTOKEN);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            adjustEvent.addCallbackParameter(Key.PRICE, orderInfo.getPayAmount());
            adjustEvent.addCallbackParameter(Key.CURRENCY, "USD");
            adjustEvent.addCallbackParameter(Key.ORDER_ID, orderInfo.getGenerateOrderId());

            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Five-minute stay event; userInfo must be non-null.
     */
    public void stayFiveMinute(UserInfo userInfo) {
        if (isInitOk) {
            Log.e(TAG, "ADJUST_STAYFIVEMINUTETOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_STAYFIVEMINUTETOKEN);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            adjustEvent.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Generic stay event for any duration. The caller passes the token as count, for example one
     * of the public ADJUST_TT_* values the constructor loads.
     */
    public void stayTotalMinute(UserInfo userInfo, String count) {
        if (isInitOk) {
            Log.e(TAG, "adjutEvent");
            // count is used directly as the event token; an empty value is passed on to
            // AdjustEvent without any check here.
            AdjustEvent adjustEvent = new AdjustEvent(count);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            adjustEvent.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }


    /**
     * 一分钟埋点
     */
    public void stayOneMinute(UserInfo userInfo) {
        // One-minute stay event; the fixed-duration methods differ only in their token.
        if (isInitOk) {
            Log.e(TAG, "ADJUST_STAYONEMINUTETOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_STAYONEMINUTETOKEN);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            adjustEvent.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Ten-minute stay event; userInfo must be non-null.
     */
    public void stayTenMinute(UserInfo userInfo) {
        if (isInitOk) {
            Log.e(TAG, "ADJUST_STAYTENMINUTETOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_STAYTENMINUTETOKEN);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            adjustEvent.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Thirty-minute stay event; userInfo must be non-null.
     */
    public void stayThirtyMinute(UserInfo userInfo) {
        if (isInitOk) {
            Log.e(TAG, "ADJUST_STAYTHIRTYMINUTETOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_STAYTHIRTYMINUTETOKEN);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            adjustEvent.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Facebook account binding, identified only by facebookId under userid.
     */
    public void fbBind(String facebookId) {
        if (isInitOk) {
            Log.e(TAG, "ADJUST_FB_BD");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_FB_BD);
            adjustEvent.addCallbackParameter(Key.USER_ID, facebookId);
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Google account binding, identified only by googleId under userid.
     */
    public void gpBind(String googleId) {
        if (isInitOk) {
            Log.e(TAG, "ADJUST_GP_BD");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_GP_BD);
            adjustEvent.addCallbackParameter(Key.USER_ID, googleId);
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }

    }

    /**
     * Google registration, identified only by uid under userid.
     */
    public void googleRegis(String uid) {
        if (isInitOk) {
            Log.e(TAG, "ADJUST_GOOGLEREGISTERTOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_GOOGLEREGISTERTOKEN);
            adjustEvent.addCallbackParameter(Key.USER_ID, uid);
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }

    }

    /**
     * Generic ad failure event, not tied to one network.
     */
    public void adfailure(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADFAILURE");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_ADFAILURE);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 插屏广告普通失败
     */
    public void normalInterFailure(UserInfo userInfo) {
        // Ordinary interstitial failure, counted separately from the per-network error-code
        // events.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_NORMALINTERFAILURE");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_NORMALINTERFAILURE);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 插屏广告 备用总数
     */
    public void intersparetotal(UserInfo userInfo) {
        // Counts interstitials served from the backup source, separate from intertotal.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_INTERSPARETOTAL");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_INTERSPARETOTAL);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 广告Sdk初始化失败
     */
    public void sdkInitFail() {
        // Takes no user because it may fire before a user exists; it is still dropped if Adjust
        // itself was not initialized first.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SDKINITIALIZEFAIL");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_SDKINITIALIZEFAIL);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 应用打开总数
     */
    public void openTotal() {
        // App open count with only the app id; call it after init or the open is not recorded.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_OPENTOTAL");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_OPENTOTAL);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 开通订阅
     */
    public void hasSubscribed(UserInfo userInfo) {
        // Records that the user has subscribed; the subscription events below share this
        // null-tolerant shape.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SUBSCRIBED");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_SUBSCRIBED);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 订阅提示界面
     */
    public void subscriptionWindow(UserInfo userInfo) {
        // Sent when the subscription prompt is shown; dividing the closed, free-trial and
        // accept-ads counts by this gives a rate for each choice.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SUBSCRIPTIONWINDOW");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_SUBSCRIPTIONWINDOW);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 关闭订阅
     */
    public void subscriptionClosed(UserInfo userInfo) {
        // Sent when the user closes the subscription prompt.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SUBSCRIPTIONCLOSED");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_SUBSCRIPTIONCLOSED);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 试用订阅
     */
    public void subscriptionFreetrial(UserInfo userInfo) {
        // Sent when the user chooses the free trial.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SUBSCRIPTIONFREETRIAL");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_SUBSCRIPTIONFREETRIAL);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 接受查看广告
     */
    public void subscriptionAcceptads(UserInfo userInfo) {
        // Sent when the user accepts watching ads.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SUBSCRIPTIONACCEPTADS");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_SUBSCRIPTIONACCEPTADS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null)
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 充值统计（价格与订单号）
     */
    public void payStats(String price, String orderId, UserInfo userInfo) {
        // Overload for callers that have only a price string and order id. Unlike the OrderInfo
        // version, it has no empty-amount fallback.
        if (isInitOk) {
            Log.e(TAG, "ADJUST_PAYTOKEN");
            AdjustEvent adjustEvent = new AdjustEvent(ParamEvent.ADJUST_PAYTOKEN);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            adjustEvent.addCallbackParameter(Key.PRICE, price);
            adjustEvent.addCallbackParameter(Key.CURRENCY, "USD");
            adjustEvent.addCallbackParameter(Key.ORDER_ID, orderId);
            // price must parse as a double: "" or "abc" throws NumberFormatException, and null
            // throws NullPointerException, before trackEvent runs, so no event is sent.
            adjustEvent.setRevenue(Double.valueOf(price), "USD");
            Adjust.trackEvent(adjustEvent);
        }
    }
}
