/*
 * Debounces clicks with one shared timestamp. A call within 1000 ms of the last accepted click
 * returns true and leaves the timestamp unchanged.
 */
package com.zenvono.pay.utils;

public class CommonUtils {
    private static long lastClickTime;
     /**
      * 判断是否快速点击
     * @return 距上次有效点击不足1秒时返回 true
             */
      public static boolean isFastDoubleClick() {
         long time = System.currentTimeMillis();
        long timeD = time-lastClickTime;
        if ( 0 < timeD &&  timeD < 1000) {            return true;
           }
        lastClickTime = time;         return false;
    }
 }
