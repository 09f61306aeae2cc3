/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the SDK. A message is handled
 * only if it has a notification payload. Its type and msg are read from the intent extras, and a
 * JSON string under "gcm.notification.data" can override them. A system notification is posted
 * when no top activity is tracked. The type then decides which SDK UI to change: the AIHelp tip,
 * or showing and tipping the float ball. New tokens go to StatisticaUtil.
 */
package com.zenvono.pay.service;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.FloatMenu;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.ActivityManager;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.NotificationUtils;
import com.zenvono.pay.utils.PreferencesUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Wraps this app's own launcher intent in a PendingIntent and hands the notification's title
     * and body to NotificationUtils. Tapping the notification reopens the app. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications and refreshes its extras.
     */
    private void sendNotification(RemoteMessage.Notification notification) {

        Intent intent = ZenvoNoPaySDK.getApplication().getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //PendingIntent的几种类型
        //FLAG_CANCEL_CURRENT：如果当前系统中已经存在一个相同的PendingIntent对象，那么就将先将已有的PendingIntent取消，然后重新生成一个PendingIntent对象。
        //FLAG_NO_CREATE：如果当前系统中不存在相同的PendingIntent对象，系统将不会创建该PendingIntent对象而是直接返回null
        //FLAG_ONE_SHOT：该PendingIntent只作用一次。
        //FLAG_UPDATE_CURRENT：如果系统中已存在该PendingIntent对象，那么系统将保留该PendingIntent对象，但是会使用新的Intent来更新之前PendingIntent中的Intent对象数据，例如更新Intent中的Extras。
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        new NotificationUtils(ZenvoNoPaySDK.getApplication()).sendNotification(notification.getTitle(), notification.getBody(), pendingIntent);
    }

    /**
     * Shows msg in a modal dialog on the game activity. Nothing happens for a null msg. The dialog
     * is built inside runOnUiThread because dialogs must be created on the main thread.
     */
    private void showAlert(final String msg) {
        if (msg == null) {
            return;
        }

        ZenvoNoPaySDK.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Because the dialog is not cancelable, back and outside taps do nothing and only
                // the confirm button closes it.
                AlertDialog alertDialog = new AlertDialog.Builder(ZenvoNoPaySDK.getInstance().getGameActivity())
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(ZenvoNoPaySDK.getString("anfan_confirm"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create();
                alertDialog.show();
            }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.d(TAG, "From: " + remoteMessage.getFrom());
        ZenvoNoSDKListener listener = ZenvoNoPaySDK.getInstance().getSdkListener();
        // Check if message contains a notification payload.
        if(remoteMessage.getNotification()!=null)
        {
            // The extras hold the sender's data keys, such as "type" and "msg", next to the
            // "gcm.notification.*" keys.
            BaseBundle data = remoteMessage.toIntent().getExtras();
            LogUtil.d(TAG, "data:" + data.getString("gcm.notification.data"));
            // The defaults type 0 and msg "" match no case below, so a message without these keys
            // changes no UI.
            int type = 0;
            String msg = "";
            // A non-numeric "type" makes parseInt throw NumberFormatException out of this method.
            if(!TextUtils.isEmpty(data.getString("type")))type = Integer.parseInt(data.getString("type"));
            if(!TextUtils.isEmpty(data.getString("msg")))msg = data.getString("msg");


            // JSON values win over the extras. Parsing stops at the first error, so {"type":2}
            // sets type to 2, then getString("msg") throws and msg keeps its extras value.
            String message = data.getString("gcm.notification.data");
            if(!TextUtils.isEmpty(message))
            {
                try {
                    JSONObject object = new JSONObject(message);
                    type = object.getInt("type");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A system notification is posted only when ActivityManager has no live top activity:
            // none was set, or it has been garbage collected.
            if(ActivityManager.getInstance().getTopActivity() == null){
                sendNotification(remoteMessage.getNotification());
            }

            // Type 1 is accepted but does nothing.
            switch (type)
            {
                case 1:
                    break;
                case 2:
                    // The unread GM message is flagged only while the AIHelp screen is closed and
                    // a listener is registered. The flag is kept in preferences as "isMsgCount".
                    if(!AIHelpSupport.isAIHelpShowing()&&listener!=null) {
                        listener.onGMNotification(true);
                        PreferencesUtil.put(getApplicationContext(),"isMsgCount", true);
                        FloatMenu.getInstance().setFloatBallTip("AIHelp");
                    }
                    break;
                case 3:
                    LogUtil.e(TAG, "增加浮动球firebase");
                    // If the float ball is hidden ("0"), it is marked visible and shown before the
                    // "Pack" tip is set, so the tip has a ball to appear on.
                    if (ZenvoNoPaySDK.is_show_ball.equals("0")) {
                        ZenvoNoPaySDK.is_show_ball = "1";
                        FloatMenu.getInstance().show();
                    }
                    FloatMenu.getInstance().setFloatBallTip("Pack");
                    break;
            }

            LogUtil.d(TAG, "From--type:-- "+type);
            LogUtil.d(TAG, "From--msg--: "+ msg);
        }
    }

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onNewToken(String token) {
        LogUtil.d(TAG, "Refreshed token: " + token);

        // Runs on every new token, including the first one, so the server always has the latest
        // registration.
        StatisticaUtil.sendRegistrationToServer(getApplicationContext(), token);
    }

}
