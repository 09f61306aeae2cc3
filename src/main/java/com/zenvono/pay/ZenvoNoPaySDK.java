/*
 * Central SDK object for a game: one instance, created when the class loads, holds the current
 * user, the game's listener and an optional dispatcher loaded by reflection. When that dispatcher
 * exists and SDKConfig does not choose the built-in login, login, logout, account switching,
 * in-app payment and role reports go to it; otherwise the class runs its own token, click and
 * guest login, order and payment screens, and float ball. The expected order is _initFB with the
 * Application, then init with the game activity (metadata, config, onInitSuccess), then
 * silentLogin. Static fields such as mApp, mActivity, is_show_ball and isInitOK are shared by
 * every flow, and AIHelp support is fed user data after logins and role reports.
 */
package com.zenvono.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.activity.GamePayActivity;
import com.zenvono.pay.activity.GamePayNoScreenActivity;
import com.zenvono.pay.activity.LinkAccountActivity;
import com.zenvono.pay.activity.LoginActivity;
import com.zenvono.pay.activity.LoginUseTokenActivity;
import com.zenvono.pay.activity.UserCenterActivity;
import com.zenvono.pay.base.AFParams;
import com.zenvono.pay.base.IDispatch;
import com.zenvono.pay.dialog.BaseDialog;
import com.zenvono.pay.dialog.LogoutDialog;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.PayMethod;
import com.zenvono.pay.entity.Role;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ActivityLifecycleDefault;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.inter.OnGuideRealCancelListener;
import com.zenvono.pay.inter.OnGuideRealSuccessListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.ActivityManager;
import com.zenvono.pay.utils.FileManager;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.PreferencesUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.pay.view.ProgressDialog;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnAIHelpSessionCloseCallback;
import net.aihelp.ui.listener.OnAIHelpSessionOpenCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.HttpTasks;
import network.UrlBuilder;

import api.ApiClient;

import pay.AppInfoUtil;
import pay.DeviceUtil;
import pay.HttpUtil;

public class ZenvoNoPaySDK {
    /**
     * Built when the class is first loaded, so the dispatcher lookup in the constructor happens
     * before _initFB or init.
     */
    @SuppressLint("StaticFieldLeak")
    private static ZenvoNoPaySDK sInstance = new ZenvoNoPaySDK();
    //分发包名
    private static final String DISPATCH_CLASS_NAME = "com.zenvono.sdk.Sdk";
    private static final String TAG = "ZenvoNoPaySDK";
    /**
     * Game activity set by init and replaced by silentLogin; the lifecycle callbacks, float ball,
     * notices and role report request act on whichever activity is stored here when they run.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity mActivity;
    /**
     * Set only by _initFB; getString, getResources and registerGameActivityLifeCallback depend on
     * it, so _initFB must run first.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application mApp;
    /**
     * Stays null when the dispatcher class cannot be loaded, which makes isUseFusionSdk false and
     * sends every flow to the built-in screens; onActivityResult then only logs.
     */
    private IDispatch mDispatch;
    private static String rnd = "";
    /**
     * Set by _initFB from whether a debug.en file exists in the app folder.
     */
    private static boolean isDebugMode;
    private static String share_url = "";       //分享链接
    /**
     * Overwritten by each successful role report; the resume callback shows the ball only when it
     * equals "1".
     */
    public static String is_show_ball = "0";//判断能否显示悬浮球
    /**
     * Filled from the role report response.
     */
    public static String community_url = "";
    /**
     * When a role report sets it, the float ball gets the "Pack" tip.
     */
    public static boolean is_new=false;
    /**
     * Built from AF_APPID and AF_APPKEY metadata in init; pay returns without creating an order
     * while it is null.
     */
    private CPInfo cpInfo;
    /**
     * Holds the wrapper created in init rather than the game's own listener, so isInitOK and the
     * notice request happen on the way through.
     */
    private ZenvoNoSDKListener sdkListener;
    /**
     * Current account; isLogin reads its status, and changeAccount sets that status to 0 while
     * keeping the object.
     */
    private UserInfo userInfo;
    /**
     * True between the game activity's onStart and onStop, as tracked by the callbacks
     * addFloatBall registers.
     */
    public static boolean isAppForeground = false;
    /**
     * While false, updateUserInfo pushes the saved isMsgCount flag to the game.
     */
    private static boolean isRegister = false;
    private OnGuideRealSuccessListener onGuideRealSuccessListener;
    private OnGuideRealCancelListener onGuideRealCancelListener;
    /**
     * Cleared when the registered game activity is destroyed.
     */
    public static boolean isAdd = false;
    /** The game activity addFloatBall last registered its lifecycle listener for. */
    private Activity floatBallActivity;
    /**
     * Set by the wrapper's onInitSuccess; silentLogin does nothing until then.
     */
    public static boolean isInitOK = false;

    /**
     * Loads the dispatcher by name and creates it with its no-argument constructor; any failure
     * (class missing, wrong type, constructor error) is caught and only logged, leaving mDispatch
     * null.
     */
    private ZenvoNoPaySDK() {
        try {
            Class<?> sdk = Class.forName(DISPATCH_CLASS_NAME);
            mDispatch = (IDispatch) sdk.newInstance();
        } catch (Exception e) {
            LogUtil.e(TAG, "当前没有是用聚合功能");
            e.printStackTrace();
        }
    }

    /**
     * 得到application
     *
     * @return application
     */
    public static Context getApplication() {
        // Only logs when _initFB has not run; the caller then gets null back.
        if (mApp == null) {
            LogUtil.e("ZenvoNoSdk", "please complete sdk_plugin  initialization first");
        }

        return mApp;
    }


    /**
     * Copies app id, sign key and channel id from manifest metadata into HttpUtil statics and
     * builds CPInfo from them. AF_APPID is read as an int, so a value of 1234 becomes the string
     * "1234"; AF_CHANNELID is read with get().toString(), so any value type is accepted. With no
     * metadata bundle nothing is set and cpInfo stays null.
     */
    private void initFromMetaData(Activity activity) throws PackageManager.NameNotFoundException {

        //一定要是128不然拿不到metaData
        ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity
                .getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = appInfo.metaData;
        if (metaData != null) {
            HttpUtil.appId = String.valueOf(metaData.getInt("AF_APPID"));
            String appKey = metaData.getString("AF_APPKEY");
            HttpUtil.signKey = appKey;
            LogUtil.e("ZenvoNoPaySDK", "meta:id" + HttpUtil.appId);
            // Only whether a key is present shows in the log; the key itself is masked.
            LogUtil.e("ZenvoNoPaySDK", "meta:appKey" + (TextUtils.isEmpty(appKey) ? "" : "******"));
            HttpUtil.rid = metaData.get("AF_CHANNELID").toString();
            LogUtil.e("ZenvoNoPaySDK", "meta:channelId::" + HttpUtil.rid);
            ZenvoNoPaySDK.getInstance().setCPInfo(new CPInfo(HttpUtil.appId, appKey));
        }
    }

