package com.zenvono.pay.inter;

/**
 * SDK callback interface
 */
public interface ZenvoNoSDKListener {
    /**
     * SDK initialization failed
     * @param msg
     */
    void onInitFailure(String msg);


    /**
     *SDK initialization succeeded
     */
    void onInitSuccess();


    /**
     * SDK logged out of the account
     */
    void onLogout();


    /**SDK login failure callback
     */
    void onLoginFailure(String msg);


    /**SDK login successful callback
     * @param token
     * @param username
     * @param userid
     */
    void onLoginSuccess(String token, String username, String userid);


    /**
     * SDK login was cancelled
     */
    void onLoginCancel();

    /**
     * SDK payment successful callback
     */
    void onPaySuccess(String orderId, String msg);

    /**
     * SDK payment submission failure callback
     */
    void onPayFailure(String msg, String reason);

    /**
     *SDK payment in progress
     * @param orderId
     */
    void onPayUnderway(String orderId);

    /**
     * Cancellation of SDK payment result
     */
    void onPayCancel ();

    /**
     * SDK Account Binding Callback
     * @param binddata Binding results
     */
    void onBindAccountSuccess(String binddata);

    /**
     * Real-name status Callback
     * @param userid UserId
     */
    void onRealNameRegister(String userid);

    /**
     * Carries no token, name or user id, unlike onLoginSuccess. Any details of the new account
     * have to be read some other way.
     */
    void onChangeUser();

    /**
     * GM Callback
     * @param status false:switch off GM bit true:switch on GM
     */
    void onGMNotification(boolean status);
}
