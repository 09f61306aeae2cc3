/*
 * Holds device and version values in public statics that init fills, plus stateless helpers for
 * screen size, dp conversion and installed-package checks. Before init, deviceId, imei and
 * appVersion are null, while version and sdkVersion already hold Profile.SDK_VERSION_NAME.
 */
package pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zenvono.event.helper.DeviceHelper;
import com.zenvono.pay.Profile;

/**
 * Device and app facts that the requests carry. init fills the statics from the game activity.
 * The device id is the SDK's own saved id (DeviceHelper). Without the phone permission there is
 * no IMEI, so the IMEI is that same device id, as HttpUtil already sends it under "_imei".
 */
public abstract class DeviceUtil {
	public static String deviceId;
	public static String imei;
	public static String appVersion;
	public static String version = Profile.SDK_VERSION_NAME;
	public static String sdkVersion = Profile.SDK_VERSION_NAME;

	public static void init(Activity activity) {
		initDeviceInfo(activity);
	}

	public static void initDeviceInfo(Activity activity) {
		deviceId = DeviceHelper.getDeviceId(activity);
		// getImei calls DeviceHelper.getDeviceId again, so imei equals deviceId.
		imei = getImei(activity);
		appVersion = getAppVersion(activity);
	}

	public static String getImei(Context context) {
		return DeviceHelper.getDeviceId(context);
	}

	/**
	 * The versionName of this app, or "" when the package cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			// versionName is null when the manifest sets none, so null can come back as well as
			// "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8.
		return (int) (dp * density + 0.5f);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// A package this app cannot see under package visibility rules also throws here, so it
			// reads as not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
