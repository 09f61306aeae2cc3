/*
 * Gathers the SDK's server calls behind one object. Each call either passes its arguments
 * unchanged to the AccountApi or MessageApi singleton, or builds a fresh String map and posts it
 * to a relative path through HttpTasks.postRequest. In both cases the caller's RequestCallback is
 * passed straight through, so results arrive only through it. No state lives here: the token
 * belongs to AccountApi. submitOrder and createOrder share one order path and differ in the keys
 * they fill, while payOrder and requestPay both start from payParams.
 */
package api;

import android.content.Context;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.base.AFParamKeys;
import com.zenvono.pay.entity.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import app.account.AccountApi;
import app.messaging.MessageApi;
import network.HttpTasks;

/**
 * The SDK's one API facade. Every accessor hands back the one instance, except getAccountApi,
 * which hands back AccountApi itself. Calls that AccountApi or MessageApi already make are handed
 * on to them; the others post their path through HttpTasks the same way.
 */
public class ApiClient extends BaseApi {

    /**
     * It is created when the class loads, and the constructor is private, so no second instance
     * can exist.
     */
    private static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static AccountApi getAccountApi() {
        return AccountApi.getInstance();
    }

    public static ApiClient userApi() {
        return INSTANCE;
    }

    public static ApiClient getUserApi() {
        return INSTANCE;
    }

    public static ApiClient messageApi() {
        return INSTANCE;
    }

    public static ApiClient floatApi() {
        return INSTANCE;
    }

    public static ApiClient commonApi() {
        return INSTANCE;
    }

    public static ApiClient getAppApi() {
        return INSTANCE;
    }

    public static ApiClient getPayApi() {
        return INSTANCE;
    }

    public static ApiClient getOrderInstance() {
        return INSTANCE;
    }

    public static ApiClient getApiService() {
        return INSTANCE;
    }

    /**
     * Because this is static it needs no accessor first. It sends AccountApi's empty parameter map
     * instead of building its own.
     */
    public static void requestInitialize(Context context, RequestCallback<String> callback) {
        HttpTasks.postRequest(context, "api/app/initialize", AccountApi.emptyParams(), callback);
    }

    /**
     * The token is AccountApi's, which HttpUtil sends as "_token" with every request.
     */
    public void setToken(String token) {
        // Nothing is stored on this object, so a token set here is at once what getToken returns.
        AccountApi.getInstance().setUserToken(token);
    }

    public String getToken() {
        return AccountApi.getInstance().getUserToken();
    }

    // Account

    public void login(Context context, String username, String password, RequestCallback<String> callback) {
        AccountApi.getInstance().login(context, username, password, callback);
    }

    public void register(Context context, String username, String password, RequestCallback<String> callback) {
        AccountApi.getInstance().register(context, username, password, callback);
    }

    public void randomAccount(Context context, RequestCallback<String> callback) {
        // It calls fetchUsername, not a method of the same name; the callback gets that request's
        // raw response.
        AccountApi.getInstance().fetchUsername(context, callback);
    }

    public void tokenLogin(Context context, String token, RequestCallback<String> callback) {
        AccountApi.getInstance().loginWithToken(context, token, callback);
    }

    public void guestLogin(Context context, String password, RequestCallback<String> callback) {
        AccountApi.getInstance().guestLogin(context, password, callback);
    }

    public void loginWithGoogle(Context context, String openid, String email, RequestCallback<String> callback) {
        AccountApi.getInstance().loginWithGoogle(context, openid, email, callback);
    }

    public void bindAccount(Context context, String type, String openid, String email, String forced,
                            RequestCallback<String> callback) {
        // forced is passed on as a String, unchanged.
        AccountApi.getInstance().bindOauth(context, type, openid, email, forced, callback);
    }

    public void getBindStatus(Context context, RequestCallback<String> callback) {
        AccountApi.getInstance().listBindings(context, callback);
    }

