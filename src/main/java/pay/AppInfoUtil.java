/*
 * Reads the AF_APPKEY entry from this app's manifest meta-data through PackageManager.
 */
package pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public abstract class AppInfoUtil {

	/**
	 * The AF_APPKEY meta-data of this app, or null when it is not there.
	 */
	public static String getAppKey(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context
					.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				// A purely numeric value in the manifest is stored as a number, so getString then
				// returns null.
				return appInfo.metaData.getString("AF_APPKEY");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
