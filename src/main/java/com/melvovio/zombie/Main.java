/*
 * Hosts the game's single activity on top of the Cocos2d-x base and exposes static methods that
 * Lua calls through Cocos2dxLuaJavaBridge. Each bridge method takes a Lua function handle, passes
 * one string result back and then releases the handle. onCreate stores the instance in the statics
 * context and s_instance, which every static bridge method and notch probe depends on, so they can
 * only be called after it runs. Lifecycle callbacks forward to SDKHelper and to an inner broadcast
 * receiver that holds message notices until the activity is started. A set of reflection probes
 * detects display cutouts and widens the window into them.
 */
package com.melvovio.zombie;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;

import androidx.core.app.ActivityCompat;

import com.zenvono.event.helper.DeviceHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

import compat.LayoutFlagSetter;

public class Main extends Cocos2dxActivity {

	/**
	 * Request code passed to ActivityCompat.requestPermissions; results come back through
	 * onRequestPermissionsResult, which forwards every code to SDKHelper.
	 */
	private static final int REQUEST_PERMISSION = 0;

	public static Context context;
	/**
	 * Created anew by each updateApk call; getProgress and getApkSize read it, so they require
	 * updateApk to have been called first.
	 */
	private static UpdateManager updateManager;

	private MyReceiver myReceiver;

	public static Main s_instance;
	/**
	 * Filled in onCreate, and filled again by getUUID when it is still null or empty.
	 */
	public static String deviceNo;
	/**
	 * Never assigned in this class; getPushSerialNumber turns null into an empty string before
	 * returning it.
	 */
	public static String rid;

	/**
	 * Set true in onResume and false in onPause, in both cases before the superclass call.
	 */
	public static boolean isForeground;
	public static final int VIVO_FILLET = 0x00000008;
	public static final int VIVO_NOTCH = 0x00000020;// 是否有刘海屏

	/**
	 * Registers for the single action "com.xch.service.message"; onDestroy unregisters this same
	 * receiver, so each onCreate must be paired with an onDestroy.
	 */
	private void doRegisterReceiver() {
		// 动态注册广播
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.xch.service.message");
		registerReceiver(myReceiver, filter);

	}

	/**
	 * Holds back message notices while the activity is stopped and delivers at most one pending
	 * notice on the next onStart.
	 */
	private class MyReceiver extends BroadcastReceiver {
		private boolean isSceenOn = false;// 当前是否在前台
		private boolean messageState = false;// 是否有待通知的消息
		private boolean getMessage = false;// 是否有新消息

		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getStringExtra("isMessage");
			if (s != null) {
				// Any extra other than the literal "isMessage" counts as a new message:
				// "isMessage" gives false and "1" gives true. A missing extra is ignored entirely.
				getMessage = !s.equals("isMessage");
				if (isSceenOn) {
					messageState = false;
					SDKHelper.callCustomerMessage(getMessage);
				} else {
					// Only the latest getMessage value is kept, so several broadcasts while
					// stopped produce one notice carrying the last value.
					messageState = true;
				}
			}
		}

		/**
		 * Called from the activity's onStart; it flushes a deferred notice and clears the flag so
		 * the notice is not sent twice.
		 */
		public void onStart() {
			isSceenOn = true;
			if (messageState) {
				messageState = false;
				SDKHelper.callCustomerMessage(getMessage);
			}
		}