    /**
     * Sets a new password for the logged-in account.
     */
    public void resetPassword(Context context, String password, RequestCallback<String> callback) {
        AccountApi.getInstance().resetPasswordByToken(context, password, callback);
    }

    /**
     * Changes the password, given the old one.
     */
    public void resetPassword(Context context, String oldPassword, String newPassword,
                              RequestCallback<String> callback) {
        // The two resetPassword overloads differ only in arity, so the argument count alone
        // decides whether resetPasswordByToken or resetPasswordByOld runs.
        AccountApi.getInstance().resetPasswordByOld(context, oldPassword, newPassword, callback);
    }

    public void submitRealName(Context context, String name, String idCard, RequestCallback<String> callback) {
        AccountApi.getInstance().attest(context, name, idCard, callback);
    }

    public void getSonAccounts(Context context, RequestCallback<String> callback) {
        AccountApi.getInstance().listSubAccounts(context, callback);
    }

    public void createSonAccount(Context context, RequestCallback<String> callback) {
        AccountApi.getInstance().createSubAccount(context, callback);
    }

    public void sendHeartbeat(Context context, int interval, int count, String[] headers,
                              RequestCallback<String> callback) {
        // interval, count and headers go through unchanged; this method sends once and schedules
        // no repeats.
        AccountApi.getInstance().heartbeat(context, interval, count, headers, callback);
    }

    public void requestArea(Context context, RequestCallback<String> callback) {
        AccountApi.getInstance().fetchAreas(context, callback);
    }

    public void getShareInvite(Context context, String roleId, RequestCallback<String> callback) {
        AccountApi.getInstance().shareInvite(context, roleId, callback);
    }

    public void sendPushToken(Context context, String token, RequestCallback<String> callback) {
        AccountApi.getInstance().setPushKey(context, token, callback);
    }

    public void reportError(Context context, int code, String url, RequestCallback<String> callback) {
        AccountApi.getInstance().reportError(context, code, url, callback);
    }

    // Messages, notices and float packs

    public void getMessageList(Context context, int page, int count, RequestCallback<String> callback) {
        // The message-centre names here map onto MessageApi's own: getMessageList to getMessages,
        // setMessageRead to markMessageRead, requestAnnouncement to getNotices.
        MessageApi.getInstance().getMessages(context, page, count, callback);
    }

    public void setMessageRead(Context context, String messageId, RequestCallback<String> callback) {
        MessageApi.getInstance().markMessageRead(context, messageId, callback);
    }

    public void requestAnnouncement(Context context, RequestCallback<String> callback) {
        MessageApi.getInstance().getNotices(context, callback);
    }

    public void queryFloatPacks(Context context, String ucid, RequestCallback<String> callback) {
        // The float-pack calls map onto MessageApi's ball methods: queryFloatPacks to
        // getBallTitle, getPackDetail to getBallInfo and reportProblem to updateBallStatus.
        MessageApi.getInstance().getBallTitle(context, ucid, callback);
    }

    public void getPackDetail(Context context, String titleId, RequestCallback<String> callback) {
        MessageApi.getInstance().getBallInfo(context, titleId, callback);
    }

    public void reportProblem(Context context, String titleId, String status, RequestCallback<String> callback) {
        MessageApi.getInstance().updateBallStatus(context, titleId, status, callback);
    }

    // Gifts and coupons

    public void requestGameGifts(Context context, int page, int count, RequestCallback<String> callback) {
        // pageParams turns both ints into decimal strings, e.g. page 2, count 20 sends page=2 and
        // count=20.
        HttpTasks.postRequest(context, "api/gift/list", pageParams(page, count), callback);
    }

    public void robGift(Context context, String giftId, RequestCallback<String> callback) {
        // A new map per call keeps gift_id the only parameter; a null giftId is stored as a null
        // value.
        Map<String, String> params = new HashMap<>();
        params.put("gift_id", giftId);
        HttpTasks.postRequest(context, "api/gift/get", params, callback);
    }

