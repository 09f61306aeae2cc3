/*
 * Holds SDK settings in static fields. readNewConfig fills them from the server's initialize
 * response through package-private setters, and getArea fills the area-code list. Most getters
 * fall back to SDKConfigDefault when a field is empty or zero, so callers get a usable value
 * before a request succeeds or without one. The fallback login URLs are built at call time from
 * the HttpUtil and DeviceUtil identifiers. Public setters and the internal Value setters write the
 * same fields, so the last write wins, and a later readNewConfig overwrites values the app set.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.entity.AreaCode;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.UrlBuilder;

import api.ApiClient;

import pay.DeviceUtil;
import pay.HttpUtil;

public class SDKConfig {
    /**
     * Null until getArea finishes; after a failure it holds the six built-in entries from
     * getDefaultArea.
     */
    public static List<AreaCode> areaList;
    public static final String TAG = "SDKConfig";
    private static String servicePhone, serviceQQ, downloadAPKUrl, downloadAPKTxt, serviceUrl, wei_bo_login_url, protocolUrl, qq_login_url, aboutUSUrl;
    /**
     * Zero means unset and makes getBindPrompt return DEFAULT_BIND_PROMPT.
     */
    private static long bindPrompt;//绑定手机提示间隔再此之后才会提示绑定手机
    /**
     * getHeartTime and getOnlineDuration use it only when it is above 2000; anything else falls
     * back to the default interval.
     */
    private static int heartTime;   // 心跳时间间隔
    /**
     * Zero means unset; getDelaylogin then returns 10000.
     */
    private static int delaylogin;
    private static String payByRengong;
    /**
     * Empty until the config supplies facebook_home_url; isFaceBookInit tests this emptiness.
     */
    public static String facebook_fanc_url ="";
    public static String facebook_id ="";
    private static String shareUrl;
    public static Boolean bind_phone_need =false;
    /**
     * Five until the config's allow_sub_num replaces it.
     */
    private static int allowSubNum = 5;
    public static Boolean bind_email =false;
    public static boolean is_google =false;
    /**
     * Passed to UserThirdListener after a successful config read.
     */
    private static boolean af_login = false;

    /**
     * Receives af_login after a successful read and false on any failure.
     */
    interface UserThirdListener{
        void callback(boolean isAfLogin);
    }

    /**
     * Code 1 rebuilds areaList from data.area, each entry giving a name and an area string. Any
     * other code or any exception goes to failedOnError, which reports the area URL and replaces
     * the list with the defaults. A list partly filled before an exception is therefore discarded.
     */
    public static void getArea(final Activity activity) {
        ApiClient.getAppApi().requestArea(activity,new RequestCallback<String>(){
            @Override
            public void succeedOnResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 1) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray area = data.getJSONArray("area");
                        areaList = new ArrayList<>();
                        for (int i=0; i<area.length();i++){
                            JSONObject jsonObject = area.getJSONObject(i);
                            String name = jsonObject.getString("name");
                            String areaNumber = jsonObject.getString("area");
                            AreaCode areaCode = new AreaCode(name,areaNumber);
                            areaList.add(areaCode);
                        }
                    } else {
                        failedOnError(0, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failedOnError(0, "");
                }
            }

            @Override
            public void failedOnError(int rspCode, String errMessage) {
                StatisticaUtil.errorReporting(activity,rspCode, UrlBuilder.buildUrl("api/app/area"));
                resetArea();
            }

            @Override
            public void beginOnNetWork() {

            }
        });
    }

    /**
     * Package-level entry that restores the built-in area list.
     */
    static void resetArea() {
        getDefaultArea();
    }

    /**
     * A code other than 1, or a missing mandatory key (read with get*, so it throws), takes the
     * failure path, which reports the error and calls the listener with false. Setters that ran
     * before the throw keep their new values. Optional keys are checked with has() first.
     */
    public static void readNewConfig(final Activity act,final UserThirdListener listener) {
        ApiClient.requestInitialize(act,new RequestCallback<String>(){
            @Override
            public void succeedOnResult(String result) {
                LogUtil.e(TAG, "init ---success");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    String data = object.getString("data");
                    // When code is not 1, no setter runs and the failure path calls the listener
                    // with false.
                    if (code == 1) {
                        LogUtil.e(TAG, "设备信息上传成功:"+data);
                        JSONObject dataJson = new JSONObject(data);
                        // These two are stored before the service object is read, so a response
                        // lacking service still changes them.
                        setAllowSubNumValue(dataJson.getInt("allow_sub_num"));
                        setAfLogin(dataJson.getBoolean("af_login"));

                        JSONObject jsonObjectService = dataJson.getJSONObject("service");
                        setServiceQQValue(jsonObjectService.getString("qq"));
                        setServiceUrlValue(jsonObjectService.getString("page"));
                        setServicePhoneValue(jsonObjectService.getString("phone"));
                        setShareUrlValue(jsonObjectService.getString("share"));
                        // interval is stored raw; getHeartTime applies the 2000 threshold when the
                        // value is read.
                        setHeartTime(jsonObjectService.getInt("interval"));
                        // Without af_download the download URL keeps its earlier value.
                        if(jsonObjectService.has("af_download")){
                            setAfDownloadUrl(jsonObjectService.getString("af_download"));
                        }

                        JSONObject jsonObjectThreeAuth = dataJson.getJSONObject("oauth_login");
                        JSONObject qq= jsonObjectThreeAuth.getJSONObject("qq");
                        setQqLoginUrl(qq.getString("url"));
                        JSONObject weibo= jsonObjectThreeAuth.getJSONObject("weibo");
                        setWeiBoLoginUrl(weibo.getString("url"));

                        JSONObject jsonObjectProtocol = dataJson.getJSONObject("protocol");
                        setProtocolUrlValue(jsonObjectProtocol.getString("url"));
                        // The optional keys below leave their fields unchanged when absent, so
                        // values from an earlier read persist.
                        if(dataJson.has("facebook_home_url")){
                            facebook_fanc_url = dataJson.getString("facebook_home_url");
                        }
                        if(dataJson.has("facebook_id")){
                            facebook_id =dataJson.getString("facebook_id");
                        }
                        if(dataJson.has("is_google")){
                            is_google = dataJson.getBoolean("is_google");
                        }

                        if(dataJson.has("bind_phone")){
                            // When bind_phone is present it must hold need; otherwise the failure
                            // path runs after the earlier setters have already taken effect.
                            JSONObject bind_phone = dataJson.getJSONObject("bind_phone");
                            bind_phone_need = bind_phone.getBoolean("need");
                        }
                        if(dataJson.has("bind_email")){
                            bind_email =dataJson.getBoolean("bind_email");
                        }
                        // Reached only after every mandatory key was read.
                        if(listener!=null) {
                            listener.callback(SDKConfig.isAfLogin());
                        }
                    } else {
                        failedOnError(0, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "json解析失败");
                    failedOnError(0, "");
                }
            }

            @Override
            public void failedOnError(int rspCode, String errMessage) {
                LogUtil.e(TAG, "init ---fail:" + rspCode);
                StatisticaUtil.errorReporting(act,rspCode, UrlBuilder.buildUrl("api/app/initialize"));
                if(listener!=null) {
                    listener.callback(false);
                }
            }

            @Override
            public void beginOnNetWork() {
                LogUtil.e(TAG, "init ---start");
            }
        });
    }

    /**
     * Same request with no listener; the results are only stored.
     */
    public static void readNewConfig(Activity act){
        readNewConfig(act,null);

    }


    public static int getAllowSubNum() {
        return allowSubNum;
    }

    public static void setAllowSubNum(int allowSubNum) {
        SDKConfig.allowSubNum = allowSubNum;
    }
    /**
     * Internal twin of setAllowSubNum, used by readNewConfig.
     */
    static void setAllowSubNumValue(int value) {
        allowSubNum = value;
    }

    /**
     * @return 获取关于我们页面链接
     */
    public static String getAboutUSUrl() {
        // readNewConfig never sets aboutUSUrl, so only setAboutUSUrl changes it; null or empty
        // gives the default.
        return TextUtils.isEmpty(aboutUSUrl) ? SDKConfigDefault.DEFAULT_ABOUT_US_URL : aboutUSUrl;
    }

    /**
     * @return 获取绑定手机提示时间
     */
    public static long getBindPrompt() {
        // Zero means unset; any stored value, even a negative one, is returned as it is.
        return bindPrompt == 0 ? SDKConfigDefault.DEFAULT_BIND_PROMPT : bindPrompt;
    }

    public static String getDownloadAPKTxt() {
        // Only setDownloadAPKTxt fills this field; the default text comes from the SDK string
        // resource af_game.
        return TextUtils.isEmpty(downloadAPKTxt) ? SDKConfigDefault.DEFAULT_DOWNLOAD_TXT : downloadAPKTxt;
    }

    /**
     * @return 获取下载的url
     */
    public static String getDownloadAPKUrl() {
        // Filled either by af_download from the config or by setDownloadAPKUrl.
        return TextUtils.isEmpty(downloadAPKUrl)
                ? SDKConfigDefault.DEFAULT_AF_DOWNLOAD_URL
                : downloadAPKUrl;
    }

    /**
     * @return 心跳请求间隔
     */
    public static int getHeartTime() {
        // Debug mode overrides the server value with 600000. Otherwise an interval of 30000 is
        // returned as it is, while 2000 or 0 both give 60000.
        if (ZenvoNoPaySDK.isDebugMode()) {
            return SDKConfigDefault.DEFAULT_DEBUG_REQUEST_INTERVAL;
        }
        return heartTime > 2 * 1000 ? heartTime : SDKConfigDefault.DEFAULT_REQUEST_INTERVAL;
    }

    public static void setPayByRengong(String payByRengong) {
        SDKConfig.payByRengong = payByRengong;
    }

    /**
     * @return 获取协议页面链接
     */
    public static String getProtocolUrl() {
        return TextUtils.isEmpty(protocolUrl) ? SDKConfigDefault.DEFAULT_PROTOCOL_URL : protocolUrl;
    }

    public static String getQq_login_url() {
        // The fallback is rebuilt on every call and never stored, so it reflects the current
        // identifiers.
        return TextUtils.isEmpty(qq_login_url) ? setDefaultThirdLoginUrl(SDKConfigDefault.getDefaultQqLoginUrl()) : qq_login_url;
    }

    /**
     * 直接获取QQ appid
     * @return QQ 登录Id
     */
    public static String getQqAppId() {
        return "YOUR_QQ_APP_ID";
    }

    /**
     * @return 获取客服电话号码
     */
    public static String getServicePhone() {
        return TextUtils.isEmpty(servicePhone) ? SDKConfigDefault.DEFAULT_SERVICE__PHONE : servicePhone;
    }

    /**
     * @return 获取客服QQ号码
     */
    public static String getServiceQQ() {
        return TextUtils.isEmpty(serviceQQ) ? SDKConfigDefault.DEFAULT_SERVICE_QQ : serviceQQ;
    }

    /**
     * @return 获取服务页面链接
     */
    public static String getServiceUrl() {
        return TextUtils.isEmpty(serviceUrl) ? SDKConfigDefault.DEFAULT_SERVICE__URL : serviceUrl;
    }

    public static String getShareUrl() {
        // No fallback here: DEFAULT_SHARE_URL is not consulted, and the value stays null until
        // set.
        return shareUrl;
    }

    public static String getWei_bo_login_url() {
        return TextUtils.isEmpty(wei_bo_login_url) ? setDefaultThirdLoginUrl(SDKConfigDefault.getDefaultWeiBoLoginUrl()) : wei_bo_login_url;
    }

    public static void setAboutUSUrl(String aboutUSUrl) {
        SDKConfig.aboutUSUrl = aboutUSUrl;
    }

    /**
     * @param bindPrompt 绑定手机提示时间
     */
    public static void setBindPrompt(long bindPrompt) {
        SDKConfig.bindPrompt = bindPrompt;
    }

    public static void setDownloadAPKTxt(String downloadAPKTxt) {
        SDKConfig.downloadAPKTxt = downloadAPKTxt;
    }

    /**
     * @param downloadAPKUrl ,下载的url
     */
    public static void setDownloadAPKUrl(String downloadAPKUrl) {
        SDKConfig.downloadAPKUrl = downloadAPKUrl;
    }

    /**
     * @param protocolUrl 协议页面链接
     */
    public static void setProtocolUrl(String protocolUrl) {
        SDKConfig.protocolUrl = protocolUrl;
    }

    /**
     * @param servicePhone 设置客服电话
     */
    public static void setServicePhone(String servicePhone) {
        SDKConfig.servicePhone = servicePhone;
    }

    /**
     * @param QQ 设置客服QQ
     */
    public static void setServiceQQ(String QQ) {
        // setServiceQQ and setServiceQQValue write the same field.
        serviceQQ = QQ;
    }

    static void setServicePhoneValue(String value) {
        servicePhone = value;
    }

    static void setServiceQQValue(String value) {
        serviceQQ = value;
    }

    /**
     * @param serviceUrl 服务页面链接
     */
    public static void setServiceUrl(String serviceUrl) {
        SDKConfig.serviceUrl = serviceUrl;
    }

    static void setServiceUrlValue(String value) {
        serviceUrl = value;
    }

    /**
     * 设置分享链接
     *
     * @param value 分享链接
     */
    public static void setShareUrl(String value) {
        shareUrl = value;
    }

    /**
     * 设置分享链接
     *
     * @param value 分享链接
     */
    static void setShareUrlValue(String value) {
        shareUrl = value;
    }

    public static int getDelaylogin() {
        if (delaylogin == 0) {
            return SDKConfigDefault.DEFAULT_DELAY_LOGIN;
        }
        return delaylogin;
    }

    public static void setDelaylogin(int delaylogin) {
        SDKConfig.delaylogin = delaylogin;
    }

    private static void getDefaultArea() {
        // Replaces any list, including a partly built one, with six fixed entries.
        areaList = new ArrayList<>();
        areaList.add(new AreaCode("中国", "86"));
        areaList.add(new AreaCode("澳門", "853"));
        areaList.add(new AreaCode("香港", "852"));
        areaList.add(new AreaCode("臺灣", "886"));
        areaList.add(new AreaCode("Singapore", "65"));
        areaList.add(new AreaCode("Malaysia", "60"));
    }

    public static int getOnlineDuration() {
        if (ZenvoNoPaySDK.isDebugMode()) {
            // Negated interval under the same rules as getHeartTime: 30000 gives -30000, and an
            // unset interval gives -60000.
            return -SDKConfigDefault.DEFAULT_DEBUG_REQUEST_INTERVAL;
        }
        return heartTime > 2 * 1000 ? -heartTime : -SDKConfigDefault.DEFAULT_REQUEST_INTERVAL;
    }

    /**
     * Fallback values read by the getters; the fields that are not final can be reassigned at run
     * time.
     */
    public static class SDKConfigDefault {
        public static final String DEFAULT_AF_DOWNLOAD_URL = "http://appi.platform.example/zhushou.php";
        public static final int DEFAULT_DELAY_LOGIN = 10000;
        /**
         * One minute; the debug interval below is ten minutes.
         */
        public static final int DEFAULT_REQUEST_INTERVAL = 1000 * 60;
        public static final int DEFAULT_DEBUG_REQUEST_INTERVAL = 10 * 60 * 1000;
        public static final boolean DFEAULT_ENABLE_FB = true;
        public static String DEFAULT_ABOUT_US_URL = "http://m.platform.example/about.html";
        /**
         * 72 * 60 * 60 evaluates to 259200.
         */
        public static long DEFAULT_BIND_PROMPT = 72 * 60 * 60;//3天后才会提示绑定手机
        /**
         * Resolved from ZenvoNoPaySDK.getString once, when this nested class is first loaded.
         */
        public static String DEFAULT_DOWNLOAD_TXT = ZenvoNoPaySDK.getString("af_game");
        public static String DEFAULT_PROTOCOL_URL = "http://pay.gamepay.example/service/index";
        public static String DEFAULT_SERVICE__PHONE = "4000000000";
        public static String DEFAULT_SERVICE_QQ = "4000000000";
        public static String DEFAULT_SERVICE__URL = "http://m.platform.example/service.html";
        public static String DEFAULT_SHARE_URL = "";
        private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
        private static String DEFAULT_QQ_LOGIN_BASE_URL = "http://passtest.platform.example/oauth/login/qq?";
        private static String DEFAULT_WEI_BO_LOGIN_BASE_URL = "http://passtest.platform.example/oauth/login/weibo?";
        private static String DEFAULT_BIND_PHONE = "{\"need\":false,\"enforce\":false,\"interval\":2000}";
        private static String DEFAULT_REAL_NAME = "{\"need\":false,\"enforce\":false, \"pay_enforce\": false,\"pay_need\": false}";
        public static boolean IS_REAL_NAME = true;

        static String getDefaultQqLoginUrl() {
            return DEFAULT_QQ_LOGIN_BASE_URL;
        }

        static String getDefaultWeiBoLoginUrl() {
            return DEFAULT_WEI_BO_LOGIN_BASE_URL;
        }
    }

    /**
     * Appends appid, device_id and rid as a query string in key order. Each value is UTF-8
     * URL-encoded, and null or empty values are sent as empty. With appid 12, device_id ab and rid
     * 3 the result is the base followed by appid=12&device_id=ab&rid=3. On any exception the bare
     * base URL is returned.
     */
    private static String setDefaultThirdLoginUrl(String baseUrl) {
        try {
            String appId = HttpUtil.appId;
            String deviceId = DeviceUtil.deviceId;
            Map<String, String> params = new HashMap<>();
            params.put("appid", appId);
            params.put("rid", HttpUtil.rid);
            params.put("device_id", deviceId);
            // Sorting fixes the parameter order, which HashMap iteration alone does not.
            List<String> keyList = new ArrayList<>(params.keySet());
            Collections.sort(keyList);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < keyList.size(); i++) {
                String key = keyList.get(i);
                String value = params.get(key);
                value = TextUtils.isEmpty(value) ? "" : value;
                buffer.append(key + "=" + URLEncoder.encode(value, "utf-8") + "&");
            }
            // Drops the trailing &; the map always holds three keys, so the buffer is never empty
            // here.
            buffer.deleteCharAt(buffer.length() - 1);
            return baseUrl + buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return baseUrl;
        }
    }

    public static String getFacebook_id() {
        return facebook_id;
    }

    static void setWeiBoLoginUrl(String wei_bo_login_url) {
        SDKConfig.wei_bo_login_url = wei_bo_login_url;
    }

    static void setQqLoginUrl(String qq_login_url) {
        SDKConfig.qq_login_url = qq_login_url;
    }

    /**
     * 更新下载地址
     * @param downloadUrl 下载地址
     */
    static void setAfDownloadUrl(String downloadUrl) {
        // Writes the same field as setDownloadAPKUrl.
        downloadAPKUrl = downloadUrl;
    }

    static void setHeartTime(int heartTimeParam) {
        heartTime = heartTimeParam;
    }

    static void setProtocolUrlValue(String url) {
        protocolUrl = url;
    }

    public static Boolean getBind_phone_need() {
        return bind_phone_need;
    }

    /**
     * True once facebook_home_url has arrived non-empty.
     */
    public static  boolean isFaceBookInit(){
        return !TextUtils.isEmpty(SDKConfig.facebook_fanc_url);
    }

    public static Boolean getBind_email() {
        return bind_email;
    }

    public static Boolean getBind_google() {
        return is_google;
    }

    /**
     * Public reader of af_login; the private isAfLogin below returns the same value for
     * readNewConfig.
     */
    public static boolean isIs_af_login() {
        return af_login;
    }

    static void setAfLogin(boolean value) {
        af_login = value;
    }
    private static boolean isAfLogin(){
        return af_login;
    }
}