		public void onStop() {
			isSceenOn = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static context must be set before the bridge or notch methods run; hasNotchScreen
		// passes it to the vendor probes.
		context = this;

		// Registered before the first onStart, so myReceiver is non-null when onStart forwards to
		// it.
		doRegisterReceiver();
		this.openFullScreenModel();
		MyApplication.getInstance().addActivity(this);
		SDKHelper.setContext(this);
		s_instance = this;
		
		// SDK initialisation runs off the UI thread; if SDKHelper.isSDKInited is still false after
		// initSDK returns, the game is restarted through SDKHelper.
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println("App onIsSDKInited==="+SDKHelper.isSDKInited);
				SDKHelper.initSDK();
				if(!SDKHelper.isSDKInited)
				{
					SDKHelper.restartGame(s_instance);
				}
			}
		}).start();

		System.out.println("Main onCreate");

		AndroidBug5497Workaround.assistActivity(this);
		//Get  Device IDS
		deviceNo = DeviceHelper.getDeviceId(context);
	}

	private void requestPermission(String[] permissions) {
		ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
	}

	/**
	 * On API 28 and up the window is first allowed into the short-edge cutout area; the two vendor
	 * calls then run on every level. Any failure is swallowed, so a missing vendor API leaves the
	 * default layout instead of failing onCreate.
	 */
	public void openFullScreenModel() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				LayoutFlagSetter.setCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
				getWindow().setAttributes(lp);
			}
			setXiaoMI();
			setFullScreenHuaWei(getWindow());
		} catch (Exception e) {
		}
	}

	// 小米刘海屏全屏显示
	private void setXiaoMI() {
		try {
			// Looks up a hidden Window method by reflection; when it is absent, the exception is
			// only logged and no flags change.
			Method method = Window.class.getMethod("addExtraFlags", int.class);
			method.invoke(getWindow(), 0x00000100 | 0x00000200 | 0x00000400);
		} catch (Exception e) {
			Log.i(" Method ", "addExtraFlags not found.");
		}
	}

	/**
	 * Concatenates the strings of the JSON array "value" in order and MD5-hashes the result; for
	 * {"value":["a","b"]} the input to md5 is "ab". Any parse or hash error leaves sign as the
	 * empty string, which is still sent back. The callback runs on the GL thread, and its handle
	 * is released after the single call.
	 */
	public static void generatePushSign(String data, final int luaCallbackFunction) {
		String sign = "";
		try {
			JSONObject src = new JSONObject(data);
			JSONArray arrayValues = src.getJSONArray("value");
			String signSrc = "";
			for (int i = 0; i < arrayValues.length(); i++) {
				String strValue = arrayValues.getString(i);
				signSrc += strValue;
			}
			sign = md5(signSrc);
		} catch (Exception e) {
		}
		final String value = sign;
		Cocos2dxHelper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, value);

				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});
	}

	public static void getPushSerialNumber(final int luaCallbackFunction) {
		// Substituting the empty string means the Lua side always receives a non-null value.
		if (rid == null) {
			rid = "";
		}
		System.out.println("APK!!!PushSerial:" + rid);
		final String value = rid;
		Cocos2dxHelper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, value);

				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});
	}

	/**
	 * Calls DeviceHelper.getDeviceId again when onCreate left deviceNo null or empty, then answers
	 * Lua on the thread that invoked it.
	 */
	public static void getUUID(int luaCallbackFunction) {
		if (deviceNo == null || "".equals(deviceNo)) {
			deviceNo = DeviceHelper.getDeviceId(Main.context);
		}

		System.out.println("APK!!!deviceNo:" + deviceNo);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, deviceNo);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}

	public static void getPhoneInfos(int luaCallbackFunction) {

		String phoneInfos = DeviceHelper.getDeviceInfos(Main.context);

		System.out.println("APK!!!getPhoneInfos:" + phoneInfos);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, phoneInfos);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}

	/**
	 * Replaces any previous UpdateManager, so progress polled afterwards belongs to this latest
	 * download.
	 */
	public static void updateApk(String url) {
		System.out.println("APK!!!CALL:" + url);
		updateManager = new UpdateManager(s_instance);
		updateManager.downloadApk(url);
	}

	public static void getProgress(int luaCallbackFunction) {
		// Sent as a decimal string: a percentage from 0 to 100, or -1 after a failed download.
		int p = updateManager.getProgress();
		System.out.println("APK!!!getProgress:" + p);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, String.valueOf(p));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}

	public static void getApkSize(int luaCallbackFunction) {
		// The server-reported content length in bytes, or 0 before the connection is made and -1
		// when the server gives none.
		int p = updateManager.getApkSize();
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, String.valueOf(p));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}

	/**
	 * Answers "name|versionCode|versionName". The package name is read before the lookup that can
	 * fail, so a failed lookup still gives "name|0|0.0.0".
	 */
	public static void getPackageInfo(int luaCallbackFunction) {

		String versionName = "0.0.0";
		int versionCode = 0;
		String packetName = "";
		try {
			packetName = s_instance.getPackageName();
			// 获取packagemanager的实例
			PackageManager packageManager = s_instance.getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = null;
			packInfo = packageManager.getPackageInfo(packetName, 0);
			versionCode = packInfo.versionCode;
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String info = packetName + "|" + String.valueOf(versionCode) + "|" + versionName;
		System.out.println("APK!!!getPackageInfo:" + info);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, info);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}

	// 添加XiaoMI手机异形屏（刘海屏）适配
	public void onAttachedToWindow() {
		// Runs after the window is attached so that isAndroidP can read root window insets; the
		// returned height is discarded and only Phone_statusBarHeight changes.
		super.onAttachedToWindow();
		getStatusBarHeight(this);

	}

	// 获取状态栏高度
	public int getStatusBarHeight(Context context) {
		// Reads the platform dimen status_bar_height, and stays 0 when that resource id is not
		// found.
		int statusBarHeight = 0;
		try {
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
			}
			// Written only when a cutout is detected, so on other devices Phone_statusBarHeight
			// keeps its default of 0.
			if (hasNotchScreen(this)) {
				Phone_statusBarHeight = statusBarHeight;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	public static int Phone_statusBarHeight;

	/**
	 * Passed to the vendor addHwFlags call in setFullScreenHuaWei.
	 */
	final int FLAG_NOTCH_SUPPORT = 0x00010000;

	// 判断是否开启了刘海
	public static boolean hasNotchScreen(Activity activity) {
		// The probes short-circuit from left to right, so later reflection lookups are skipped
		// once one reports a cutout. The last check uses the platform DisplayCutout from root
		// insets, which exist only once the window is attached.
		return getInt("ro.miui.notch", activity) == 1 || hasNotchInScreenHuawei(context) || hasNotchAtOPPO(context)
				|| hasNotchAtVivo(context) || isAndroidP(activity) != null;
	}

	/**
	 * Returns null below API 28, when insets are not yet available, or when the display reports no
	 * cutout.
	 */
	public static DisplayCutout isAndroidP(Activity activity) {
		DisplayCutout cutout = null;
		View decorView = activity.getWindow().getDecorView();
		if (decorView != null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowInsets windowInsets = decorView.getRootWindowInsets();
			if (windowInsets != null) {
				cutout = windowInsets.getDisplayCutout();
			}
		}
		return cutout;
	}

	public static boolean isXiaomi() {
		return "Xiaomi".equals(Build.MANUFACTURER);
	}

	public static boolean hasNotchAtVivo(Context context) {
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			// Loads a vendor class by reflection; on devices without it, the
			// ClassNotFoundException branch logs and ret stays false.
			Class ftFeature = cl.loadClass("android.util.FtFeature");
			Method get = ftFeature.getMethod("isFeatureSupport", int.class);
			ret = (boolean) get.invoke(ftFeature, VIVO_NOTCH);

		} catch (ClassNotFoundException e) {
			Log.e("Vivo", "hasNotchAtVivo ClassNotFoundException");
		}

		catch (NoSuchMethodException e) {
			Log.e("Vivo", "hasNotchAtVivo NoSuchMethodException");
		}

		catch (Exception e) {
			Log.e("Vivo", "hasNotchAtVivo Exception");
		} finally {
			// Returning from finally makes the method return ret after any exception, so it never
			// throws.
			return ret;
		}
	}

	public static boolean hasNotchAtOPPO(Context context) {
		// Answers from the package manager's declared system features, without reflection.
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	/**
	 * Reads an integer system property through the hidden SystemProperties.getInt with a default
	 * of 0. The lookup happens only when isXiaomi is true, so on other devices the result is 0
	 * without reflection.
	 */
	public static int getInt(String key, Activity activity) {
		int result = 0;
		if (isXiaomi()) {
			try {
				final ClassLoader cl = activity.getClassLoader();
				final Class SystemProperties = cl.loadClass("android.os.SystemProperties");
				// 参数类型
				final Class[] paramTypes = { String.class, int.class };
				final Method get = SystemProperties.getMethod("getInt", paramTypes);
				// 参数
				final Object[] params = { new String(key), new Integer(0) };
				// getInt is static, so the receiver passed to invoke is ignored.
				result = (int) get.invoke(SystemProperties, params);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static boolean hasNotchInScreenHuawei(Context context) {
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
			// hasNotchInScreen is static and takes no arguments, so the class object passed as
			// receiver is ignored.
			ret = (boolean) get.invoke(hwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("test", "hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("test", "hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			Log.e("test", "hasNotchInScreen Exception");
		} finally {
			return ret;
		}
	}

	/**
	 * Wraps the window's current attributes in a vendor LayoutParamsEx by reflection and adds
	 * FLAG_NOTCH_SUPPORT through it. A null window returns at once, and every reflection failure
	 * is only logged.
	 */
	public void setFullScreenHuaWei(Window window) {
		if (window == null) {
			return;
		}
		WindowManager.LayoutParams attrs = window.getAttributes();
		try {
			// 全面屏全屏模式(华为：隐藏刘海），
			// Class.forName,字符串内容是完整的“包.类名”，
			// 更具体点，字符串是用超类或借口引用的类的完全限定名（fully qualified name）
			Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
			Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
			Object layoutParamsExObj = con.newInstance(attrs);
			// 获得对象成员方法
			Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
			method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);

		} catch (InvocationTargetException e) {
			// 通过反射方式调用带有异常机制的目标方法时, 底层抛出一个目标方法实例化时生成的InvocationTargetException异常
			// 如果是被调用方法抛出的异常类型，通过getTargetException()拿到用户方法异常
			Log.e("test", "hw add notch screen flag api error");
		} catch (Exception e) {
			Log.e("test", "other Exception");
		}
	}

	/**
	 * Returns the build display id, or an empty string when the property cannot be read.
	 */
	public String getMeizuFlymeOSFlag() {
		return getSystemProperty("ro.build.display.id", "");
	}

	/**
	 * Uses the hidden SystemProperties.get(String, String); any reflection failure leaves
	 * defaultValue as the result.
	 */
	private String getSystemProperty(String propName, String defaultValue) {
		String value = defaultValue;
		try {
			Class clz = Class.forName("android.os.SystemProperties");
			Method get = clz.getMethod("get", String.class, String.class);
			value = (String) get.invoke(clz, propName, defaultValue);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Builds the target uri by appending key to url. If startActivity throws, for example because
	 * no app handles the uri, Lua gets "false" instead of an exception.
	 */
	public static void joinQQGroup(String url, String key, final int luaCallbackFunction) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(url + key));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		boolean started = false;
		try {
			s_instance.startActivity(intent);
			started = true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
		}
		final boolean canJoin = started;
		Cocos2dxHelper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, String.valueOf(canJoin));

				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});

	}

	/**
	 * Hex-encodes each digest byte as two lowercase digits, high nibble first; byte 0x0f becomes
	 * "0f", so 16 digest bytes always give 32 characters.
	 */
	public static String md5(String string) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(string.getBytes("UTF-8"));
		byte[] encryption = md.digest();
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < encryption.length; i++) {
			// Masking with 0xf0 before the shift keeps a negative byte from sign-extending into
			// extra bits.
			strBuf.append(Character.forDigit((0xf0 & encryption[i]) >> 4, 16));
			strBuf.append(Character.forDigit(0x0f & encryption[i], 16));
		}

		return strBuf.toString();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	protected void onRestart() {

		super.onRestart();

		System.out.println("Main onRestart");

	}

	@Override
	protected void onStart() {

		super.onStart();
		if (myReceiver != null) {
			myReceiver.onStart();
		}

		System.out.println("Main onStart");

	}

	@Override
	public void onResume() {

		// SDKHelper is told about the resume before the engine resumes.
		isForeground = true;
		SDKHelper.onResume();
		super.onResume();

		System.out.println("Main onResume");

	}

	// 隐藏导航栏
	@Override
	public void secondHide() {
		// hide navigation bar
		Window _window = Main.this.getWindow();
		// Hides both the status bar and the navigation bar and lets content draw beneath them;
		// IMMERSIVE keeps them hidden until the user swipes.
		_window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | // 导航栏覆盖 activity
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | // 全屏显示状态栏覆盖
															// activity
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // 导航栏隐藏
				View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// SDKHelper sees every permission result, including REQUEST_PERMISSION, before the
		// superclass does.
		SDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);


	}

	@Override
	public void onPause() {

		isForeground = false;
		SDKHelper.onPause();
		super.onPause();

		System.out.println("Main onPause");

	}

	@Override
	protected void onStop() {
		// Marks the receiver as stopped, so broadcasts that arrive later are deferred until
		// onStart.
		if (myReceiver != null) {
			myReceiver.onStop();
		}

		super.onStop();

		System.out.println("Main onStop");

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in doRegisterReceiver during onCreate.
		unregisterReceiver(myReceiver);
		SDKHelper.onDestroy();

		super.onDestroy();

		System.out.println("Main onDestroy");

	}

	public static void unzipObbFile(String from, String to, final int luaCallbackFunction) {
		// Blocks the calling thread until unZipObb returns, then sends its result to Lua as a
		// string via String.valueOf.
		final String result = String.valueOf(Cocos2dxHelper.unZipObb(from, to));
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, result);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back is consumed here and passed to the Lua global function clickReturn on the GL
			// thread. Returning true skips the default back handling, so the system does not
			// finish the activity.
			Cocos2dxHelper.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("clickReturn", "success");
				}
			});
			return true;
		}

		}

		// Every other key gets the superclass behaviour.
		return super.onKeyDown(keyCode, event);
	}

}