    public void queryCoupons(Context context, int page, int count, RequestCallback<String> callback) {
        HttpTasks.postRequest(context, "api/user/coupons", pageParams(page, count), callback);
    }

    // Orders and payment

    public void fetchPayMethods(Context context, RequestCallback<String> callback) {
        AccountApi.getInstance().fetchPayConfig(context, callback);
    }

    /**
     * The game's order (its own order id, product, amount, name, description) and the role data
     * go out together.
     */
    public void submitOrder(Context context, OrderInfo info, Map<String, String> roleData,
                            RequestCallback<String> callback) {
        // Copying roleData first leaves the caller's map unchanged and lets the order keys below
        // overwrite any same-named role key. roleData must not be null here, because the HashMap
        // copy constructor throws on null.
        Map<String, String> params = new HashMap<>(roleData);
        // CP_ORDER_ID carries getOrderId, the game's own id; OrderInfo's generateOrderId is never
        // sent.
        params.put(AFParamKeys.CP_ORDER_ID, info.getOrderId());
        params.put(AFParamKeys.PRODUCT_ID, info.getProductId());
        params.put(AFParamKeys.PAY_AMOUNT, info.getPayAmount());
        params.put(AFParamKeys.GOODS_NAME, info.getGoodsName());
        params.put(AFParamKeys.GOODS_DESC, info.getGoodsDesc());
        HttpTasks.postRequest(context, "api/pay/order/new", params, callback);
    }

    /**
     * A top-up order of the SDK's own: no game order or product. roleData may be null.
     */
    public void createOrder(Context context, String goodsName, String goodsDesc, String payAmount,
                            Map<String, String> roleData, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // roleData is optional here. Its entries go in first, so the goods name, description and
        // amount written after them win over same-named role keys.
        if (roleData != null) {
            params.putAll(roleData);
        }
        params.put(AFParamKeys.GOODS_NAME, goodsName);
        params.put(AFParamKeys.GOODS_DESC, goodsDesc);
        params.put(AFParamKeys.PAY_AMOUNT, payAmount);
        HttpTasks.postRequest(context, "api/pay/order/new", params, callback);
    }

    /**
     * Pays an order by the chosen method at the api path that the order's pay_methods gave.
     * callback names the page's JavaScript function that reports the result.
     */
    public void requestPay(Context context, String api, String orderId, String payType, String couponId,
                           String callback, String fmoney, String extra, RequestCallback<String> cb) {
        // payParams gives order id, pay_type, callback and fmoney, and coupon_id and extra are
        // added on top. The string callback is the JavaScript function name, while cb is the
        // RequestCallback, and the path is the caller's api, not a fixed one.
        Map<String, String> params = payParams(orderId, payType, callback, fmoney);
        params.put("coupon_id", couponId);
        params.put("extra", extra);
        HttpTasks.postRequest(context, api, params, cb);
    }

    public void payOrder(Context context, String orderId, String payType, String callback, String fmoney,
                         RequestCallback<String> cb) {
        // This sends the same fields as requestPay without coupon_id and extra, to the fixed
        // api/pay/order/pay path.
        HttpTasks.postRequest(context, "api/pay/order/pay", payParams(orderId, payType, callback, fmoney), cb);
    }

    public void verifyGooglePlayOrder(Context context, String orderId, String purchaseToken,
                                      RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // It uses the same ORDER_ID key as payParams and pairs it with the store's purchase_token.
        params.put(AFParamKeys.ORDER_ID, orderId);
        params.put("purchase_token", purchaseToken);
        HttpTasks.postRequest(context, "api/pay/googleplay/request", params, callback);
    }

    private static Map<String, String> payParams(String orderId, String payType, String callback,
                                                 String fmoney) {
        // A new mutable HashMap is returned, so requestPay can add keys to it without touching
        // other requests.
        Map<String, String> params = new HashMap<>();
        params.put(AFParamKeys.ORDER_ID, orderId);
        params.put("pay_type", payType);
        params.put("callback", callback);
        params.put("fmoney", fmoney);
        return params;
    }
}
