/*
 * getInstance returns null until onCreate has run. Activities are held only if addActivity is
 * called for them, and AppExit finishes them in the order added, then empties the list so a repeat
 * call does nothing.
 */
package com.melvovio.zombie;

import android.app.Activity;
import android.app.Application;

import com.zenvono.pay.ZenvoNoSDK;

import java.util.LinkedList;
import java.util.List;

/**
 * The manifest's application: keeps the game's activities so AppExit can finish them, and starts
 * the SDK.
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ZenvoNoSDK.init(this);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有保存的Activity；结束进程由调用者自己做（见SDKHelper.restartGame）
	public void AppExit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
