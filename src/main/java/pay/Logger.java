/*
 * Writes info and error messages to logcat under tags prefixed with paysdk----, splitting long
 * messages into pieces; both methods return immediately while enabled is false.
 */
package pay;

import android.util.Log;

/**
 * 日志打印管理类
 */
public abstract class Logger {
	private static boolean enabled = false; // 是否打印日志
	private static String tagPrefix = "paysdk----"; // 打印TAG的前缀

	/**
	 * 打印信息日志
	 * 
	 * @param tag
	 *            日志打印的TAG
	 * @param msg
	 *            日志的内容
	 */
	public static void logInfo(String tag, String msg) {
		if (!enabled) {
			return;
		} else {
			// A null or empty message is logged once under the bare prefix, without the caller's
			// tag.
			if(msg == null || msg.length() <= 0){Log.i(tagPrefix, msg);return;}
			// Splits into 4096-character pieces, so a 10000-character message logs 4096, 4096 and
			// 1808; the last piece is always written after the loop.
			int chunkSize = 4096;
			int length = msg.length();
			int i=0;
			int n = i+chunkSize;
			while(n < length){
				Log.i(tagPrefix + tag, msg.substring(i, n));
				i = n;
				n = n+chunkSize;
			}
			Log.i(tagPrefix + tag, msg.substring(i, length));
		}
	}

	/**
	 * 打印错误日志
	 * 
	 * @param tag
	 *            日志打印的TAG
	 * @param msg
	 *            日志的内容
	 */
	public static void logError(String tag, String msg) {
		if (!enabled) {
			return;
		} else {
			if(msg == null || msg.length() <= 0){Log.e(tagPrefix, msg);return;}
			int chunkSize = 4096;
			int length = msg.length();
			int i=0;
			int n = i+chunkSize;
			while(n < length){
				Log.e(tagPrefix + tag, msg.substring(i, n));
				i = n;
				n = n+chunkSize;
			}
			Log.e(tagPrefix + tag, msg.substring(i, length));
		}
	}


}
