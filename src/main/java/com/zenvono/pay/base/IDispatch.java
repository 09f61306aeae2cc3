/*
 * Declares the operations a dispatch implementation provides: initialization with an Application
 * and with an Activity plus a ZenvoNoSDKListener, forwarding activity results, login, logout,
 * account change, payment from AFParams, role data, rewarded video through an
 * NRewardedVideoAdListener, and a boolean check on an int value.
 */
package com.zenvono.pay.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

public interface IDispatch {
    void init(Application application);

    void sdkInit(Activity activity, ZenvoNoSDKListener sdkListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void login(Activity activity);

    void logout(Activity activity);

    void changeAccount(Activity activity);

    void pay(Activity activity, AFParams afParams);

    boolean isSupport(int value);

    void setRoleData(Activity activity, String roleId, String roleName, int roleLevel, String serverId, String serverName, int vipLevel);

    void showReward(Activity activity, NRewardedVideoAdListener listener);
}
