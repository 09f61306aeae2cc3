/*
 * Connects the Cocos2d-x Lua game to the ZenvoNoSDK account, payment, share and ad SDK, to
 * EventCore tracking and to Firebase Analytics. Lua calls the static entry points, which mostly
 * post work to the UI thread, parse a JSON string argument and call the SDK. Results go back
 * through onCallGLLuaGlobleFunction, which waits on the main looper and then runs on the GL
 * thread. It calls either a named global Lua function or a Lua callback id, and an id is released
 * after its one call. setContext must run before initSDK and any other call, since each of them
 * reads the static activity. The listener that initSDK registers uses the static callback ids and
 * user-switch flags that login, pay, switchAccount and the share-invite call set.
 */
package com.melvovio.zombie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.event.EventCore;
import com.zenvono.event.EventName;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.ShareInviteBean;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.CPEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {
	private static final String TAG = "SDKHelper";
    /**
     * Starts true and is set true again at the end of initSDK; only onDestroy clears it.
     */
    public static boolean isSDKInited = true; 
    /**
     * The activity behind every SDK call, intent and package lookup; it is null until setContext
     * runs.
     */
    private static Cocos2dxActivity context;
    /**
     * initSDK replaces this with the integer "AF_APPID" meta-data turned into text. showSDKShare
     * puts it into share links as app_id.
     */
    private static String APP_ID = "YOUR_AF_APP_ID";
    /**
     * Set on each login success from the listener's first argument (isParent), not from userId. It
     * is sent as open_id in share links.
     */
    private static String Open_ID = "";
    /**
     * True only between switchAccount and the next onChangeUser. It marks a user change that the
     * app asked for.
     */
    private static boolean isAppChangeUser; 
    /**
     * Set when the SDK changes user on its own, which makes the next login() call goClickLogin; a
     * login success clears it.
     */
    private static boolean isSdkChangeUser; 
    /**
     * The role JSON most recently parsed by onCreateRole, setUserInfo or userLevelUp.
     */
    private static JSONObject userObj;
	/**
	 * Nothing here assigns it, so the invite callbacks show or hide it only when it is non-null.
	 */
	private static ProgressDialog progressDialog;
    /**
     * Filled in from the login callback and handed to Lua by getCountryInfo; it stays empty until
     * a login succeeds.
     */
    private static String countryInfo = "";
    
	static ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public static void setContext(Cocos2dxActivity context) {
		SDKHelper.context = context;
	}

	static boolean isAppChangeUser() {
		return isAppChangeUser;
	}
	
	static boolean isSdkChangeUser() {
		return isSdkChangeUser;
	}
	
	static void setAppChangeUser(boolean appChangeUser) {
		SDKHelper.isAppChangeUser = appChangeUser;
	}
	
	static void setSdkChangeUser(boolean sdkChangeUser) {
		SDKHelper.isSdkChangeUser = sdkChangeUser;
	}
	
	static void setUserObj(JSONObject obj) {
		SDKHelper.userObj = obj;
	}

	static JSONObject getUserObj() {
		return SDKHelper.userObj;
	}

	static String getOpenId() {
		return Open_ID;
	}

	static void setOpenId(String openId) {
		SDKHelper.Open_ID = openId;
	}

	static String getAppId() {
		return APP_ID;
	}

	static void setCountryInfo(String countryInfo) {
		SDKHelper.countryInfo = countryInfo;
	}
	
	static Cocos2dxActivity getContext() {
		return context;
	}

	/**
	 * Reads the app id from the manifest, then registers the one listener through which the SDK
	 * reports registration, login, pay, logout and user-change events to Lua.
	 */
	public static void initSDK(){
		 try {
			// getInt gives 0 for a missing key, so APP_ID becomes "0". A missing meta-data bundle
			// throws instead, and APP_ID keeps its old value.
			APP_ID = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
			        PackageManager.GET_META_DATA).metaData.getInt("AF_APPID"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ZenvoNoSDK.sdkInit(context, new ZenvoNoSDKListener() {
			@Override
			public void onRealNameRegister(String usercode) {
				// The registration code is stored on Main and also sent to the Lua global
				// returnRegistrationID after 500 ms.
				Main.rid = usercode;
				onCallGLLuaGlobleFunction("returnRegistrationID",usercode,500);
			}
			@Override
			public void onPayUnderway(String orderid) {
				
			}
			@Override
			public void onPaySuccess(String orderid, String productid) {
				// Uses the id that pay() stored, so pay() must have run first, or unboxing the
				// null Integer throws. The id is released after this call, so each pay() gets one
				// success or failure reply.
				onCallGLLuaGlobleFunction(luaFunctionId_pay.intValue(), "success");
			}
			@Override
			public void onPayFailure(String orderid, String error) {
				onCallGLLuaGlobleFunction(luaFunctionId_pay.intValue(), "fail");
			}
			@Override
			public void onPayCancel() {
			}
			@Override
			public void onLogout() {
				onCallGLLuaGlobleFunction("ExitGame","success");
			}
			@Override
			public void onLoginSuccess(String isParent, String userId, String countryInfo) {
                Log.i("SDK ", "onLoginSuccess");

                // With isParent "1" and userId "42", Lua's login callback receives "1__42".
                String loginValue = isParent + "__" + userId;
                setOpenId(isParent);
                
                // Clearing the flag sends the next login() back to ZenvoNoSDK.Login rather than
                // goClickLogin.
                setSdkChangeUser(false);
                
                setCountryInfo(countryInfo);

                onCallGLLuaGlobleFunction(luaFunctionId_login.intValue(),loginValue);
			}
			@Override
			public void onLoginFailure(String errorCode) {
				Log.e("SDK ", "onLoginFailure");
			}
			@Override
			public void onLoginCancel() {
				Log.e("SDK ", "onLoginCancel");
			}

			@Override
			public void onInitSuccess() {
				Log.i("SDK ", "onInitSuccess");
                // Event tracking is set up only once the SDK reports a successful init.
                EventCore.init(getContext(),"YOUR_EVENT_APP_ID","YOUR_EVENT_APP_KEY");

			}
			@Override
			public void onInitFailure(String errorCode) {
				Log.e("SDK ", "onInitFailure");
			}
			@Override
			public void onGMNotification(boolean isNotification) {
			     if(isNotification){
			    	 onCallGLLuaGlobleFunction("showMessageTips","true", 500);
			     }else{
			    	 onCallGLLuaGlobleFunction("showMessageTips","false", 500);
			     }
			}
			@Override
			public void onChangeUser() {
				// A change that the app did not ask for tells Lua returnLogin and sets the SDK
				// flag, so the next login() opens goClickLogin. A change that switchAccount asked
				// for opens the login screen only if no one is logged in.
				if(!isAppChangeUser()){
					onCallGLLuaGlobleFunction("returnLogin","success");
					setSdkChangeUser(true);
				}else{
					if(!ZenvoNoSDK.isLogin()) {
						ZenvoNoSDK.goClickLogin(getContext());
					}
				}
				// Reset in both branches, so one switchAccount call marks only one user change as
				// app-initiated.
				setAppChangeUser(false);
			}
			
			@Override
			public void onBindAccountSuccess(String type) {
				onCallGLLuaGlobleFunction("bindAccountSuccess",type);
			}
		});
		isSDKInited = true;
	}

    static String getAppName() {
		return getApplicationName();
	}

	/**
	 * The id is kept in a static field, so a second login() before the first reply takes over the
	 * callback.
	 */
	public static void login(final int luaFunctionId){
		luaFunctionId_login = luaFunctionId;		
		Cocos2dxHelper.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// After an SDK-side user change with no active login, the click-login screen is
				// shown instead of the normal login.
				if(isSdkChangeUser() && !ZenvoNoSDK.isLogin()) {
					ZenvoNoSDK.goClickLogin(getContext());
				}else{
					ZenvoNoSDK.Login(getContext());
				}
				
			}
		});
	}

	/**
	 * Starts the app's launch intent with CLEAR_TOP, then exits the app and ends the process, so
	 * the game comes back fresh.
	 */
	public static void restartGame(Activity mcontext) {
		Intent intent;
		PackageManager pm=mcontext.getBaseContext().getPackageManager();
		intent=pm.getLaunchIntentForPackage(mcontext.getBaseContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		mcontext.startActivity(intent);
		
		MyApplication.getInstance().AppExit();
		Cocos2dxHelper.terminateProcess();

	}
	

	public static void subRoleInfo(final String aroleInfo){

		Thread loginThr=new Thread(){
			@Override
			public void run() {
		     }
		};
		loginThr.start();
	}	
	
	final static String type="af_rising_pure_client";
	/**
	 * Sends the constant type string to the Lua callback after the default 100 ms delay.
	 */
	public static void getType(int luaFunctionIndex){		
		onCallGLLuaGlobleFunction(luaFunctionIndex,type);
	}


	public static void getStatusBarHeight(int luaFunctionId){	
		// Hands Main's stored status bar height to Lua as text.
		onCallGLLuaGlobleFunction(luaFunctionId,String.valueOf(Main.Phone_statusBarHeight));
	}

	public static void getBindAcount(final int luaFunctionId) {
		Cocos2dxHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static void shareScreenshot(String imagePath, int luaFunctionId) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		// From API 23 (M) the file goes out as a FileProvider content URI for the given authority;
		// older versions send the raw path as a URI.
		intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				? FileProvider.getUriForFile(context, "com.es.civilization.rise.empire", new File(imagePath))
				: Uri.parse(imagePath));
		context.startActivity(Intent.createChooser(intent, ""));
		// The callback fires with an empty string as soon as the chooser is started; it does not
		// wait for the share result.
		onCallGLLuaGlobleFunction(luaFunctionId, "");
	}
	
	/**
	 * Reads roleId from the JSON and asks the SDK for invite records; a missing roleId or bad JSON
	 * is caught and nothing is requested.
	 */
	public static void showSDKShareInvites(final String roleJsonStr,final int luaFunctionIndex){
		luaFunctionId_shareInvite = luaFunctionIndex;
		Cocos2dxHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				try {
					JSONObject roleObject = new JSONObject(roleJsonStr);				
					String roleId = roleObject.getString("roleId");
				
					ZenvoNoSDK.showShareInviteRequest(context,roleId,new RequestCallback<List<ShareInviteBean>>() {
					@Override
					public void beginOnNetWork() {
						if(getProgressDialog()!=null&&!getProgressDialog().isShowing())
							getProgressDialog().show();
					}

					@Override
					public void failedOnError(int e, String errorInfo) {						
						// On error only the dialog is dismissed, and Lua gets no callback for this
						// request.
						if(getProgressDialog()!=null&&getProgressDialog().isShowing())
							getProgressDialog().dismiss();			
					}
					@Override
					public void succeedOnResult(List<ShareInviteBean> shareInviteBeanList) {
						if(getProgressDialog()!=null&&getProgressDialog().isShowing())
							getProgressDialog().dismiss();
					 
						try{	
							JSONArray arrObjs = new JSONArray();
									
							for(ShareInviteBean bean:shareInviteBeanList) {
											
								// put(String) adds each object as a string, so ids "a" and "b"
								// give ["{\"open_id\":\"a\"}","{\"open_id\":\"b\"}"]. Lua must
								// decode each element again, and an id holding a quote would give
								// broken inner JSON.
								arrObjs.put("{\"open_id\":\"" + bean.getOpenid() + "\"}");										
							}
							String json = arrObjs.toString();
						
							onCallGLLuaGlobleFunction(luaFunctionId_shareInvite.intValue(),json);			
								
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}});
				} catch (Exception e) {
					 e.printStackTrace();
				}							
		    }
		});
	}

	/**
	 * Sends an EventCore event. eventName and accountId are taken out of the JSON, and every other
	 * key becomes a string parameter.
	 */
	public static void PushEvent(final String eventJson) {
		Cocos2dxHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String eventName = "";
				String openId = null;
				HashMap<String, Object> param = new HashMap<String, Object>();
				try {
					JSONObject jsonObject = new JSONObject(eventJson);
					if (jsonObject.has("eventName")) {
						eventName = jsonObject.getString("eventName");
						jsonObject.remove("eventName");
					}
					if (jsonObject.has("accountId")) {
						openId = jsonObject.getString("accountId");
						jsonObject.remove("accountId");
					}
					// For {"eventName":"lvl","accountId":"9","stage":3} the event is "lvl", the
					// openId is "9" and the params are {stage:"3"}, because getString turns
					// numbers into text.
					for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
						String key = (String) iterator.next();
						param.put(key, jsonObject.getString(key));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse error clears the name, so a half-read event is never sent.
					eventName = "";
				}
				if (eventName != null && !eventName.isEmpty()) {
					try {
						EventCore.pushEvent(new EventName(eventName), openId, param);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public static void fireBaseCustomEvent(final String eventJson) {
		Cocos2dxHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(eventJson);
					// A missing eventName gives an empty name, which Firebase is still asked to
					// log; eventParam is added as commodity_id only when it is non-empty.
					String eventName = jsonObject.has("eventName") ? jsonObject.getString("eventName") : "";
					String eventParam = "";
					if (jsonObject.has("eventParam")) {
						eventParam = jsonObject.getString("eventParam");
					}
					// The bundle goes to Firebase Analytics under the event's own name.
					Bundle bundle = new Bundle();
					bundle.putString("event_name", eventName);
					if (!TextUtils.isEmpty(eventParam)) {
						bundle.putString("commodity_id", eventParam);
					}
					FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends virtual-currency events to Firebase, depending on eventType (default 0), item_name and
	 * value.
	 */
	public static void fireBaseEvent(final String eventJson) {
		Cocos2dxHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(eventJson);
					int eventType = 0;
					if (jsonObject.has("eventType")) {
						eventType = jsonObject.getInt("eventType");
					}
					if (jsonObject.has("eventName")) {
						jsonObject.getString("eventName");
					}
					if (jsonObject.has("virtual_currency_name")) {
						jsonObject.getString("virtual_currency_name");
					}
					String itemName = "";
					String value = "";
					if (jsonObject.has("item_name")) {
						itemName = jsonObject.getString("item_name");
					}
					if (jsonObject.has("value")) {
						value = jsonObject.getString("value");
					}
					// Type 1 goes to Firebase Analytics as an earn_virtual_currency event, type 2 as
					// spend_virtual_currency; other types send nothing.
					if (eventType == 1) {
						Bundle bundle = new Bundle();
						bundle.putString("virtual_currency_name", itemName);
						// value must be an integer string: "50" becomes 50, while a missing value
						// ("") or "1.5" throws NumberFormatException, which is caught, and nothing
						// is logged.
						bundle.putLong("value", Long.parseLong(value));
						FirebaseAnalytics.getInstance(context).logEvent("earn_virtual_currency", bundle);
					} else if (eventType == 2) {
						Bundle bundle = new Bundle();
						bundle.putString("item_name", itemName);
						// Type 2 sends item_name under both the item and the currency key.
						bundle.putString("virtual_currency_name", itemName);
						bundle.putLong("value", Long.parseLong(value));
						FirebaseAnalytics.getInstance(context).logEvent("spend_virtual_currency", bundle);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void getPriceByProductId(final String productIds, final int luaFunctionId) {
		Cocos2dxHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					List<String> goodsList = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(productIds);
					for (int i = 0; i < jsonArray.length(); i++) {
						goodsList.add(jsonArray.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	public static void getPriceSubByProductId(final String subIds, final int luaFunctionId) {
		Cocos2dxHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					List<String> goodsList = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(subIds);
					for (int i = 0; i < jsonArray.length(); i++) {
						goodsList.add(jsonArray.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void showSDKInterstitial(){
		Cocos2dxHelper.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
			}
		});
	}
	
	public static void showSDKCustomerCenter(){
		Cocos2dxHelper.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				ZenvoNoSDK.showCustomerService(context, false);
			}
		});
	}


	public static void showSDKRewardedVideo(){
		Cocos2dxHelper.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// Only the reward and show-failure callbacks reach Lua, both through the global
				// doSdkAdsReward; opening and closing are only logged.
				ZenvoNoSDK.showRewardedVideo(context, new NRewardedVideoAdListener() {
					@Override
					public void onRewardedVideoAdClosed() {
						Log.d(TAG, "onRewardedVideoAdClosed");
					}

					@Override
					public void onRewardedVideoAdOpened() {
						Log.d(TAG, "onRewardedVideoAdOpened");
					}

					@Override
					public void onRewardedVideoAdRewarded() {
						Log.d(TAG, "onRewardedVideoAdRewarded");
						onCallGLLuaGlobleFunction("doSdkAdsReward","success|RewardedVideo");
					}

					@Override
					public void onRewardedVideoAdShowFailed(int i) {
						Log.d(TAG, "onRewardedVideoAdShowFailed");
						onCallGLLuaGlobleFunction("doSdkAdsReward","fail|RewardedVideo");
					}
				});
			}
		});
	}
	
	/**
	 * Same SDK call as showSDKCustomerCenter, but it is posted to the GL thread rather than the UI
	 * thread.
	 */
	public static void showSDKCustomerService(){
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				ZenvoNoSDK.showCustomerService(context, false);
			}
		});
	}
	
	public static void showWebGameAccount(String urlAndReturnFunc){
	}

	public static void callCustomerMessage(boolean isShow){
	}

	public static void getCountryInfo(int luaFunctionId){
		// A delay of 0 takes the direct GL-thread path in onCallGLLuaGlobleFunction.
		onCallGLLuaGlobleFunction(luaFunctionId, countryInfo,0);
	}

	public static void showSDKShare(final String shareInfo) {
		Cocos2dxHelper.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				try {		
					JSONObject userObject = new JSONObject(shareInfo);	
					String topic = "";
					String url = "";
					String roleId = "";
					if (userObject.has("topic"))
						topic = userObject.getString("topic");
					if (userObject.has("url"))
						url = userObject.getString("url");
					if (userObject.has("roleId"))
						roleId = userObject.getString("roleId");
					
					// An empty or missing url means nothing is shared.
					if (!"".equals(url)){
						Uri uri;
						if (roleId != null && !roleId.isEmpty()) {
							// With url U, app id 123, open id "p" and role "r7", the link becomes
							// U?app_id=123&open_id=p&role_id=r7. Without a roleId, U is shared
							// unchanged.
							uri = Uri.parse(url + "?app_id=" + getAppId() + "&open_id="
									+ getOpenId() + "&role_id=" + roleId); 
					    } else {
                            uri = Uri.parse(url);
					    }
						
						ZenvoNoSDK.showFacebookShare(getContext(), uri, topic);
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}			
		    }
		});
	}
	
	/**
	 * Turns a constant name into the value SDK expects, then reports it with no params and with
	 * upload set to true.
	 */
	public static void noticeCpEvent(final String event){
		Cocos2dxHelper.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				String cpevent = event;
				try {
					// When CPEvent has a public field with that name, its value's text is sent.
					// Otherwise getField throws, the error is printed and the raw name is sent as
					// it is.
					Field field = CPEvent.class.getField(event);
					if (field != null) cpevent = field.get(CPEvent.class).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
			        ZenvoNoSDK.CPEvent(cpevent, null, true);
					Log.i("ZenvoNoSDK.CPEvent ", cpevent);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Needs a "content" key for the event name. "upFirebase" (default false) decides the upload,
	 * and all other keys are sent as string params.
	 */
	public static void noticeCpEventEx(final String eventJson){
		Cocos2dxHelper.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				String cpevent = "";
				boolean uploadFirebase = false;
				Map<String, Object> params = new HashMap<String, Object>();				
				try {
					JSONObject jsonObject = new JSONObject(eventJson);
					cpevent = jsonObject.getString("content");
					jsonObject.remove("content");
					if (jsonObject.has("upFirebase")) {
						uploadFirebase = jsonObject.getBoolean("upFirebase");
						jsonObject.remove("upFirebase");
					}
				    for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
				        String key = (String) iterator.next();
				        params.put(key, jsonObject.getString(key));
				    }
				} catch (Exception e) {
					e.printStackTrace();
					// A missing content key, or any later parse error, clears the name so no event
					// is sent.
					cpevent = "";
				}
				
				if (cpevent != null && !cpevent.isEmpty()) {
					try {
			            ZenvoNoSDK.CPEvent(cpevent, params, uploadFirebase);
						Log.i("ZenvoNoSDK.CPEvent ", cpevent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	public static void showAccountBind() {
		Cocos2dxHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ZenvoNoSDK.showBindAccount(context);
			}
		});
	}
	
	public static void showBindAccount() {
		Cocos2dxHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ZenvoNoSDK.showBindAccount(context);
			}
		});
	}
	
	/**
	 * Stores the Lua callback for the listener's pay result, then builds an order from the
	 * recharge JSON and opens SDK checkout.
	 */
	public static void pay(final String rechargeJsonStr, final int luaFunctionId ) {
		luaFunctionId_pay = luaFunctionId;
		Cocos2dxHelper.runOnUiThread(new Runnable() {	
			@Override
			public void run() {				
				JSONObject roleObject;
				String appName = getAppName();
				String uid;
				String nickName;
				String ulevel;
				String serverId;
				String serverName;
				String rechargeId;
				String notifyUrl;
				String amount;
				String coin;
				String iapId;
				String currencyType;
				String paymentData;
				String productName;
				String goodsCount;
				String productId;
				String orderId;
				try {
					roleObject = new JSONObject(rechargeJsonStr);
					// appName is optional and falls back to the app label. Every other key read
					// below must be present, spelled as shown ("serverid", "paymentType").
					if (!roleObject.isNull("appName"))
						appName = roleObject.getString("appName");
					uid = roleObject.getString("uid");
					nickName =roleObject.getString("nickName");
					ulevel =roleObject.getString("ulevel");
					serverId =roleObject.getString("serverid");
					serverName =roleObject.getString("serverName");
					rechargeId =roleObject.getString("rechargeId");
					notifyUrl =roleObject.getString("notifyUrl");
					amount =roleObject.getString("amount");
					coin =roleObject.getString("coin");
					iapId =roleObject.getString("iapId");
					currencyType =roleObject.getString("currencyType");
					paymentData =roleObject.getString("paymentType");
					productName =roleObject.getString("productName");
					goodsCount =roleObject.getString("goodsCount");
					productId =roleObject.getString("productId");
					orderId =roleObject.getString("orderId");
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing key ends the call with no SDK payment and no Lua callback.
					return;
				}

				OrderInfo orderInfo = new OrderInfo();
				orderInfo.setOrderId(orderId);
				orderInfo.setProductId(productId);
				orderInfo.setPayAmount(amount);
				orderInfo.setGoodsName(productName);
				// The iapId goes into the order as the goods description.
				orderInfo.setGoodsDesc(iapId);

				ZenvoNoSDK.pay(getContext(), orderInfo, serverId, serverName, uid, nickName, ulevel, notifyUrl);

			}
		});
	}

	public static void onCreateRole(final String roleJsonStr){
		Cocos2dxHelper.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				try {
					// userObj is replaced before any key is read, so it holds the new JSON even
					// when a later missing key throws and is silently swallowed.
					setUserObj(new JSONObject(roleJsonStr));
                    String roleId = getUserObj().getString("roleId");
                    String roleName = getUserObj().getString("roleName");
                    int roleLevel = getUserObj().getInt("roleLevel");
                    String serverId = getUserObj().getString("zoneId");
                    String serverName = getUserObj().getString("zoneName");
                    int vipLevel = getUserObj().getInt("vip");
                    int money = getUserObj().getInt("coin");
                    int camp = getUserObj().getInt("camp");
                    int power = getUserObj().getInt("fight");
				} catch (Exception e) {
				}
			}
	    });
	}



    /**
     * Reports the role to the SDK; fight and camp are turned into strings, so 1200 becomes "1200".
     */
    public static void setUserInfo(final String userInfo){
        Cocos2dxHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Invalid JSON leaves userObj as it was. A missing key, openId included, stops
                    // setRoleData after userObj has already been replaced.
                    setUserObj(new JSONObject(userInfo));
                    String roleId = getUserObj().getString("roleId");
                    String roleName = getUserObj().getString("roleName");
                    int roleLevel = getUserObj().getInt("roleLevel");
                    String serverId = getUserObj().getString("zoneId");
                    String serverName = getUserObj().getString("zoneName");
                    int vipLevel = getUserObj().getInt("vip");
                    int money = getUserObj().getInt("coin");
                    int camp = getUserObj().getInt("camp");
                    int power = getUserObj().getInt("fight");
                    String openId = getUserObj().getString("openId");
                    ZenvoNoSDK.setRoleData(context,roleId, roleName, roleLevel,serverId,serverName, openId, vipLevel, power+"", camp+"");
                } catch (Exception e) {
                }
            }
        });
    }
	
	/**
	 * The flag is set before the SDK call is posted, so onChangeUser treats the change that
	 * follows as app-initiated.
	 */
	public static void switchAccount() {
		isAppChangeUser = true;
		Cocos2dxHelper.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				ZenvoNoSDK.changeAccount(context);
			}
		});
	}
	
	/**
	 * The Lua id is not stored; a logout reaches Lua only if the listener's onLogout fires, as the
	 * global ExitGame.
	 */
	public static void logout(final int luaFunctionId) {
		Cocos2dxHelper.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				ZenvoNoSDK.Logout(context);				
			}
		});
	}
	
	/**
	 * Same role report as setUserInfo, minus the coin field, with the same exception handling.
	 */
	public static void userLevelUp(final String roleJsonStr) {
		Cocos2dxHelper.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				try {
					setUserObj(new JSONObject(roleJsonStr));
                    String roleId = getUserObj().getString("roleId");
                    String roleName = getUserObj().getString("roleName");
                    int roleLevel = getUserObj().getInt("roleLevel");
                    String serverId = getUserObj().getString("zoneId");
                    String serverName = getUserObj().getString("zoneName");
                    int vipLevel = getUserObj().getInt("vip");
                    int camp = getUserObj().getInt("camp");
                    int power = getUserObj().getInt("fight");
                    String openId = getUserObj().getString("openId");
                    ZenvoNoSDK.setRoleData(context, roleId, roleName, roleLevel,serverId,serverName, openId, vipLevel, power+"", camp+"");
				} catch (Exception e) {
				}
			}
	    });
	}
	
	public static void showUserCenter() {
		Cocos2dxHelper.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				ZenvoNoSDK.showUserCenter(context);
			}
		});
	}

	public static void getSmallGameId(final int luaFunctionId)
	{

	}
	
	
    /**
     * Gives the label shown for the app, which pay() uses as its default appName.
     */
    private static String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }
    
    /**
     * 通知GL层函数
     *
     * @param luaFunctionName
     * @param json
     */
    public static void onCallGLLuaGlobleFunction(final String luaFunctionName, final String json) {
    	// Default delay of 100 ms before the global Lua function runs.
    	onCallGLLuaGlobleFunction(luaFunctionName, json, 100);
    }
    /**
     * Waits on the main looper, then calls the global Lua function by name on the GL thread. No
     * callback id is involved, so nothing is released.
     */
    public static void onCallGLLuaGlobleFunction(final String luaFunctionName, final String json,long milliseconds) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, json);
					}
				});
			}
		}, milliseconds);
    }

	/**
	 * 通知GL层函数
	 *
	 * @param luaFunctionId
	 * @param json
	 */
	public static void onCallGLLuaGlobleFunction(final int luaFunctionId, final String json,long milliseconds) {
			// A delay of zero or less skips the handler and posts straight to the GL thread.
			if (milliseconds <= 0) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, json);
						// The id is released right after its single call, so each stored callback
						// id can answer once.
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
					}
				});
			}else{
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Cocos2dxHelper.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, json);
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
							}
						});
					}
				}, milliseconds);
			}

	}



	/**
	 * 通知GL层函数
	 *
	 * @param luaFunctionId
	 * @param json
	 */
	public static void onCallGLLuaGlobleFunction(final int luaFunctionId, final String json) {
		// Default delay of 100 ms before the Lua callback runs.
		onCallGLLuaGlobleFunction(luaFunctionId, json, 100);
	}
   
    public static void onPause(){
    	
    }
    public static void onResume(){

    }
    public static void onDestroy() {
    	// Clearing the flag marks the SDK as not ready until initSDK runs again.
    	isSDKInited = false;
    }

    /**
     * Each of these three fields holds only the latest id from login, pay or showSDKShareInvites,
     * so a newer request takes the reply of an older pending one.
     */
    public static Integer luaFunctionId_login;
    public static Integer luaFunctionId_pay;
    public static Integer luaFunctionId_shareInvite;

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
