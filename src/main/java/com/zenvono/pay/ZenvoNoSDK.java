/*
 * Gives the game a single static call for each SDK feature: setup, login and account switching,
 * role data, payment, customer service, events, ads, sharing and the banner. Each method passes
 * its arguments on in the same order and returns whatever the target returns, so any rules about
 * call order or threads are those of ZenvoNoPaySDK.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import java.util.Map;

/**
 * Static facade: every method forwards to ZenvoNoPaySDK, mostly through its singleton, and keeps no
 * state of its own.
 */
public  class ZenvoNoSDK {

    /**
     *    初始化
     */
    public static void init(Application application){
        // Needs only the Application; sdkInit is the separate setup that takes an Activity and a
        // listener.
        ZenvoNoPaySDK.getInstance()._initFB(application);
    }


    static String TAG = "ZenvoNoSDK";

    public static void setDebugMode(boolean isDebug){
        // Like isDebugMode, this is a static call that does not go through getInstance.
        ZenvoNoPaySDK.setDebugMode(isDebug);
    }


    /**
     * 是否为调试模式
     */
    public static boolean isDebugMode() {
        return  ZenvoNoPaySDK.isDebugMode();
    }
    /**
     * 获取 SDK 版本
     */
    public static String getSdkVersion() {

        return ZenvoNoPaySDK.getInstance().getSdkVersion();
    }

    public static void sdkInit(Activity activity ,ZenvoNoSDKListener listener){

        // Hands both the Activity and the listener to the singleton's init.
        ZenvoNoPaySDK.getInstance().init(activity, listener);
    }

    /**
     * 登录
     */
    public static void Login(Activity activity){
        // Maps to silentLogin, while goClickLogin serves the game's own login button.
        ZenvoNoPaySDK.getInstance().silentLogin(activity);
    }


    /**
     * 自动登录完成判断
     */
    public static boolean isLogin() {
        return ZenvoNoPaySDK.getInstance().isLogin();
    }

    /**
     * 用户游戏内点击“登录”按钮
     */
    public static  void goClickLogin(Activity activity) {
        ZenvoNoPaySDK.getInstance().goClickLogin(activity);
    }



    /**
     * 显示用户中心
     */
    public static void showUserCenter(Activity activity){
        // FloatMenu falls back to this same user center when the community address fails its
        // check.
        ZenvoNoPaySDK.getInstance().showUserCenter(activity );
    }




    /**
     *   用户游戏内点击“切换账号”按钮
     * */
    public static void  changeAccount(Activity activity) {
        ZenvoNoPaySDK.getInstance().changeAccount(activity);
    }

    /**
     * 获取cp 登录的openId
     * */
    public static String  getOpenId(){
        return ZenvoNoPaySDK.getInstance().getOpenId();
    }

    /**
     *  登出
     * */
    public static void Logout(Activity activity) {
        // Forwards to anfanLogout on the singleton.
        ZenvoNoPaySDK.getInstance().anfanLogout(activity);
    }


    public static void onActivityResult(int requestCode,int resultCode,Intent data){
        // Request code, result code and data are passed through unchanged.
        ZenvoNoPaySDK.getInstance().onActivityResult( requestCode, resultCode, data);
    }

    /**
     *    角色信息接口（游戏在各个时机需要传入角色信息）
     */
    public static void setRoleData(Activity activity,String roleId,String roleName ,int roleLevel,String zoneId,String zoneName,String openId, int vipLevel,String warPower,String roleFaction){

        // Role level and VIP level are ints here, but pay takes roleLevel as a String, so callers
        // convert between the two calls.
        ZenvoNoPaySDK.getInstance().setRoleData(activity,roleId,roleName,roleLevel, zoneId,zoneName,  openId,  vipLevel,  warPower,  roleFaction);
    }

    public static void validateIntegration(Activity activity){
        ZenvoNoPaySDK.getInstance().validateIntegration(activity);
    }



    /**
     * 支付
     */
    public static void pay(Activity  context, OrderInfo orderInfo,  String zoneId,String zoneName,String  roleId,String  roleName,String  roleLevel, String  callbackUrl){

        // Zone and role values arrive as Strings and are forwarded in the same order as this
        // signature.
        ZenvoNoPaySDK.getInstance().pay( context, orderInfo,   zoneId, zoneName,roleId, roleName,    roleLevel,    callbackUrl);
    }

    /**
     * 显示客服
     * */
    public static void showCustomerService(Activity activity ,boolean is_display){

        // is_display is forwarded as given; FloatMenu passes false when its service item is
        // tapped.
        ZenvoNoPaySDK.getInstance().showCustomerService(activity,is_display);
    }

    /**
     * 显示客服中心
     */
    public static void showCustomerCenter(Activity activity,boolean is_display){
        ZenvoNoPaySDK.getInstance().showCustomerCenter(activity, is_display);
    }


    /**
     *  提供客服服务
     * */
    public static void showKefuSupport(Activity activity ){
        ZenvoNoPaySDK.getInstance().showKefuSupport( activity );
    }

    /**
     * CPEvent上报事件
     * */
    public static void CPEvent(String    eventType,Map<String, Object> eventData ,boolean other){
        // The third argument, other, is forwarded to onCPEvent as is.
        ZenvoNoPaySDK.getInstance().onCPEvent(eventType,eventData,other);
    }

    public static  void showRewardedVideo(Activity activity, NRewardedVideoAdListener listener){
        ZenvoNoPaySDK.getInstance().showRewardedVideo( activity,  listener);

    }

    public static void  showBindAccount(Activity context){
        ZenvoNoPaySDK.getInstance().showBindAccount(   context);
    }

    public static  void  destoryBanner(){
        ZenvoNoPaySDK.getInstance().destoryBanner();
    }

    public static void showFacebookShare(Activity  activity, Uri uri, String caption ){
        // The uri and caption are forwarded unchanged, with no checks here.
        ZenvoNoPaySDK.getInstance().showFacebookShare( activity,   uri,   caption  );
    }



    public static  void  showADRequest(Activity context,RequestCallback callback){
        // Static call on ZenvoNoPaySDK, not through its singleton.
        ZenvoNoPaySDK.showADRequest( context,callback );
    }


    public  static void showShareInviteRequest(Activity act,String roleId,RequestCallback callback){
        // Static call on ZenvoNoPaySDK; roleId is passed through unchanged.
        ZenvoNoPaySDK.showShareInviteRequest( act,roleId,callback );
    }



}