    /**
     * True only when the dispatcher was loaded and SDKConfig has not chosen the built-in login;
     * SDKConfig is read on each call, so the answer follows the latest config.
     */
    private boolean isUseFusionSdk(){
        return mDispatch != null
                && !SDKConfig.isIs_af_login();
    }

    /**
     * init game sdk
     */
    public void _initFB(Application app) {
        // mApp is assigned first because StatisticaUtil, getString and lifecycle registration all
        // work from it.
        mApp = app;
        //打点上报
        StatisticaUtil.initApplication(mApp);
        LogUtil.d("ZenvoNoPaySDK", "_initFB:" + isUseFusionSdk());
        // Dispatcher init runs only in fusion mode and only when isSupport(245) returns true;
        // otherwise an error is logged and setup carries on.
        if (isUseFusionSdk()) {
            if (mDispatch.isSupport(245)) {
                mDispatch.init(app);
            } else {
                LogUtil.e("ZenvoNoPaySDK", "没有实现第三方init方法");
            }
        }
        // The folder is created if missing, then two flag files inside it decide the modes:
        // logging is on only when log.en exists, debug mode only when debug.en exists.
        if (!FileManager.appFile.exists()) {
            FileManager.createAppFile();
        }
        boolean log = false;
        boolean debugMode = false;
        if (FileManager.appFile.exists()) {
            File file = new File(FileManager.appFile, "log.en");
            log = file.exists();
            file = new File(FileManager.appFile, "debug.en");
            debugMode = file.exists();
        }
        LogUtil.setLogEnabled(log);
        setDebugMode(debugMode);
        // showCustomerService and both updateUserInfo methods call AIHelp, so this init has to
        // happen before them.
        AIHelpSupport.init(app, "YOUR_AIHELP_API_KEY",
                "YOUR_AIHELP_DOMAIN", "YOUR_AIHELP_APP_ID", AppInfoUtil.getAppKey(app));

        //SDK初始化完成的回调
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {

            }
        });
    }

    /**
     * 显示客服页面
     *
     * @param humanSupport 是否直接进入人工客服
     */
    public void showCustomerService(Activity activity, boolean humanSupport) {
        // Does nothing but log when no user is logged in.
        if (isLogin()) {
            // The paid amount decides how easy it is to reach a human: it comes from the current
            // user's fee, or from the fee saved in the anfengws preferences.
            int payNum = 0;
            if (ZenvoNoPaySDK.getInstance().getUserInfo() != null) {
                payNum = ZenvoNoPaySDK.getInstance().getUserInfo().getFee();
            } else {
                payNum = activity.getSharedPreferences("anfengws", Context.MODE_PRIVATE).getInt("fee", 0);
            }
            FaqConfig.Builder faqConfigBuilder = new FaqConfig.Builder();
            // humanSupport opens a human conversation directly and skips the FAQ.
            if (humanSupport) {
                ConversationConfig.Builder builder = new ConversationConfig.Builder();
                builder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
                AIHelpSupport.showConversation(builder.build());
            } else {
                // A paying user (fee above 0) gets the FAQ with the conversation entry always
                // shown and a human-support button on the bot page; a user with fee 0 only sees
                // the conversation entry after marking an answer unhelpful.
                if (payNum > 0) {
                    ConversationConfig.Builder conversationBuilder = new ConversationConfig.Builder();
                    faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
                    conversationBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
                    faqConfigBuilder.setConversationConfig(conversationBuilder.build());

                } else {
                    faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.AFTER_MARKING_UNHELPFUL);
                }
                AIHelpSupport.showAllFAQSections(faqConfigBuilder.build());
            }
        } else {
            LogUtil.e("ZenvoNoPaySDK", "no login");
        }
    }

    public void showCustomerCenter(Activity activity, boolean humanSupport) {
        // Same choice of AIHelp screen as showCustomerService, with the same fee rule.
        if (isLogin()) {
            int payNum = 0;
            if (ZenvoNoPaySDK.getInstance().getUserInfo() != null) {
                payNum = ZenvoNoPaySDK.getInstance().getUserInfo().getFee();
            } else {
                payNum = activity.getSharedPreferences("anfengws", Context.MODE_PRIVATE).getInt("fee", 0);
            }

            FaqConfig.Builder faqConfigBuilder = new FaqConfig.Builder();
            if (humanSupport) {
                ConversationConfig.Builder builder = new ConversationConfig.Builder();
                builder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
                AIHelpSupport.showConversation(builder.build());
            } else {

                if (payNum > 0) {
                    ConversationConfig.Builder conversationBuilder = new ConversationConfig.Builder();
                    faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
                    conversationBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
                    faqConfigBuilder.setConversationConfig(conversationBuilder.build());

                } else {
                    faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.AFTER_MARKING_UNHELPFUL);
                }
                AIHelpSupport.showAllFAQSections(faqConfigBuilder.build());

            }
        } else {
            LogUtil.e("ZenvoNoPaySDK", "no login");
        }
    }

    public void showKefuSupport(Activity activity) {
        // The FAQ path of showCustomerService, never jumping straight to human support.
        showCustomerService(activity, false);
    }

    public void showFacebookShare(Activity activity, Uri uri, String content) {
        // Shares the URI as plain text through the system chooser, titled with the af_share_game
        // string; uri must not be null.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, uri.toString());
        intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, getString("af_share_game")));
    }

    public void showRewardedVideo(Activity activity, NRewardedVideoAdListener listener) {
        // Rewarded video is shown only through the dispatcher; outside fusion mode the call does
        // nothing and the listener is never called.
        if (isUseFusionSdk()) {
            mDispatch.showReward(activity, listener);
        }
    }

    private void getPayMethods(final Activity activity, final OrderInfo info, final JSONObject orderJson) {
        // Fetches the pay methods, rebuilds GamePayActivity's static method table and opens
        // GamePayActivity with the order; a network failure or bad JSON opens nothing.
        ApiClient.getInstance().fetchPayMethods(activity, new UserResponse(
                activity) {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void succeedOnResponse(int code, String result) {
                try {
                    JSONObject jsonData;
                    JSONArray methods;
                    PayMethod pm;
                    // Clearing first keeps methods from an earlier order out of the table; the
                    // first entry in server order becomes the selected method at position 0.
                    GamePayActivity.sPayMethods.clear();
                    jsonData = new JSONObject(result);
                    methods = jsonData.getJSONArray("pay_methods");
                    for (int i = 0; i < methods.length(); i++) {
                        JSONObject m = (JSONObject) methods.get(i);
                        String key = m.getString("type");
                        String text = m.getString("api");
                        int pay_type= m.getInt("pay_type");
                        pm = new PayMethod(key, text,pay_type);
                        GamePayActivity.sPayMethods.put(key, pm);
                        if (i == 0) {
                            GamePayActivity.sCurPayMethod = pm;
                            GamePayActivity.sPayCurPos = 0;
                        }
                    }
                    GamePayActivity.sIap = jsonData.getBoolean("iap");
                    Intent intent = new Intent(activity, GamePayActivity.class);
                    intent.putExtra("orderInfo", info);
                    intent.putExtra("orderResponse", orderJson.toString());
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void failedOnError(int code, String msg) {

            }
        });
    }

    private void createOrder(Activity act, HashMap<String, String> roleData, OrderInfo info) {
        // Submits the order with the role data and shows a progress dialog while waiting. On code
        // 1 the response sets the order id, goods name and amount on info and then picks one of
        // three paths: dispatcher payment, GamePayNoScreenActivity or GamePayActivity. Any other
        // code toasts the raw response and reports onPayFailure.
        final ProgressDialog pd = new ProgressDialog(act);
        pd.setMessage(getString("commit"));
        ApiClient.getOrderInstance().submitOrder(act, info, roleData, new UserResponse(act) {
            @Override
            public void beginOnNetWork() {
                LogUtil.i(TAG, "创建订单....");
                // The dialog is touched only while the activity is alive, so a finishing activity
                // never gets a window shown or dismissed.
                if (!act.isFinishing()) {
                    pd.show();
                }
            }

            @Override
            public void succeedOnResponse(int code, String response) {
                if (!act.isFinishing() && pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    LogUtil.e(TAG, "订单内容：" + response);
                    if (code == 1) {
                        JSONObject jsonData;
                        JSONArray methods;
                        PayMethod pm;
                        // Same method table rebuild as getPayMethods: cleared, filled by type,
                        // first entry selected.
                        GamePayActivity.sPayMethods.clear();
                        jsonData = new JSONObject(response);
                        methods = jsonData.getJSONArray("pay_methods");
                        for (int i = 0; i < methods.length(); i++) {
                            JSONObject m = (JSONObject) methods.get(i);
                            String key = m.getString("type");
                            String text = m.getString("api");
                            int pay_type = m.getInt("pay_type");
                            pm = new PayMethod(key, text, pay_type);
                            GamePayActivity.sPayMethods.put(key, pm);
                            if (i == 0) {
                                GamePayActivity.sCurPayMethod = pm;
                                GamePayActivity.sPayCurPos = 0;
                            }
                        }
                        boolean iap = jsonData.getBoolean("iap");
                        // info is updated before any path starts, so the dispatcher, both
                        // activities and the game's callbacks see the server's order id and
                        // amount.
                        info.setGenerateOrderId(jsonData.getString("order_id"));
                        info.setGoodsName(jsonData.getString("order_name"));
                        info.setPayAmount(jsonData.getString("fee"));
                        // In-app purchase in fusion mode is paid through the dispatcher when
                        // isSupport(250) allows; the return skips both activities even when the
                        // dispatcher does not support pay.
                        if (isUseFusionSdk() && iap) {
                            AFParams params = new AFParams();
                            params.put("pay_amount", jsonData.getString("fee"));
                            params.put("goods_name", jsonData.getString("order_name"));
                            params.put("order_id", jsonData.getString("order_id"));
                            params.put("goods_desc", jsonData.getString("order_desc"));
                            params.put("product_id", jsonData.getString("product_id"));
                            params.put("cp_order_id", info.getOrderId());
                            if (mDispatch.isSupport(250)) {
                                mDispatch.pay(act, params);
                            } else {
                                LogUtil.e(TAG, "没有实现第三方pay方法");
                            }

                            return;
                        }

                        // In-app purchase outside fusion mode goes to the screenless activity,
                        // which gets the raw response and the iap flag.
                        if (iap){
                            Intent intent=new Intent(act,GamePayNoScreenActivity.class);
                            intent.putExtra("order_siap",iap);
                            intent.putExtra("orderInfo", info);
                            intent.putExtra("orderResponse", response);
                            act.startActivity(intent);
                        }else {

                            // For other payments a fee_USD field replaces fee: fee_USD "4.99"
                            // turns fee into 4.99 and the pay amount into "4.99", and the edited
                            // JSON, not the raw response, is passed on.
                            if (jsonData.has("fee_USD")) {
                                double usd_price = Double.parseDouble(jsonData.getString("fee_USD"));
                                BigDecimal decimal = BigDecimal.valueOf(usd_price);
                                jsonData.put("fee", decimal.doubleValue());
                                info.setPayAmount(jsonData.getString("fee"));
                                LogUtil.e(TAG, "fee:--" + jsonData.getString("fee"));
                            }
                            // sIap is set only on this path; the fusion and screenless paths leave
                            // it as it was.
                            GamePayActivity.sIap = iap;
                            Intent intent = new Intent(act, GamePayActivity.class);
                            intent.putExtra("orderInfo", info);
                            intent.putExtra("orderResponse", jsonData.toString());

                            act.startActivity(intent);

                        }

                        LogUtil.i(TAG, "创建订单成功");

                    } else {
                        ToastUtil.toastShort(act, response);
                        // info's generated order id here is whatever it held before this call,
                        // since it is set only on code 1.
                        sdkListener.onPayFailure(info.getGenerateOrderId(), response);
                    }
                } catch (Exception e) {
                    // A JSON error anywhere in the success path is caught and printed; no screen
                    // opens and the game gets no callback.
                    e.printStackTrace();
                }

            }

            @Override
            public void failedOnError(int code, String error) {
                // A network failure reports the order URL to statistics and closes the dialog; the
                // game listener is not told.
                LogUtil.i(TAG, "error.... " + error);
                LogUtil.e("dev_user", "failedOnError: " + error);
                StatisticaUtil.errorReporting(act, code, UrlBuilder.buildUrl("api/pay/order/new"));
                if (!act.isFinishing() && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });

    }

    public static String getString(String name) {
        // The resource id is looked up by name against the Application from _initFB, so this needs
        // _initFB to have run.
        Resources resources = getResources();

        int resId = AFResourceUtil.getStringId(getApplication(), name);

        return resources.getString(resId);
    }

    public static String[] getStringArray(String name) {
        Resources resources = getResources();
        int resId = AFResourceUtil.getArrayId(getApplication(), name);
        return resources.getStringArray(resId);
    }

    public static int getViewId(String idString) {
        return AFResourceUtil.getId(getApplication(), idString);
    }

    public static Resources getResources() {
        // Resources of the Application set in _initFB, not of any activity.
        return getApplication().getResources();
    }


    public String getOpenId() {
        // Empty string rather than null when nobody is logged in.
        String openId = "";

        if (isLogin()) {
            openId = this.userInfo.getOpenId();
        }
        return openId;
    }

    public String getChannelID() {
        LogUtil.e("ZenvoNoPaySDK", "getChannelID");
        // Set from AF_CHANNELID metadata during init.
        return HttpUtil.rid;
    }

    public void setUserInfo(UserInfo user) {
        // Marks the user online (status 1) before storing it, so isLogin is true right after; it
        // writes sInstance, which is this same object.
        user.setStatus(1);
        sInstance.userInfo = user;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static ZenvoNoPaySDK getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        // Only status 1 counts as logged in; the 0 set by changeAccount, or any other value, means
        // logged out.
        return userInfo != null && userInfo.getStatus() != 0
                && userInfo.getStatus() == 1;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwards whenever a dispatcher was loaded, even outside fusion mode.
        if (mDispatch != null) {
            mDispatch.onActivityResult(requestCode, resultCode, data);
        } else {
            LogUtil.e(getClass().getSimpleName(), "mDispatch is null");
        }

    }

    public void onCPEvent(String event_name, Map<String, Object> event_params, boolean isFirebase) {
        StatisticaUtil.CpEvent(event_name, event_params, isFirebase);
    }

    public void pay(final Activity activity, final OrderInfo info, String zoneId, String zoneName, String roleId, String roleName, String roleLevel, String url) {
        // Returns quietly when cpInfo was never set from metadata or info is null; the game gets
        // no callback.
        if (cpInfo == null || info == null) {
            return;
        }
        HashMap<String, String> roleData = new HashMap<>();
        roleData.put("zone_id", zoneId);
        roleData.put("zone_name", zoneName);
        roleData.put("role_id", roleId);
        roleData.put("role_name", roleName);
        roleData.put("role_level", roleLevel);
        // notify_url is sent only when given; an empty or null url leaves the key out.
        if (!TextUtils.isEmpty(url)) {
            roleData.put("notify_url", url);

        }
        createOrder(activity, roleData, info);
    }

    public void setCPInfo(CPInfo cpInfo) {
        // Writes sInstance, which is this same object.
        sInstance.cpInfo = cpInfo;
    }

    public CPInfo getCPInfo() {
        return this.cpInfo;
    }

    public void readNewConfig(Activity act, ZenvoNoSDKListener sdkListener) {
        // With a dispatcher the config callback decides: when SDKConfig says not to use the
        // built-in login, the dispatcher's sdkInit runs with its own wrapper around the game's
        // listener. The pushed message in the launching intent is checked last.
        if (mDispatch != null) {
            SDKConfig.readNewConfig(act, new SDKConfig.UserThirdListener() {
                @Override
                public void callback(boolean isAfLogin) {
                    LogUtil.d("ZenvoNoPaySDK", "UserThirdListener:" + !isAfLogin);
                    if (!isAfLogin) {
                        mDispatch.sdkInit(act, new ZenvoNoSDKListenerWrapper(sdkListener));
                    }
                }
            });

        } else {
            SDKConfig.readNewConfig(act);
        }
        // getArea uses the stored game activity, not act; the two are the same when called from
        // init.
        SDKConfig.getArea(mActivity);
        // This check runs right after readNewConfig returns and uses whatever SDKConfig holds
        // then; outside fusion mode init success fires at once through the wrapper, which sets
        // isInitOK, while in fusion mode it is left to the dispatcher.
        if (!isUseFusionSdk()){
            LogUtil.e(getClass().getSimpleName(), "初始化成功");
            this.sdkListener.onInitSuccess();
        }
        toastPushMsg(mActivity);

    }


    private void toastPushMsg(Activity act) {
        StringBuilder msg = new StringBuilder();
        // Reads the launch intent's extras; only type "1" with a non-empty msg shows an alert, any
        // other value is only logged.
        if (act.getIntent().getExtras() != null) {
            for (String key : act.getIntent().getExtras().keySet()) {
                msg.append("键：" + key + "-值：" + act.getIntent().getExtras().get(key) + "\n");
            }
            LogUtil.d("ZenvoNoPaySDK", "toastPushMsg:--" + msg.toString());
            // The values are cast to String, so extras under type and msg must be strings.
            String type = (String) act.getIntent().getExtras().get("type");
            String content = (String) act.getIntent().getExtras().get("msg");
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(content)) {
                if (type.equals("1")) {
                    // The SDK init runs on a worker thread: the alert is shown on the UI thread.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAlert(content, act);
                        }
                    });
                }
            }
        }
    }

    private void showAlert(String message, final Activity act) {
        // A null message shows nothing; the dialog is not cancelable, so only the confirm button
        // closes it.
        if (message == null) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(act).setMessage(message).setCancelable(false).setPositiveButton(ZenvoNoPaySDK.getString("anfan_confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create();
        alertDialog.show();

    }

    public void anfanLogout(Activity activity) {

        // Fusion mode hands logout to the dispatcher when isSupport(248) allows; if it does not,
        // or outside fusion mode, the built-in LogoutDialog opens, but only on a live activity.
        if (isUseFusionSdk()) {
            if (mDispatch.isSupport(248)) {
                mDispatch.logout(activity);
                return;
            } else {
                LogUtil.e(TAG, "没有实现第三方logout方法");
            }
        }
        if (activity != null && !activity.isFinishing()) {
            new LogoutDialog(activity).show();
        }
    }

    /**
     * 打开用户中心页面
     */
    public void anfanViewUserInfo(Activity activity) {
        // Opens the user center with no login check, unlike showUserCenter.
        Intent intent = new Intent(activity, UserCenterActivity.class);
        activity.startActivity(intent);

    }

    /**
     * 切换账号
     *
     * @param activity
     */
    public void changeAccount(Activity activity) {
        // In fusion mode the dispatcher switches accounts when isSupport(251) allows, and the rest
        // is skipped.
        if (isUseFusionSdk()) {
            if (mDispatch.isSupport(251)) {
                mDispatch.changeAccount(activity);
                return;
            } else {
                LogUtil.e(TAG, "没有实现第三方changeAccount方法");
            }
        }
        // The user object is kept but marked offline in memory and in UserDao, so isLogin turns
        // false while its name and token stay available for goClickLogin.
        if (userInfo != null) {
            userInfo.setStatus(0);
            UserDao.getInstance(activity).userOffline(userInfo.getId());
        }

        // Float ball, its timer, all SDK activities and dialogs are torn down before the game
        // hears onChangeUser, so the game starts its next login with none of them open.
        removeFloatball();
        FloatBallMgr.getInstance().stopTimerTask();
        BaseActivity.finishAll();
        BaseDialog.dismissAll();
        if (this.sdkListener != null) {
            this.sdkListener.onChangeUser();
        }
    }

    public void gameLogout() {
        // Unlike changeAccount this leaves userInfo's status and the stored user untouched, so
        // isLogin stays true.
        removeFloatball();
        BaseActivity.finishAll();

        if (this.sdkListener != null) {
            this.sdkListener.onLogout();
        }

    }

    public void removeFloatball() {
        // The float ball is only used outside fusion mode, so there is nothing to dismiss then.
        if (isUseFusionSdk()) {
            return;
        }
        FloatMenu.getInstance().dismiss();
    }

    public void silentLogin(final Activity activity) {
        // Returns at once until the wrapper's onInitSuccess has set isInitOK.
        if (!isInitOK) {
            return;
        }
        LogUtil.e(TAG, "silentLogin--isUseFusionSdk:" + isUseFusionSdk());
        if (isUseFusionSdk()){
            // Fusion login goes to the dispatcher when isSupport(247) allows; otherwise it falls
            // through to the built-in flow below.
            if (mDispatch.isSupport(247)) {
                mDispatch.login(activity);
                return;
            }else {
                LogUtil.e(TAG, "没有实现第三方login方法");
            }

        }
        // The activity passed here becomes the game activity that addFloatBall, role reporting and
        // the login fallbacks use.
        mActivity = activity;
        // Only the first stored user is considered. With a username and token it logs in by token
        // when remembering is on (isMemory, default true) and the user was last online (status 1),
        // else it opens the token login screen; e.g. username "abc" with a token but status 0
        // after changeAccount opens the screen. No username, a null entry or an empty list fall
        // back to guest login.
        List<UserInfo> userLists = UserDao.getInstance(activity).getAllUserInfo();
        if (!userLists.isEmpty()) {
            UserInfo user = userLists.get(0);
            if (user != null) {
                LogUtil.e(TAG, "user--from database:" + user.toString());
                if (!TextUtils.isEmpty(user.username)) {
                    if (!TextUtils.isEmpty(user.token)) {
                        if (PreferencesUtil.getBoolean(mActivity, "isMemory", true) && user.getStatus() == 1) {
                            autoLogin(activity, user);
                        } else {
                            goClickLogin(activity, user);
                        }

                    } else {
                        goClickLogin(activity, user);
                    }
                } else {
                    LogUtil.e(TAG, "找到在线用户但username为空");
                    touristLogin(activity);
                }
            } else {
                touristLogin(activity);
            }
        } else {
            LogUtil.e(TAG, "没找到在线用户2");
            touristLogin(activity);
        }
    }

    private void autoLogin(final Activity activity, final UserInfo userInfo) {
        // Logs in with the stored token. On code 1 the parsed user becomes current and is saved;
        // if a listener is set the float ball is added, onLoginSuccess fires and AIHelp gets the
        // user. Any failure reports onLoginFailure and then opens the token login screen for the
        // stored user so the player can retry by hand.
        ApiClient.getInstance().tokenLogin(activity, userInfo.getToken(), new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {
                LogUtil.e(TAG, "autoLogin---beginOnNetWork");
            }

            @Override
            public void succeedOnResponse(int code, String response) {
                LogUtil.e(TAG, "autoLogin---succeedOnResponse");
                if (code == 1) {
                    UserInfo loginUserInfo = UserInfo.newUserInfoWithData(response);
                    if (loginUserInfo != null) {
                        ZenvoNoPaySDK.getInstance().setUserInfo(loginUserInfo);
                        StatisticaUtil.removaLogin(loginUserInfo);
                        UserDao.getInstance(activity).insertUser(loginUserInfo);
                        if (sdkListener != null) {
                            ZenvoNoPaySDK.getInstance().addFloatBall();
                            StatisticaUtil.initLoginAndRegister(loginUserInfo);
                            sdkListener.onLoginSuccess(loginUserInfo.getOpenId(), loginUserInfo.getToken(), loginUserInfo.getCountry_2code());
                            try {
                                // ZenvoNoPaySDK.this.userInfo is the freshly stored login user,
                                // not the userInfo parameter, which is the entry read from the
                                // database.
                                updateUserInfo(activity, ZenvoNoPaySDK.this.userInfo.getId(),
                                        ZenvoNoPaySDK.this.userInfo.getUsername(), ZenvoNoPaySDK.this.userInfo.getFee());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A response that does not parse into a user is handled as a failure with
                        // a parse message.
                        failedOnError(code, "json" + getString("af_parse_exception"));
                    }
                } else {
                    failedOnError(code, response);
                }
            }

            @Override
            public void failedOnError(int code, String error) {
                ToastUtil.toastShort(activity, error);
                LogUtil.e(TAG, "autoLogin---登录失败code：" + code + ";msg:" + error);
                StatisticaUtil.errorReporting(activity, code, UrlBuilder.buildUrl("api/account/token/login"));
                if (sdkListener != null) {
                    sdkListener.onLoginFailure(error);
                }
                // userInfo here is the parameter, the stored user, and the screen opens on
                // mActivity.
                goClickLogin(mActivity, userInfo);
            }
        });
    }

    public void addFloatBall() {
        // Starts the float ball timer and marks mActivity as the top activity on every login, then
        // registers lifecycle callbacks for it only the first time; the callbacks use mActivity as
        // it is when they fire.
        FloatBallMgr.getInstance().startTimerTask();
        ActivityManager.getInstance().setTopActivity(mActivity);
        // One listener per game activity: a later login of the same activity adds none.
        if (floatBallActivity == mActivity) {
            return;
        }
        floatBallActivity = mActivity;
        registerGameActivityLifeCallback(mActivity, new ActivityLifecycleDefault() {
            @Override
            public void activityOnCreate(Bundle savedInstanceState) {
                LogUtil.e(TAG, "cece--activityOnCreate");
            }

            @Override
            public void activityOnDestroy() {
                LogUtil.e(TAG, "cece--activityOnDestroy");
                isAdd = false;
                StatisticaUtil.OnDestroy(mActivity);
            }

            @Override
            public void activityOnPause() {
                LogUtil.e(TAG, "cece--activityOnPause");
                LogUtil.e(TAG, "移除浮动球");
                // The return in fusion mode skips the pause statistics as well as hiding the float
                // menu.
                if (isUseFusionSdk()){
                    return;
                }
                FloatMenu.getInstance().dismiss();
                StatisticaUtil.onPause(mActivity);
            }

            @Override
            public void activityOnResume() {
                LogUtil.e(TAG, "cece--activityOnResume");
                // The ball comes back only for a logged-in user, outside fusion mode, when the
                // last role report set is_show_ball to "1".
                if (isLogin() && !isUseFusionSdk() && is_show_ball.equals("1")) {
                    LogUtil.e(TAG, "增加浮动球1");
                    FloatMenu.getInstance().initFloatBall(mActivity, is_show_ball);
                }
                StatisticaUtil.onResume(mActivity);
                ActivityManager.getInstance().setTopActivity(mActivity);


            }

            @Override
            public void activityOnStart() {
                // onStart restarts the timer that onSaveInstanceState stops.
                isAppForeground = true;
                LogUtil.e(TAG, "cece--activityOnStart");
                FloatBallMgr.getInstance().startTimerTask();
            }

            @Override
            public void activityOnStop() {
                LogUtil.e(TAG, "cece--activityOnStop");
                StatisticaUtil.onStop(mActivity);
                // While stopped the app is marked as in the background and no activity is
                // registered as top.
                isAppForeground = false;
                ActivityManager.getInstance().setTopActivity(null);
            }

            @Override
            public void activitySaveInstance(Bundle outState) {
                LogUtil.e(TAG, "cece--activitySaveInstance");
                FloatBallMgr.getInstance().stopTimerTask();
            }
        });
    }

    /**
     * 绑定账号接口
     */
    public void showBindAccount(Activity activity) {
        Intent intent = new Intent(activity, LinkAccountActivity.class);
        activity.startActivity(intent);

    }

    public void touristLogin(final Activity activity) {
        // e.g. "04719283"; the account is a string, so leading zeros are kept.
        String account = getRandNum(8);
        ApiClient.getInstance().guestLogin(activity, account, new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {
                LogUtil.i(TAG, "touristLogin---开始登录");
            }

            @Override
            public void succeedOnResponse(int code, String response) {
                LogUtil.i(TAG, "touristLogin---登录成功");
                if (code == 1) {
                    // The parsed user goes straight into the field; if parsing fails the field
                    // becomes null and the call is handled as a failure.
                    userInfo = UserInfo.newUserInfoWithData(response);
                    if (userInfo != null) {
                        ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
                        StatisticaUtil.removaLogin(userInfo);
                        UserDao.getInstance(activity).insertUser(userInfo);
                        if (sdkListener != null) {
                            ZenvoNoPaySDK.getInstance().addFloatBall();
                            // Guest login also reports a one-key registration, unlike autoLogin.
                            StatisticaUtil.onekeyregister(userInfo);
                            StatisticaUtil.initLoginAndRegister(userInfo);
                            sdkListener.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken(), userInfo.getCountry_2code());
                            try {
                                updateUserInfo(activity, userInfo.getId(), userInfo.getUsername(), userInfo.getFee());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        failedOnError(code, response);
                    }
                } else {
                    failedOnError(code, response);
                }

            }

            @Override
            public void failedOnError(int code, String error) {
                // Unlike autoLogin, a failed guest login opens no other screen; the game only gets
                // onLoginFailure.
                LogUtil.i(TAG, "touristLogin---failedOnError:" + error + ";errCode:" + code);
                ToastUtil.toastShort(activity, error);
                StatisticaUtil.errorReporting(activity, code, UrlBuilder.buildUrl("api/account/guest/login"));
                if (sdkListener != null) {
                    sdkListener.onLoginFailure(error);
                }

            }
        });
    }

    public Activity getGameActivity() {
        return mActivity;
    }

    /**
     * 获取推送token并订阅主题
     *
     * @param activity
     */
    public void getInstanceId(final Activity activity) {
        // Asks Firebase Messaging for the push token; on success the token goes to the game
        // through onRealNameRegister and to the server, then topics are subscribed. A failed task
        // only logs a warning.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (!task.isSuccessful()) {
                            LogUtil.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        if (task.getResult() != null) {
                            // Get new Instance ID token
                            String token = (String) task.getResult();
                            if (sdkListener != null) {
                                sdkListener.onRealNameRegister(token);
                            }
                            StatisticaUtil.sendRegistrationToServer(activity, token);
                            LogUtil.d(TAG, "getInstanceId----token--" + token);
                            subscribingTopic();
                        }
                    }
                });
    }

    public void updateUserInfo(Activity activity, String userId, String userName, int curRecharge, String serverId, int vipLevel, String war_power, String role_faction) throws JSONException {
        // Sends account and role data to AIHelp and installs session callbacks that keep the
        // game's GM notification flag and the float ball tip in step with unread messages.
        String id = "";
        String username = "";
        JSONObject customData = null;
        int payNum = 0;
        // Account id, name and fee come from the current user, or from the anfengws preferences
        // (ucid, username, fee) when there is none.
        if (ZenvoNoPaySDK.getInstance().getUserInfo() != null) {
            id = ZenvoNoPaySDK.getInstance().getUserInfo().getId();
            username = ZenvoNoPaySDK.getInstance().getUserInfo().getUsername();
            payNum = ZenvoNoPaySDK.getInstance().getUserInfo().getFee();
        } else {
            SharedPreferences sp = mActivity.getSharedPreferences("anfengws", Context.MODE_PRIVATE);
            payNum = sp.getInt("fee", 0);
            id = sp.getString("ucid", "");
            username = sp.getString("username", "");
        }
        // AF_APPID is read again from manifest metadata; a missing package leaves appId empty and
        // the update still goes ahead.
        String packName = activity.getPackageName();//当前应用的包名
        String appId = "";
        try {

            //一定要是128不然拿不到metaData
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(packName,
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            if (metaData != null) {
                appId = String.valueOf(metaData.getInt("AF_APPID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Nothing reaches AIHelp when the account id is null.
        if (id != null) {
            customData = new JSONObject();
            customData.put("appid", appId);
            customData.put("imei", DeviceUtil.getImei(activity));

            // curRecharge is stored as role_level while total_recharge takes the account fee;
            // setRoleData passes the role level in this slot.
            customData.put("role_level", curRecharge);
            customData.put("total_recharge", payNum);
            customData.put("role_id", userId);
            customData.put("role_name", userName);
            customData.put("vip_level", vipLevel);
            customData.put("war_power", war_power);
            customData.put("role_faction", role_faction);

            AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                    // User Id or User Name is required.
                    .setUserId(id)
                    .setUserName(username)
                    .setServerId(serverId)
                    .setCustomData(customData.toString())
                    .build());

            // Opening a session counts as reading: the flag is cleared, saved as false, and the
            // tip set to AIHelp1.
            AIHelpSupport.setOnAIHelpSessionOpenCallback(new OnAIHelpSessionOpenCallback() {
                @Override
                public void onAIHelpSessionOpened() {
                    if (sdkListener != null) {
                        sdkListener.onGMNotification(false);
                        PreferencesUtil.put(activity, "isMsgCount", false);
                        FloatMenu.getInstance().setFloatBallTip("AIHelp1");
                    }
                }
            });
            AIHelpSupport.setOnAIHelpSessionCloseCallback(new OnAIHelpSessionCloseCallback() {
                @Override
                public void onAIHelpSessionClosed() {
                    // After a session closes, unread count polling starts; the first count decides
                    // the flag (above 0 gives true and tip AIHelp, otherwise false and AIHelp1),
                    // then startUnreadMessageCountPolling is called again with null.
                    AIHelpSupport.startUnreadMessageCountPolling(new OnMessageCountArrivedCallback() {
                        @Override
                        public void onMessageCountArrived(int messageCount) {
                            if (sdkListener != null) {
                                if (messageCount > 0) {
                                    sdkListener.onGMNotification(true);
                                    PreferencesUtil.put(activity, "isMsgCount", true);
                                    FloatMenu.getInstance().setFloatBallTip("AIHelp");
                                } else {
                                    sdkListener.onGMNotification(false);
                                    PreferencesUtil.put(activity, "isMsgCount", false);
                                    FloatMenu.getInstance().setFloatBallTip("AIHelp1");
                                }
                            }
                            AIHelpSupport.startUnreadMessageCountPolling(null);

                        }
                    });
                }
            });

            // While isRegister is false, the saved isMsgCount value (default true) goes to the
            // game at once, so its badge starts from the last known state.
            if (!isRegister) {
                Boolean isMsgCount = PreferencesUtil.getBoolean(activity, "isMsgCount", true);
                if (sdkListener != null) {
                    sdkListener.onGMNotification(isMsgCount);
                }
            }
            LogUtil.i("ZenvoNoPaySDK", "SDKVersion" + getSdkVersion());

        }

    }

    public String getSdkVersion() {
        return Profile.SDK_VERSION_NAME;
    }

    public void updateUserInfo(Activity activity, String userId, String userName, int curRecharge) throws JSONException {


        // Used after login: the previous AIHelp user is reset first, then id and name are set with
        // the appid, the getImei value and the recharge total. Callers pass the user's id,
        // username and fee.
        AIHelpSupport.resetUserInfo();
        String packName = activity.getPackageName();//当前应用的包名
        String appId = "";
        try {


            //一定要是128不然拿不到metaData
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(packName,
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            if (metaData != null) {

                appId = String.valueOf(metaData.getInt("AF_APPID"));

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        JSONObject customData;
        customData = new JSONObject();
        customData.put("appid", appId);
        customData.put("imei", DeviceUtil.getImei(activity));

        customData.put("total_recharge", curRecharge);

        AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                // User Id or User Name is required.
                .setUserId(userId)
                .setUserName(userName)
                .setCustomData(customData.toString())
                .build());

    }

    private void subscribingTopic() {
        // Subscribes to the "all" topic and to one language topic; each subscription only logs its
        // result.
        FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        String msg = "msg all subscribed";
                        if (!task.isSuccessful()) {
                            msg = "msg all subscribe_failed";
                        }
                        LogUtil.d(TAG, "subscribe all Topic---msg:" + msg);

                    }
                });
        // The system locale is used, not the app's, written as language-country.
        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale = configuration.locale;
        String local = locale.getLanguage() + "-" + locale.getCountry();
        String topic = "zh-cn";
        // e.g. zh-CN gives zh-cn, zh-TW or zh-HK gives zh-tw, en-US gives zh-us, and ja-JP matches
        // nothing and keeps the zh-cn default. contains is used, so any locale string holding "en"
        // falls into the third case.
        if (local.equals("zh-CN")) {
            topic = "zh-cn";
        } else if (local.contains("zh")) {
            topic = "zh-tw";
        } else if (local.contains("en")) {
            topic = "zh-us";
        }
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        String msg = "msg language subscribed";
                        if (!task.isSuccessful()) {
                            msg = "msg language subscribe_failed";
                        }
                        LogUtil.d(TAG, "subscribe language Topic---msg:" + msg);
                    }
                });
    }

    /**
     * 分享接口
     */
    public static void showShareInviteRequest(Activity act, String roleId,RequestCallback callBack) {
        StatisticaUtil.showShareInviteRequest(act,roleId,callBack);
    }

    public static void showADRequest(Activity act,final RequestCallback callBack) {
    }

    /**
     * 上报角色信息
     */
    public void setRoleData(final Activity activity, final String roleId, final String roleName, final int roleLevel, final String zoneId,
                            final String zoneName, String openId, final int vipLevel, final String warPower, final String roleFaction) {
        // Reports the role to the server and, in fusion mode, to the dispatcher too; the
        // dispatcher is called before the request and gets no war power or faction.
        HashMap<String, String> data = new HashMap<>();
        data.put("zone_id", zoneId);
        data.put("zone_name", zoneName);
        data.put("role_id", roleId);
        data.put("role_level", String.valueOf(roleLevel));
        data.put("role_name", roleName);
        data.put("openid", openId);
        data.put("vip_level", String.valueOf(vipLevel));
        // warPower and roleFaction must be non-null; empty values are left out of the request.
        if (!warPower.isEmpty()) {
            data.put("war_power", warPower);
        }
        if (!roleFaction.isEmpty()) {
            data.put("role_faction", roleFaction);
        }
        if (isUseFusionSdk()) {
            mDispatch.setRoleData(activity, roleId, roleName, roleLevel, zoneId, zoneName, vipLevel);
        }
        // The request callback is built on mActivity, while statistics and AIHelp use the activity
        // argument.
        HttpTasks.postRequest(activity, "api/user/report_role", data, new UserResponse(
                mActivity) {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void succeedOnResponse(int code, String response) {
                // Only code 1 changes state; any other code is dropped without a callback.
                if (code == 1) {
                    Role role = new Role();
                    role.zoneId = zoneId;
                    role.zoneName = zoneName;
                    role.roleId = roleId;
                    role.roleName = roleName;
                    role.newLevel = roleLevel;
                    role.vipLevel = vipLevel;
                    role.warPower = warPower;
                    role.roleFaction = roleFaction;
                    // With no current user the Role is built but not stored.
                    if (userInfo == null) {
                    } else {
                        userInfo.setRole(role);
                    }
                    LogUtil.e(TAG, "角色上传成功" + response);
                    try {
                        // AIHelp is updated first, so a JSON error in the fields below still
                        // leaves AIHelp current but skips the float ball setup.
                        updateUserInfo(activity, roleId, roleName, roleLevel, zoneId, vipLevel, warPower, roleFaction);
                        JSONObject jsonData = new JSONObject(response);
                        // is_show_ball is used now to set up the ball and later by the resume
                        // callback.
                        is_show_ball = jsonData.getString("is_show_ball");
                        community_url=jsonData.getString("community_url");
                        is_new =jsonData.getBoolean("is_new");
                        LogUtil.e(TAG, "初始化悬浮球");
                        if (is_new){
                            FloatMenu.getInstance().setFloatBallTip("Pack");
                        }
                        FloatMenu.getInstance().initFloatBall(mActivity, is_show_ball);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedOnError(int code, String error) {
                // A failed report only goes to statistics; the game is not told.
                StatisticaUtil.errorReporting(activity, code, UrlBuilder.buildUrl("api/user/report_role"));
            }
        });

    }

    public static void registerGameActivityLifeCallback(final Activity targetActivity, final ActivityLifecycleDefault activityLifecycleDefault) {
        // Narrows the app-wide lifecycle callbacks to one activity by identity and forwards each
        // event. The callback removes itself when that activity is destroyed, so a recreated
        // activity, being a new object, needs a new registration. Without _initFB nothing is
        // registered.
        if (mApp == null) {
            LogUtil.e("ZenvoNoSdk", "please complete sdk_plugin  initialization first");

            return;
        }
        mApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (targetActivity == activity) {
                    activityLifecycleDefault.activityOnCreate(savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (targetActivity == activity) {
                    activityLifecycleDefault.activityOnStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (targetActivity == activity) {
                    activityLifecycleDefault.activityOnResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (targetActivity == activity) {
                    activityLifecycleDefault.activityOnPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (targetActivity == activity) {
                    activityLifecycleDefault.activityOnStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if (targetActivity == activity) {
                    activityLifecycleDefault.activitySaveInstance(outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (targetActivity == activity) {
                    activityLifecycleDefault.activityOnDestroy();
                    // Unregistering after forwarding destroy means the callback receives no
                    // further events.
                    mApp.unregisterActivityLifecycleCallbacks(this);
                }
            }

        });


    }

    public static void setRnd(String rnd) {
        ZenvoNoPaySDK.rnd = rnd;
    }

    public static void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return isDebugMode;
    }

    public static String getRnd() {
        return rnd;
    }

    /**
     * Each digit is Math.random()*10 truncated, so it always falls between 0 and 9. The result
     * holds exactly digits characters.
     */
    private String getRandNum(int digits) {
        String retStr = "";
        for (int i = 0; i < digits; i++) {
            int randNum = (int) (Math.random() * 10);
            // Appending the int as text keeps leading zeros, so 0 then 4 gives "04".
            retStr += randNum;
        }
        return retStr;
    }

    public static String getShare_url() {
        return share_url;
    }

    public static void setShare_url(String share_url) {
        ZenvoNoPaySDK.share_url = share_url;
    }

    public void goClickLogin(Activity act) {
        // Needs a current user; without one it only logs.
        if (userInfo != null) {
            goClickLogin(act, userInfo);
        } else {
            LogUtil.e(TAG, "goClickLogin--用户信息为空");
        }
    }

    private void goClickLogin(Activity act, UserInfo userInfo) {
        Intent i = new Intent(act, LoginUseTokenActivity.class);
        // Opens the token login screen with the stored token; the mobile number is shown as the
        // account name when present, otherwise the username.
        if (TextUtils.isEmpty(userInfo.mobile)) {
            i.putExtra("username", userInfo.getUsername());
        } else {
            i.putExtra("username", userInfo.getMobile());
        }
        i.putExtra("token", userInfo.getToken());
        act.startActivity(i);
    }

    private void goNormalLogin(UserInfo userInfo) {
        // Password login screen on mActivity; prefers the mobile number and adds the stored
        // password only when it is not empty.
        Intent i = new Intent(mActivity, LoginActivity.class);
        if (!TextUtils.isEmpty(userInfo.mobile)) {
            i.putExtra("username", userInfo.getMobile());
        } else {
            i.putExtra("username", userInfo.getUsername());
        }
        if (!TextUtils.isEmpty(userInfo.password)) {
            i.putExtra("password", userInfo.password);
        }
        mActivity.startActivity(i);
    }

    public ZenvoNoSDKListener getSdkListener() {
        return sdkListener;
    }

    public void init(Activity activity, ZenvoNoSDKListener sdkListener) {
        // Logging is switched on here whatever _initFB chose from log.en.
        LogUtil.setLogEnabled(true);
        mActivity = activity;
        // The game's listener is wrapped before anything can call it, so init success and login
        // success pass through the wrapper.
        setSdkListener(new ZenvoNoSDKListenerWrapper(sdkListener));
        StatisticaUtil.initSDK(mActivity);
        try {
            // A missing package reports onInitFailure, but setup below still runs because the
            // wrapper has already been set.
            initFromMetaData(mActivity);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            if (this.sdkListener != null)
                this.sdkListener.onInitFailure("metaData" + getString("af_msg_exception"));
        }
        if (this.sdkListener != null) {
            DeviceUtil.init(mActivity);
            // sdkListener here is the parameter, the game's own listener; readNewConfig wraps it
            // separately only for the dispatcher.
            readNewConfig(activity, sdkListener);

        }
    }

    private void setSdkListener(ZenvoNoSDKListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    /**
     * 暂无
     */
    public void destoryBanner() {

    }

    public void setOnGuideRealCancelListener(OnGuideRealCancelListener onGuideRealCancelListener) {
        this.onGuideRealCancelListener = onGuideRealCancelListener;
    }

    public void setOnGuideRealSuccessListener(OnGuideRealSuccessListener onGuideRealSuccessListener) {
        this.onGuideRealSuccessListener = onGuideRealSuccessListener;
    }

    public OnGuideRealSuccessListener getOnGuideRealSuccessListener() {
        return onGuideRealSuccessListener;
    }

    public OnGuideRealCancelListener getOnGuideRealCancelListener() {
        return onGuideRealCancelListener;
    }

    public void showUserCenter(Activity activity) {
        // Logged-in-only version of anfanViewUserInfo.
        if (isLogin()) {
            Intent it = new Intent();
            it.setClass(activity, UserCenterActivity.class);
            activity.startActivity(it);
        } else {
            LogUtil.e("ZenvoNoPaySDK", "no login");
        }
    }

    /**
     * 暂无
     *
     * @param activity
     */
    public void validateIntegration(Activity activity) {

    }

    /**
     * Wraps the game's listener and forwards every callback unchanged. The additions are
     * onInitSuccess, which first sets isInitOK (silentLogin returns early until that flag is set),
     * and onLoginSuccess, which then asks for the notices.
     */
    private class ZenvoNoSDKListenerWrapper implements ZenvoNoSDKListener {
        ZenvoNoSDKListener mBase;

        ZenvoNoSDKListenerWrapper(ZenvoNoSDKListener base) {
            mBase = base;
        }

        @Override
        public void onInitSuccess() {
            // Set before forwarding, so a silentLogin made inside the game's onInitSuccess is not
            // dropped.
            isInitOK = true;
            mBase.onInitSuccess();

        }

        @Override
        public void onInitFailure(String error) {
            mBase.onInitFailure(error);

        }

        @Override
        public void onLoginSuccess(String openId, String token, String country) {
            mBase.onLoginSuccess(openId, token, country);
            // Notices are requested after the game has handled the login, for the stored game
            // activity.
            NoticeMgr.getInstance().requestNotice(mActivity);

        }

        @Override
        public void onLoginFailure(String error) {
            mBase.onLoginFailure(error);

        }

        @Override
        public void onLoginCancel() {
            mBase.onLoginCancel();

        }

        @Override
        public void onRealNameRegister(String msg) {
            mBase.onRealNameRegister(msg);

        }

        @Override
        public void onLogout() {
            mBase.onLogout();

        }

        @Override
        public void onChangeUser() {
            mBase.onChangeUser();

        }

        @Override
        public void onPaySuccess(String orderId, String msg) {
            mBase.onPaySuccess(orderId, msg);

        }

        @Override
        public void onPayCancel() {
            mBase.onPayCancel();

        }

        @Override
        public void onPayFailure(String msg, String reason) {
            mBase.onPayFailure(msg, reason);

        }

        @Override
        public void onPayUnderway(String orderId) {
            mBase.onPayUnderway(orderId);

        }

        @Override
        public void onGMNotification(boolean status) {
            mBase.onGMNotification(status);

        }

        @Override
        public void onBindAccountSuccess(String username) {
            mBase.onBindAccountSuccess(username);

        }
    }
}
