/*
 * Records analytics events for account, payment, subscription, ad and play-time milestones, and
 * also sends a few requests to the API service. Each event method builds a Bundle that starts from
 * BaseBundle's time stamp, often adds the user's open id and name, sends it to the lazily created
 * FirebaseAnalytics instance, and then forwards the same occurrence to AdjustStats.
 * initApplication must run before any event is logged, because getFirebaseLogger builds its logger
 * from the stored Application. The share-invite request sends its outcome through one static
 * callback that showShareInviteRequest sets just before it starts the request.
 */
package com.zenvono.pay.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.ShareInviteBean;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.stats.AdjustStats;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;

/**
 * Has only static members, so every caller shares the same Firebase logger, Application, Activity
 * and share-invite callback.
 */
public class StatisticaUtil {
    private Boolean firstPay = false;
    /**
     * Created on first use by getFirebaseLogger and then reused for every later event.
     */
    private static FirebaseAnalytics firebaseLogger;
    private final static String First_PAY = "firstPay";
    /**
     * The share-invite listener. Each showShareInviteRequest call replaces it, and every
     * shareInvite callback reads whatever value it holds when that callback runs.
     */
    static RequestCallback BaseRequestCallback;
    /**
     * Set by initApplication and used only to create the Firebase logger. It must be set before
     * the first event method runs.
     */
    private static Application app;

    /**
     * Holds the event names sent to Firebase. Only the Statistica_tt_ names are public, so those
     * are the only ones code outside this class can reference. stayTotalMinute takes its event
     * name from its caller instead of from this list.
     */
    public static class SDKEvent {
        private static final String Statistica_fbregister = "a5";
        private static final String Statistica_pay = "a3";
        private static final String Statistica_register = "a2";
        private static final String Statistica_firstpay = "a8";
        private static final String Statistica_removalogin = "a4";
        private static final String Statistica_login = "a1";
        private static final String Statistica_onekeyregister = "a6";
        private static final String Statistica_accountregister = "a7";
        private static final String Statistica_googleregister = "a22";
        private static final String Statistica_fb_bind = "a23";
        private static final String Statistica_gp_bind = "a24";
        public static final String Statistica_tt_01_min = "a13";
        public static final String Statistica_tt_02_min = "a14";
        public static final String Statistica_tt_03_min = "a15";
        public static final String Statistica_tt_05_min = "a16";
        public static final String Statistica_tt_10_min = "a17";
        public static final String Statistica_tt_15_min = "a18";
        public static final String Statistica_tt_20_min = "a19";
        public static final String Statistica_tt_30_min = "a20";
        public static final String Statistica_tt_60_min = "a21";
        private static final String Statistica_stayfiveminute = "a9";
        private static final String Statistica_staystayoneminutetoken = "a10";
        private static final String Statistica_staystaytenminutetoken = "a11";
        private static final String Statistica_staythirtyminutetoken = "a12";

        private static final String Statistica_subscribed = "a31";
        private static final String Statistica_subswindow = "a32";
        private static final String Statistica_subsclosed = "a33";
        private static final String Statistica_subsfreetrial = "a34";
        private static final String Statistica_subsacceptads = "a35";
        private static final String Statistica_fb_error = "a36";
        private static final String Statistica_fb_rv_impress = "a37";
        private static final String Statistica_adm_rv_impress = "a38";
        private static final String Statistica_is_rv_impress = "a39";
        private static final String Statistica_fb_iner_error = "a40";
        private static final String Statistica_adm_iner_error = "a41";
        private static final String Statistica_fb_iner_rquset = "a42";
        private static final String Statistica_adm_iner_rquset = "a43";
        private static final String Statistica_fb_iner_impress = "a44";
        private static final String Statistica_adm_iner_impress = "a45";
        private static final String Statistica_is_iner_impress = "a46";
        private static final String Statistica_rvclick_1 = "a25";
        private static final String Statistica_rvclick_3 = "a26";
        private static final String Statistica_rvclick_5 = "a27";
        private static final String Statistica_rvclick_7 = "a28";
        private static final String Statistica_rvclick_10 = "a29";
        private static final String Statistica_rvclick_15 = "a30";
    }

