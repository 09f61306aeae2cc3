/*
 * Singleton client for account, user, pay-config and telemetry endpoints. Each public method
 * builds a fresh String-to-String map through a private static helper. It hands that map, a
 * relative path and the caller's callback to HttpTasks, and results come back only through that
 * RequestCallback. Most calls use postRequest, heartbeat uses getRequest, and reportError posts to
 * a separately configured base URL through postSplitUrl. DeviceUtil values are read each time a
 * map is built, so they reflect DeviceUtil at request time. userToken is held alongside but is not
 * read by any request here.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import com.zenvono.commonapi.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import network.HttpTasks;

import api.BaseApi;

import pay.DeviceUtil;
import pay.HttpUtil;

public final
class AccountApi extends BaseApi {

    /**
     * Starts null and changes only through setUserToken; getUserToken returns whatever was last
     * set, including null.
     */
    private String userToken = null;

    /**
     * Created eagerly when the class loads, and the private constructor below prevents other
     * instances, so getInstance always returns this one object.
     */
    private static AccountApi instance = new AccountApi();

    private AccountApi() {
    }

    /**
     * Carries app_version and _imei as DeviceUtil holds them at call time; if either is null the
     * entry is stored with a null value.
     */
    private static Map<String, String> usernameParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", DeviceUtil.appVersion);
        params.put("_imei", DeviceUtil.imei);
        return params;
    }

    private static Map<String, String> oauthLoginParams(String type, String openID,
                                                        String email) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // Oauth login always sends forced=1, whereas bindOauth takes forced from its caller.
        params.put("forced", "1");
        params.put("openid", openID);
        // Null or empty email becomes an empty string, so the email key is always present; for
        // example ("google", id, null) sends email="".
        if (TextUtils.isEmpty(email)) {
            params.put("email", "");
        } else {
            params.put("email", email);
        }
        return params;
    }

    private static Map<String, String> passwordChangeParams(String oldPassword,
                                                            String newPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        return params;
    }

    private static Map<String, String> imeiParams() {
        Map<String, String> params = new HashMap<>();
        params.put("_imei", DeviceUtil.imei);
        return params;
    }

    private static Map<String, String> inviteParams(String roleId) {
        Map<String, String> params = new HashMap<>();
        params.put("role_id", roleId);
        return params;
    }

    private static Map<String, String> passwordResetParams(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        return params;
    }

    private static Map<String, String> pushKeyParams(String keys) {
        Map<String, String> params = new HashMap<>();
        params.put("device_key", keys);
        return params;
    }

    private static Map<String, String> loginParams(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    private static Map<String, String> guestLoginParams(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("_imei", DeviceUtil.imei);

        // Password is added only when non-empty, so guestLogin(ctx, null, cb) or an empty string
        // sends just _imei.
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        return params;
    }

    public void fetchAreas(Context context, RequestCallback callback) {
        // Sends an empty map, so the request carries no fields from this class.
        HttpTasks.postRequest(context, "api/app/area", emptyParams(), callback);
    }

    public void fetchPayConfig(Context context, RequestCallback callback) {
        // Only the device _imei goes with the pay-config request.
        HttpTasks.postRequest(context, "api/pay/order/config", imeiParams(), callback);
    }


    private static Map<String, String> tokenLoginParams(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("_token", token);
        return params;
    }

    private static Map<String, String> attestParams(String name, String cardId) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("card_id", cardId);
        return params;
    }

    /**
     * The interval goes out under the "interval" key and count under "num". For example,
     * (80, 3) sends interval=80 and num=3.
     */
    private static Map<String, String> heartbeatParams(int interval, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("interval", String.valueOf(interval));
        params.put("num", String.valueOf(count));
        return params;
    }

    private static Map<String, String> oauthBindParams(String type, String openId,
                                                       String email, String forced) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("forced", forced);
        params.put("openid", openId);
        // Unlike oauthLoginParams, every value is stored as passed, with no substitution for a
        // null or empty email.
        params.put("email", email);
        return params;
    }

    private static Map<String, String> registerParams(String username, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // Registration adds the device _imei to the same username and password pair that login
        // sends.
        params.put("_imei", DeviceUtil.imei);

        return params;
    }

    /**
     * Public, and returns a new HashMap on every call, so a caller that adds entries to one result
     * does not change the maps other requests get.
     */
    public static Map<String, String> emptyParams() {
        Map<String, String> params = new HashMap<>();
        return params;
    }

    private static Map<String, String> errorStatParams(int code, String url) {
        Map<String, String> params = new HashMap<>();
        // error_type is a fixed value and http_code is the decimal form of code, so code 404 sends
        // http_code="404"; pid comes from HttpUtil.appId and api_url is the failed path.
        params.put("error_type", "10000");
        params.put("http_code", String.valueOf(code));
        params.put("pid", HttpUtil.appId);
        params.put("api_url", url);
        return params;
    }

    public void loginWithGoogle(Context context, String openid, String email, RequestCallback callback) {
        // Delegates to loginWithOauth with type "google", so Google logins share the oauth login
        // endpoint and the forced=1 rule.
        loginWithOauth(context, "google", openid, email, callback);
    }

    public String getUserToken() {
        return userToken;
    }

    public void register(Context context, String username, String password, RequestCallback callback) {
        final String url = "api/account/register";
        HttpTasks.postRequest(context, url, registerParams(username, password), callback);
    }

    public static AccountApi getInstance() {
        return instance;
    }

    public void listSubAccounts(Context context, RequestCallback callback) {
        final String url = "api/user_sub/list";
        HttpTasks.postRequest(context, url, emptyParams(), callback);
    }

    public void attest(Context context, String name, String cardId, RequestCallback callback) {
        final String url = "api/user/attest";
        HttpTasks.postRequest(context, url, attestParams(name, cardId), callback);
    }

    public void listBindings(Context context, RequestCallback callback) {
        final String url = "api/user/bind_list";
        HttpTasks.postRequest(context, url, emptyParams(), callback);
    }

    public void bindOauth(Context context,
                          String type,
                          String openId,
                          String email,
                          String forced,
                          RequestCallback callback) {
        final String url = "api/user/bind_oauth";
        // Passes forced through unchanged; callers supply its string value.
        HttpTasks.postRequest(context, url, oauthBindParams(type, openId, email, forced), callback);
    }

    /**
     * The only GET in this class. The header list and the false flag are passed straight to
     * HttpTasks.
     */
    public void heartbeat(Context context, int interval, int count,
                          String[] headers, RequestCallback callback) {
        final String url = "msa/v4/app/heartbeat";
        // The interval, count and headers go to HttpTasks.getRequest as given, with no range check
        // on them here.
        HttpTasks.getRequest(context, url, heartbeatParams(interval, count), callback,
                false, headers);
    }


    public void loginWithToken(Context context, String token, RequestCallback callback) {
        final String url = "api/account/token/login";
        // The token travels as the _token field and is the argument, not the stored userToken.
        HttpTasks.postRequest(context, url, tokenLoginParams(token), callback);
    }


    public void createSubAccount(Context context, RequestCallback callback) {
        final String url = "api/user_sub/new";
        HttpTasks.postRequest(context, url, emptyParams(), callback);
    }

    public void loginWithOauth(Context context, String type,
                               String openID, String email, RequestCallback callback) {
        final String url = "api/account/oauth/login";
        // Shares oauthLoginParams with loginWithGoogle, so any type string reaches the same
        // endpoint with forced=1.
        HttpTasks.postRequest(context, url, oauthLoginParams(type, openID, email), callback);
    }

    // Reports a failed API call to the separate error-statistics host.
    public void reportError(Context context, int code,
                            String url, RequestCallback callback) {
        final String path = "error-statistics";
        // The base URL is read from a system property on each call, with a built-in default when
        // it is unset. The path, params and int argument go to postSplitUrl rather than the
        // relative-path postRequest.
        HttpTasks.postSplitUrl(context, System.getProperty("zenvono.stats.url", "https://stats.example/"),
                path, errorStatParams(code, url), 0, callback);
    }

    public void fetchUsername(Context context, RequestCallback callback) {
        final String url = "api/account/username";
        HttpTasks.postRequest(context, url, usernameParams(), callback);
    }

    public void setPushKey(Context context, String keys, RequestCallback callback) {
        final String url = "api/user/push/set_key";
        HttpTasks.postRequest(context, url, pushKeyParams(keys), callback);
    }

    public void shareInvite(Context context, String roleId, RequestCallback callback) {
        final String url = "api/user/share/invite";
        HttpTasks.postRequest(context, url, inviteParams(roleId), callback);
    }

    public void resetPasswordByOld(Context context, String oldPassword,
                                   String newPassword, RequestCallback callback) {
        final String url = "api/user/by_oldpassword_reset";
        // Both passwords are sent as given; neither is compared nor checked for emptiness here.
        HttpTasks.postRequest(context, url,
                passwordChangeParams(oldPassword, newPassword), callback);
    }

    public void login(Context context, String username,
                      String password, RequestCallback callback) {
        final String url = "api/account/login";
        HttpTasks.postRequest(context, url, loginParams(username, password), callback);
    }

    public void guestLogin(Context context, String password, RequestCallback callback) {
        final String url = "api/account/guest/login";
        HttpTasks.postRequest(context, url, guestLoginParams(password), callback);
    }

    public void resetPasswordByToken(Context context, String password, RequestCallback callback) {
        final String url = "api/user/token_reset_password";
        // The map holds only the new password; no token field is added by this class.
        HttpTasks.postRequest(context, url, passwordResetParams(password), callback);
    }

    public void setUserToken(String token) {
        // No validation: null or empty strings are stored as they are.
        userToken = token;
    }
}
