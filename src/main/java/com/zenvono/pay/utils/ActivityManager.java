/*
 * Keeps a process-wide record of the current top activity. The singleton is created eagerly. The
 * activity is held through a WeakReference, so it can still be garbage collected. getTopActivity
 * returns null before the first set or once the activity is collected.
 */
package com.zenvono.pay.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityManager {

    private static ActivityManager customActivityManager = new ActivityManager();

    private ActivityManager(){

    }

    private WeakReference topActivity;

    public Activity getTopActivity(){

        if(topActivity != null)
            return (Activity) topActivity.get();

        return null;
    }

    public void setTopActivity(Activity topActivity){

        // Each call replaces the reference. Passing null makes later gets return null.
        this.topActivity = new WeakReference(topActivity);
    }

    public static ActivityManager getInstance(){
        return customActivityManager;
    }
    
}