    /**
     * Public category value. Callers can pass it to the three-argument initPay in place of the
     * default googlePay category.
     */
    public static final String ITEM_CATEGORY_WEB = "web";
    /**
     * The category that the two-argument initPay uses by default.
     */
    private static final String ITEM_CATEGORY_GOOGLE = "googlePay";
    /**
     * Used both as the event name and as a bundle key with an empty value in initSDK.
     */
    private static final String INIT_SDK = "init_sdk";
    /**
     * Assigned in initSDK after that method logs its event.
     */
    private static Activity mActivity;

    /**
     * 初始化统计
     *
     * @param application
     */
    public static void initApplication(Application application) {
        // Stored before AdjustStats is set up, so that later getFirebaseLogger calls have an
        // Application to build the logger from.
        app = application;
        //初始化adjust统计。
        AdjustStats.getInstance().init(application);
    }

    /**
     * 统计：初始化登录和注册打点
     */
    public static void initLoginAndRegister(UserInfo userInfo) {

        // The user's open id and name go under Firebase's standard item id and item name keys,
        // next to the time stamp that BaseBundle adds.
        Bundle bundle = BaseBundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userInfo.getOpenId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, userInfo.getUsername());

        // An action type of 1 logs the register event and 2 logs the login event. Any other value
        // logs nothing, but the instance-id call below still runs.
        if (userInfo.getActiontype() == 1) {  // 注册
            LogUtil.e(TAG, SDKEvent.Statistica_register);
            getFirebaseLogger().logEvent(SDKEvent.Statistica_register, bundle);
            AdjustStats.getInstance().RegisterStats(userInfo);
        } else if (userInfo.getActiontype() == 2) {  // 登录
            LogUtil.e(TAG, SDKEvent.Statistica_login);
            getFirebaseLogger().logEvent(SDKEvent.Statistica_login, bundle);
            AdjustStats.getInstance().LoginStats(userInfo);
        }
        // Runs on every call, whatever the action type, and uses the game activity held by the SDK
        // singleton.
        ZenvoNoPaySDK.getInstance().getInstanceId(ZenvoNoPaySDK.getInstance().getGameActivity());
    }


    /**
     * 支付打点
     *
     * @param info
     * @param userInfo
     */
    public static void initPay(OrderInfo info, UserInfo userInfo) {
        // Uses the googlePay category. Callers that need another category call the three-argument
        // version directly.
        initPay(info, userInfo, ITEM_CATEGORY_GOOGLE);

    }

    /**
     * 支付打点
     *
     * @param info
     * @param userInfo
     * @param itemCategory
     */
    public static void initPay(OrderInfo info, UserInfo userInfo, String itemCategory) {
        // When checkUserFirstPay returns false, the first-pay event is logged and then
        // updateFirstpay is called. Both happen before the regular pay event below, so in that
        // case one call produces two payment events in that order.
        if (!UserDao.getInstance(ZenvoNoPaySDK.getApplication()).checkUserFirstPay(userInfo)) {
            firstPay(info, userInfo);
            UserDao.getInstance(ZenvoNoPaySDK.getApplication()).updateFirstpay(userInfo);
        }

        // The order id, goods name and pay amount go under Firebase's standard item id, item name
        // and price keys. The amount is passed on unchanged as a string.
        Bundle bundle = BaseBundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, info.getGenerateOrderId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, info.getGoodsName());
        bundle.putString(FirebaseAnalytics.Param.PRICE, info.getPayAmount());
        // The currency is always USD, whatever the order holds.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);

        LogUtil.e(TAG, SDKEvent.Statistica_pay);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_pay, bundle); //支付统计
        // Sent to AdjustStats after Firebase for every payment, including one that was just
        // reported as a first pay.
        AdjustStats.getInstance().payStats(info, userInfo);
    }

    /**
     * Forwards the activity lifecycle to AdjustStats. onPause below does the same for the pause
     * transition.
     */
    public static void onResume(Activity activity) {
        AdjustStats.getInstance().onResume(activity);
    }

    public static void OnDestroy(Activity activity) {

    }

    public static void onPause(Activity activity) {
        AdjustStats.getInstance().onPause(activity);
    }


    public static void onStop(Activity activity) {

    }

    /**
     * 初始化SDK
     */
    public static void initSDK(Activity activity) {
        // The INIT_SDK key carries an empty string, so the event's only meaningful value is the
        // time stamp.
        Bundle bundle = BaseBundle();
        bundle.putString(INIT_SDK, "");
        getFirebaseLogger().logEvent(INIT_SDK, bundle);
        // Stored only after the event has been logged.
        mActivity = activity;
    }

    /**
     * 统计: 用户首次支付
     *
     * @param info
     * @param userInfo
     */
    public static void firstPay(OrderInfo info, UserInfo userInfo) {

        // Same fields as the pay event, without an item category, under the first-pay event name.
        Bundle bundle = BaseBundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, info.getGenerateOrderId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, info.getGoodsName());
        bundle.putString(FirebaseAnalytics.Param.PRICE, info.getPayAmount());
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

        LogUtil.e(TAG, SDKEvent.Statistica_firstpay);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_firstpay, bundle);
        AdjustStats.getInstance().firstPay(info, userInfo);
    }


    /**
     * 统计  注销SDK
     *
     * @param userInfo
     */
    public static void removaLogin(UserInfo userInfo) {

        //判断 是否存在相同的id
        if (userInfo == null || TextUtils.isEmpty(userInfo.getId()))
            return;

        // Goes through every stored user and does not stop at the first match. Any matching id is
        // enough to suppress the event.
        Boolean stored = false;
        for (UserInfo storedUser : UserDao.getInstance(ZenvoNoPaySDK.getApplication()).getAllUserInfo()) {
            if (storedUser.getId().equals(userInfo.getId())) {
                stored = true;
            }
        }
        // Logs only when no stored user has this id. For example, with stored ids "7" and "9", an
        // id of "8" is logged and an id of "9" is not.
        if (!stored) {
            //统计: 注销打点
            Bundle bundle = BaseBundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userInfo.getOpenId());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, userInfo.getUsername());

            LogUtil.e(TAG, SDKEvent.Statistica_removalogin);
            getFirebaseLogger().logEvent(SDKEvent.Statistica_removalogin, bundle);
            AdjustStats.getInstance().removalogin(userInfo);
        }
    }

    /**
     * 统计: 一键注册
     *
     * @param userInfo
     */
    public static void onekeyregister(UserInfo userInfo) {

        // Logs only when the action type is 1. Other action types return without logging anything.
        if (userInfo.getActiontype() == 1) {
            Bundle bundle = BaseBundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userInfo.getOpenId());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, userInfo.getUsername());
            LogUtil.e(TAG, SDKEvent.Statistica_onekeyregister);
            getFirebaseLogger().logEvent(SDKEvent.Statistica_onekeyregister, bundle);
            AdjustStats.getInstance().onekeyRegis(userInfo);
        }
    }

    /**
     * 账号注册 自己固定打点
     *
     * @param userInfo
     */
    public static void accountRegister(UserInfo userInfo) {

        // Same action-type-1 rule as onekeyregister, with its own event name and its own
        // AdjustStats call.
        if (userInfo.getActiontype() == 1) {
            Bundle bundle = BaseBundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userInfo.getOpenId());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, userInfo.getUsername());
            LogUtil.e(TAG, SDKEvent.Statistica_accountregister);
            getFirebaseLogger().logEvent(SDKEvent.Statistica_accountregister, bundle);
            AdjustStats.getInstance().accountRegister(userInfo);
        }
    }

    /**
     * 统计: fb注册
     *
     * @param thridId
     */
    public static void fabookRegiste(String thridId) {
        Bundle bundle = BaseBundle();
        // The event's own name is reused as the bundle key, and the third-party id is its value.
        // googleRegiste, fbBind and gpBind follow the same pattern.
        bundle.putString(SDKEvent.Statistica_fbregister, thridId);

        LogUtil.e(TAG, SDKEvent.Statistica_fbregister);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_fbregister, bundle);
        AdjustStats.getInstance().facebookRegis(thridId);
    }

    /**
     * 统计: google注册
     *
     * @param thridId
     */
    public static void googleRegiste(String thridId) {
        Bundle bundle = BaseBundle();
        // The key is the Google-register event name, holding the third-party id.
        bundle.putString(SDKEvent.Statistica_googleregister, thridId);

        LogUtil.e(TAG, SDKEvent.Statistica_googleregister);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_googleregister, bundle);
        AdjustStats.getInstance().googleRegis(thridId);

    }

    /**
     * 统计: fb绑定
     *
     * @param thridId
     */
    public static void fbBind(String thridId) {
        Bundle bundle = BaseBundle();
        // The key is the bind event name. No user fields are added here, only the id and the time
        // stamp.
        bundle.putString(SDKEvent.Statistica_fb_bind, thridId);

        LogUtil.e(TAG, SDKEvent.Statistica_fb_bind);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_fb_bind, bundle);
        AdjustStats.getInstance().fbBind(thridId);
    }

    /**
     * 统计: google绑定
     *
     * @param thridId
     */
    public static void gpBind(String thridId) {
        Bundle bundle = BaseBundle();
        // Built the same way as fbBind, under the gp bind event name.
        bundle.putString(SDKEvent.Statistica_gp_bind, thridId);

        LogUtil.e(TAG, SDKEvent.Statistica_gp_bind);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_gp_bind, bundle);
        AdjustStats.getInstance().gpBind(thridId);
    }


    /**
     * The starting bundle for every event in this class. Each bundle it returns is new, so no
     * event shares mutable state with another.
     */
    private static Bundle BaseBundle() {
        Bundle bundle = new Bundle();
        // The "time" entry holds whatever AppUtil.getCurrentTime returns at the moment the bundle
        // is built.
        bundle.putString("time", AppUtil.getCurrentTime());
        return bundle;
    }

    /**
     * 统计: 所有自定义打点事件
     */

    public static void CpEvent(String event, Map<String, Object> param, boolean useFb) {

        Bundle bundle = BaseBundle();

        LogUtil.d(TAG, event);
        // Firebase gets the event only when useFb is true. Its bundle carries just the time stamp,
        // under the caller's event name.
        if (useFb) {
            LogUtil.d(TAG, "useFb---:" + event);
            getFirebaseLogger().logEvent(event, bundle);
        }
        // AdjustStats receives the event name whether or not useFb is true.
        AdjustStats.getInstance().CpEvent(event);

    }


    /**
     * A static field, so it is initialised when the class loads. It is therefore set before any
     * method runs, even though it is declared below some of its uses.
     */
    private static String TAG = "StatisticaUtil";


    /**
     * 统计: 订阅界面弹窗弹出次数
     *
     * @param userInfo
     */
    public static void subscriptionWindow(UserInfo userInfo) {
        //统计: 打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_subswindow);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_subswindow, bundle);
        LogUtil.e(TAG, "打点----订阅界面弹窗弹出次数--");
        AdjustStats.getInstance().subscriptionWindow(userInfo);
    }

    /**
     * 统计: 玩家已订阅
     *
     * @param userInfo
     */
    public static void hasSubscribed(UserInfo userInfo) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_subscribed);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_subscribed, bundle);
        LogUtil.e(TAG, "打点----玩家已订阅--");
        AdjustStats.getInstance().hasSubscribed(userInfo);
    }

    /**
     * 统计: 玩家点击订阅界面右上角关闭按钮次数
     *
     * @param userInfo
     */
    public static void subscriptionClosed(UserInfo userInfo) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_subsclosed);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_subsclosed, bundle);
        LogUtil.e(TAG, "打点----玩家点击订阅界面右上角关闭按钮次数--");
        AdjustStats.getInstance().subscriptionClosed(userInfo);
    }

    /**
     * 统计: 玩家点击订阅界面免费试用按钮次数
     *
     * @param userInfo
     */
    public static void subscriptionFreetrial(UserInfo userInfo) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_subsfreetrial);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_subsfreetrial, bundle);
        LogUtil.e(TAG, "打点----玩家点击订阅界面免费试用按钮次数--");
        AdjustStats.getInstance().subscriptionFreetrial(userInfo);
    }

    /**
     * 统计: 玩家点击订阅界面我愿意接受广告按钮次数
     *
     * @param userInfo
     */
    public static void subscriptionAcceptads(UserInfo userInfo) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_subsacceptads);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_subsacceptads, bundle);
        LogUtil.e(TAG, "打点----玩家点击订阅界面我愿意接受广告按钮次数--");
        AdjustStats.getInstance().subscriptionAcceptads(userInfo);
    }

    /**
     * 统计: facebook拉取激励视频异常
     *
     * @param userInfo
     */
    public static void fb_error(UserInfo userInfo, String token) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_fb_error);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_fb_error, bundle);
        LogUtil.e(TAG, "打点----facebook拉取激励视频异常  --");
        AdjustStats.getInstance().fb_error(userInfo, token);
    }

    /**
     * 统计: facebook激励视频展示数
     *
     * @param userInfo
     */
    public static void fb_rv_impress(UserInfo userInfo) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_fb_rv_impress);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_fb_rv_impress, bundle);
        LogUtil.e(TAG, "打点----facebook激励视频展示数   --");
        AdjustStats.getInstance().fb_rv_impress(userInfo);
    }

    /**
     * 统计: admob激励视频展示数
     *
     * @param userInfo
     */
    public static void adm_rv_impress(UserInfo userInfo) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_adm_rv_impress);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_adm_rv_impress, bundle);
        LogUtil.e(TAG, "打点----admob激励视频展示数--");
        AdjustStats.getInstance().adm_rv_impress(userInfo);
    }

    /**
     * 统计: is 激励视频展示数
     *
     * @param userInfo
     */
    public static void is_rv_impress(UserInfo userInfo) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_is_rv_impress);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_is_rv_impress, bundle);
        LogUtil.e(TAG, "打点----is激励视频展示数  --");
        AdjustStats.getInstance().is_rv_impress(userInfo);
    }

    /**
     * 统计: facebook拉取插页异常
     *
     * @param userInfo
     */
    public static void fb_iner_error(UserInfo userInfo, String token) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_fb_iner_error);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_fb_iner_error, bundle);
        LogUtil.e(TAG, "打点----facebook拉取插页异常  --");
        AdjustStats.getInstance().fb_iner_error(userInfo, token);
    }

    /**
     * 统计: admob拉取插页异常
     *
     * @param userInfo
     */
    public static void adm_iner_error(UserInfo userInfo, String token) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_adm_iner_error);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_adm_iner_error, bundle);
        LogUtil.e(TAG, "打点----admob拉取插页异常  --");
        AdjustStats.getInstance().adm_iner_error(userInfo, token);
    }

    /**
     * 统计: facebook插页请求数
     *
     * @param userInfo
     */
    public static void fb_iner_rquset(UserInfo userInfo) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_fb_iner_rquset);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_fb_iner_rquset, bundle);
        LogUtil.e(TAG, "打点---- facebook插页请求数    --");
        AdjustStats.getInstance().fb_iner_rquset(userInfo);
    }

    /**
     * 统计: admob插页请求数
     *
     * @param userInfo
     */
    public static void adm_iner_rquset(UserInfo userInfo) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_adm_iner_rquset);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_adm_iner_rquset, bundle);
        LogUtil.e(TAG, "打点---- admob插页请求数--");
        AdjustStats.getInstance().adm_iner_rquset(userInfo);
    }

    /**
     * 统计:  facebook插页展示数
     *
     * @param userInfo
     */
    public static void fb_iner_impress(UserInfo userInfo) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_fb_iner_impress);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_fb_iner_impress, bundle);
        LogUtil.e(TAG, "打点---- facebook插页展示数--");
        AdjustStats.getInstance().fb_iner_impress(userInfo);
    }

    /**
     * 统计: admob插页展示数
     *
     * @param userInfo
     */
    public static void adm_iner_impress(UserInfo userInfo) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_adm_iner_impress);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_adm_iner_impress, bundle);
        LogUtil.e(TAG, "打点---- admob插页展示数  --");
        AdjustStats.getInstance().adm_iner_impress(userInfo);
    }

    /**
     * 统计: is插页展示数
     *
     * @param userInfo
     */
    public static void is_iner_impress(UserInfo userInfo) {
        //统计:打点
        Bundle bundle = setBaseBundle(userInfo);

        LogUtil.e(TAG, SDKEvent.Statistica_is_iner_impress);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_is_iner_impress, bundle);
        LogUtil.e(TAG, "打点---- is插页展示数  --");
        AdjustStats.getInstance().is_iner_impress(userInfo);
    }

    /**
     * 统计:点击弹窗按钮
     *
     * @param userInfo
     */
    public static void rvclick(Activity activity, UserInfo userInfo, int clickID) {
        //统计:打点 只接收 1,3,5,7,10,15, 每个只记录一次
        Bundle bundle = setBaseBundle(userInfo);

        // Only the click ids 1, 3, 5, 7, 10 and 15 have cases. Any other id builds the bundle but
        // logs nothing.
        switch (clickID) {
            case 1:
                // Each click id has its own preference key, whose default is 0. A value of 0 means
                // that id has not been logged on this device's preferences yet.
                int count = PreferencesUtil.getInt(activity, "rvclick_1", 0);
                if (count == 0) {
                    // The flag is written before the event is sent, so later calls skip it. For
                    // example, the first call with id 3 reads 0, writes 1 and logs; the next call
                    // with id 3 reads 1 and does nothing.
                    PreferencesUtil.put(activity, "rvclick_1", 1);
                    LogUtil.e(TAG, "打点---- rvclick_1-----");
                    getFirebaseLogger().logEvent(SDKEvent.Statistica_rvclick_1, bundle);
                    AdjustStats.getInstance().rvclick(userInfo, AdjustStats.ParamEvent.ADJUST_RVCLICK1);
                }
                break;
            case 3:
                int count2 = PreferencesUtil.getInt(activity, "rvclick_3", 0);
                if (count2 == 0) {
                    PreferencesUtil.put(activity, "rvclick_3", 1);
                    LogUtil.e(TAG, "打点---- rvclick_3-----");
                    getFirebaseLogger().logEvent(SDKEvent.Statistica_rvclick_3, bundle);
                    AdjustStats.getInstance().rvclick(userInfo, AdjustStats.ParamEvent.ADJUST_RVCLICK3);
                }
                break;
            case 5:
                int count3 = PreferencesUtil.getInt(activity, "rvclick_5", 0);
                if (count3 == 0) {
                    PreferencesUtil.put(activity, "rvclick_5", 1);
                    LogUtil.e(TAG, "打点---- rvclick_5-----");
                    getFirebaseLogger().logEvent(SDKEvent.Statistica_rvclick_5, bundle);
                    AdjustStats.getInstance().rvclick(userInfo, AdjustStats.ParamEvent.ADJUST_RVCLICK5);
                }
                break;
            case 7:
                int count4 = PreferencesUtil.getInt(activity, "rvclick_7", 0);
                if (count4 == 0) {
                    PreferencesUtil.put(activity, "rvclick_7", 1);
                    LogUtil.e(TAG, "打点---- rvclick_7-----");
                    getFirebaseLogger().logEvent(SDKEvent.Statistica_rvclick_7, bundle);
                    AdjustStats.getInstance().rvclick(userInfo, AdjustStats.ParamEvent.ADJUST_RVCLICK7);
                }
                break;
            case 10:
                int count5 = PreferencesUtil.getInt(activity, "rvclick_10", 0);
                if (count5 == 0) {
                    PreferencesUtil.put(activity, "rvclick_10", 1);
                    LogUtil.e(TAG, "打点---- rvclick_10-----");
                    getFirebaseLogger().logEvent(SDKEvent.Statistica_rvclick_10, bundle);
                    AdjustStats.getInstance().rvclick(userInfo, AdjustStats.ParamEvent.ADJUST_RVCLICK10);
                }
                break;
            case 15:
                int count6 = PreferencesUtil.getInt(activity, "rvclick_15", 0);
                if (count6 == 0) {
                    PreferencesUtil.put(activity, "rvclick_15", 1);
                    LogUtil.e(TAG, "打点---- rvclick_15-----");
                    getFirebaseLogger().logEvent(SDKEvent.Statistica_rvclick_15, bundle);
                    AdjustStats.getInstance().rvclick(userInfo, AdjustStats.ParamEvent.ADJUST_RVCLICK15);
                }
                break;
        }

    }

    /**
     * 将所点击事件的参数封装到bundle
     *
     * @param userInfo
     * @return
     */
    private static Bundle setBaseBundle(UserInfo userInfo) {
        // Gives user-based events a fixed shape. The time stamp is always present, and the id and
        // name keys are always present too.
        Bundle bundle = BaseBundle();
        // A null user gets "-1" for both its id and its name, so these events can still be logged
        // without a user.
        if (userInfo == null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "-1");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "-1");
        } else {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userInfo.getOpenId());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, userInfo.getUsername());
        }
        return bundle;
    }

    /**
     * 拉取分享邀请数据
     *
     * @param activity
     * @param roleId
     */
    private static void shareInvite(Activity activity, String roleId) {
        // An empty or null role id sends failure code 0 to the callback, if one is set, and stops
        // before any network request is made.
        if (TextUtils.isEmpty(roleId)) {
            if (BaseRequestCallback != null) {
                BaseRequestCallback.failedOnError(0, "roleId is null");
            }
            return;
        }

        // The anonymous UserResponse relays each network stage to the static callback. Every relay
        // checks for null, so the request can run without a listener.
        ApiClient.getApiService().getShareInvite(activity, roleId, new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {
                LogUtil.i(TAG, "开始分享邀请....");
                if (BaseRequestCallback != null) {
                    BaseRequestCallback.beginOnNetWork();
                }
            }

            @Override
            public void failedOnError(int type, String msg) {
                LogUtil.e(TAG, "分享邀请error.... " + msg);
                if (BaseRequestCallback != null) {
                    BaseRequestCallback.failedOnError(type, msg);
                }
            }


            @Override
            public void succeedOnResponse(int errType, String result) {
                LogUtil.e(TAG, "分享邀请：" + result);

                List<ShareInviteBean> shareInviteBeans = new ArrayList<>();
                try {
                    // Only an errType of 1 is parsed. Any other value is reported as failure code
                    // 0 with the JSON-error message.
                    if (errType == 1) {
                        JSONObject object = new JSONObject(result);
                        // org.json's getJSONArray and getString throw JSONException when the key
                        // is missing or has the wrong type. Either case ends in the catch block
                        // below with failure code 0.
                        JSONArray data = object.getJSONArray("invite_list");
                        String share_url = object.getString("share_url");
                        // The share URL is stored on the SDK before the invite list is read. So if
                        // a later list entry fails to parse, the URL has already been stored.
                        ZenvoNoPaySDK.setShare_url(share_url);
                        // An empty invite_list skips the loop. Success is still reported below,
                        // with an empty list.
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                ShareInviteBean shareInviteBean = ShareInviteBean.initWithJson(data
                                        .getJSONObject(i));
                                // Entries for which initWithJson returns null are dropped, and the
                                // remaining entries are kept.
                                if (shareInviteBean != null) {
                                    shareInviteBeans.add(shareInviteBean);
                                }

                            }
                        }
                        // Success is reported only after every list entry has been processed.
                        if (BaseRequestCallback != null) {
                            BaseRequestCallback.succeedOnResult(shareInviteBeans);
                        }

                    } else {
                        if (BaseRequestCallback != null) {
                            BaseRequestCallback.failedOnError(0, "json解析错误");
                        }
                    }
                } catch (JSONException e) {
                    // A parse error prints its stack trace and then reports the same code-0
                    // failure as a non-1 errType.
                    e.printStackTrace();
                    if (BaseRequestCallback != null) {
                        BaseRequestCallback.failedOnError(0, "json解析错误");
                    }
                }


            }

        });
    }


    /**
     * Sends the push token through the API service. Success and failure are only logged and are
     * not passed back to the caller.
     */
    public static void sendRegistrationToServer(Context context, String token) {
        ApiClient.getApiService().sendPushToken(context, token, new RequestCallback<String>() {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void succeedOnResult(String result) {
                // The result is appended right after the text "succeed", with no separator.
                LogUtil.d(getTag(), "getFirePushKey ---succeed" + result);
            }

            @Override
            public void failedOnError(int code, String msg) {
                LogUtil.d(getTag(), "getFirePushKey ---fail");

            }
        });
    }

    /**
     * Gives the anonymous callbacks below the class TAG for their log lines.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Sends the code and message to the API service. The outcome is only logged and is not
     * returned.
     */
    public static void errorReporting(Context context, int code, String msg) {
        ApiClient.getApiService().reportError(context, code, msg, new RequestCallback<String>() {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void succeedOnResult(String result) {
                LogUtil.d(getTag(), "errorReporting ---succeed" + result);
            }

            @Override
            public void failedOnError(int code, String msg) {
                LogUtil.e(getTag(), "errorReporting ---fail");

            }
        });


    }

    /**
     * The only public way into shareInvite. It must set the callback first, because shareInvite
     * reports its failures and results only through that static field.
     */
    public static void showShareInviteRequest(Activity activity, String roleId, RequestCallback requestCallback) {
        // Replaces any earlier listener. A response to an earlier request that arrives later
        // reaches this new callback.
        BaseRequestCallback = requestCallback;
        shareInvite(activity, roleId);
    }


    /**
     * Creates the logger on the first event from the stored Application, then returns that same
     * instance for the life of the process.
     */
    private static FirebaseAnalytics getFirebaseLogger() {
        if (firebaseLogger == null) {
            firebaseLogger = FirebaseAnalytics.getInstance(app);
        }
        return firebaseLogger;
    }

    /**
     * Unlike setBaseBundle, the stay methods read the user's fields directly, so the user passed
     * in must not be null.
     */
    public static void stayFiveMinute(UserInfo userInfo) {

        Bundle bundle = BaseBundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userInfo.getOpenId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, userInfo.getUsername());

        LogUtil.e(TAG, SDKEvent.Statistica_stayfiveminute);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_stayfiveminute, bundle);
        AdjustStats.getInstance().stayFiveMinute(userInfo);
    }

    /**
     * The Firebase event name comes from the caller, and totalTime goes only to AdjustStats, not
     * into the Firebase bundle.
     */
    public static void stayTotalMinute(UserInfo userInfo, String eventName, String totalTime) {

        Bundle bundle = BaseBundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userInfo.getOpenId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, userInfo.getUsername());

        LogUtil.e(TAG, eventName);
        getFirebaseLogger().logEvent(eventName, bundle);
        // AdjustStats receives the total time, while Firebase sees only the event name, user
        // fields and time stamp.
        AdjustStats.getInstance().stayTotalMinute(userInfo, totalTime);

    }

    /**
     * Same shape as stayFiveMinute, under the one-minute event name and with the matching
     * AdjustStats call.
     */
    public static void stayOneMinute(UserInfo userInfo) {
        Bundle bundle = BaseBundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userInfo.getOpenId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, userInfo.getUsername());

        LogUtil.e(TAG, SDKEvent.Statistica_staystayoneminutetoken);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_staystayoneminutetoken, bundle);
        AdjustStats.getInstance().stayOneMinute(userInfo);
    }

    /**
     * Same shape again, for the ten-minute milestone.
     */
    public static void stayTenMinute(UserInfo userInfo) {
        Bundle bundle = BaseBundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userInfo.getOpenId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, userInfo.getUsername());

        LogUtil.e(TAG, SDKEvent.Statistica_staystaytenminutetoken);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_staystaytenminutetoken, bundle);
        AdjustStats.getInstance().stayTenMinute(userInfo);
    }

    /**
     * Same shape again, for the thirty-minute milestone.
     */
    public static void stayThirtyMinute(UserInfo userInfo) {
        Bundle bundle = BaseBundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userInfo.getOpenId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, userInfo.getUsername());

        LogUtil.e(TAG, SDKEvent.Statistica_staythirtyminutetoken);
        getFirebaseLogger().logEvent(SDKEvent.Statistica_staythirtyminutetoken, bundle);
        AdjustStats.getInstance().stayThirtyMinute(userInfo);
    }
}
