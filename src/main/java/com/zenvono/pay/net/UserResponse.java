/*
 * Abstract network callback that unpacks a server reply holding code, msg and data, then routes it
 * by code. Code 1 passes data to succeedOnResponse, and any unlisted code passes msg there
 * instead, so subclasses must check the code themselves. Codes 101, 102 and 110 show a dialog when
 * an activity is available and then always call failedOnError. A reply that cannot be parsed
 * reports code 0.
 */
package com.zenvono.pay.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.dialog.ForcedReturnDialog;
import com.zenvono.pay.dialog.GuideRealNameDialog;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.LogUtil;

import org.json.JSONObject;

import api.ApiClient;

public abstract class UserResponse implements RequestCallback<String>{
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Used only for the real-name dialog on code 110, where it must be an Activity.
     */
    private Context mContext;

    @Override
    public abstract void beginOnNetWork();

    public abstract void succeedOnResponse(int code, String data);

    @Override
    public abstract void failedOnError(int code, String message);

    public UserResponse(Context context)
    {
        mContext = context;
    }

    /**
     * Returns true when the reply's _token differs from the token ApiClient holds; a missing key
     * throws.
     */
    private boolean isTokenChanged(String string)throws Exception
    {
        JSONObject jobj = new JSONObject(string);
        String token = jobj.getString("_token");
        LogUtil.e(TAG, "code=102,返回的token：" + token);
        return !token.equals(ApiClient.getInstance().getToken());
    }

    @Override
    public void succeedOnResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("code");
            String msg = json.getString("msg");
            // msg and data are required for every code, so a reply lacking either lands in the
            // catch block even for error codes.
            String data = json.getString("data");
            if (code == 101) {
                Activity activity = ZenvoNoPaySDK.getInstance().getGameActivity();
                if (activity != null && !activity.isFinishing()) {
                    ForcedReturnDialog mForcedReturnDialog = new ForcedReturnDialog(activity, AFResourceUtil.getStringId(activity ,"account_freeze"));
                    mForcedReturnDialog.show();
                }
                failedOnError(code, ZenvoNoPaySDK.getString("af_account_frost"));
            } else if (code == 102) {
                Activity activity = ZenvoNoPaySDK.getInstance().getGameActivity();
                ForcedReturnDialog mForcedReturnDialog=null;
                if (activity != null && !activity.isFinishing()) {
                    // Uses the server's own message when it has one, otherwise the local session
                    // timeout text.
                    if(!TextUtils.isEmpty(msg)){
                        mForcedReturnDialog = new ForcedReturnDialog(activity, msg);
                    }else {
                        mForcedReturnDialog = new ForcedReturnDialog(activity, AFResourceUtil.getStringId(activity ,"session_time_out"));
                    }
                    mForcedReturnDialog.show();
                }
                failedOnError(code, msg);
            } else if (code == 110){
                Dialog dialog = new GuideRealNameDialog(mContext);
                // If mContext is not an Activity, this cast throws and the catch reports code 0.
                Activity activity = (Activity) mContext;
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                }
                failedOnError(code, ZenvoNoPaySDK.getString("pay_fail_real_name_tip"));
            } else if (code == 1) {
                succeedOnResponse(code, data);
            } else {
                // For example, code 5 with msg "x" calls succeedOnResponse(5, "x").
                succeedOnResponse(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failedOnError(0, ZenvoNoPaySDK.getString("af_json_error"));
        }
    }
}
