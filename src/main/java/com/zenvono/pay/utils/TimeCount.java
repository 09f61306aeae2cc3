/*
 * Runs a 60-second countdown that ticks once per second and drives a button's label and look.
 * During the count the button cannot be clicked and shows the seconds remaining. On finish it
 * becomes clickable again, with its text from ZenvoNoPaySDK.getString and the bg_btn_green
 * drawable. Callers begin the count with CountDownTimer's start().
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.zenvono.pay.ZenvoNoPaySDK;

public class TimeCount extends CountDownTimer {
    public static final int AVERAGE_TIME = 1000;
    public static final String TAG = "TimeCount";
    public static final int TOTAL_TIME = 60000;
    private Button mBtnGetCode;
    private Context mContext;

    public TimeCount(Context context, Button button) {
        super(TOTAL_TIME, AVERAGE_TIME);
        this.mContext = context;
        this.mBtnGetCode = button;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        LogUtil.e(TAG, "onFinish");
        this.mBtnGetCode.setText(ZenvoNoPaySDK.getString("anfan_get_auth_code"));
        this.mBtnGetCode.setClickable(true);
        this.mBtnGetCode.setTextColor(Color.parseColor("#ffffff"));
        this.mBtnGetCode.setBackgroundResource(AFResourceUtil.getDrawableId(this.mContext, "bg_btn_green"));
        cancel();
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        LogUtil.e(TAG, "onTick");
        this.mBtnGetCode.setClickable(false);
        // Integer division truncates, so 59,400 ms remaining shows as 59s.
        this.mBtnGetCode.setText((millisUntilFinished / 1000) + "s");
        this.mBtnGetCode.setTextColor(Color.parseColor("#999999"));
        this.mBtnGetCode.setBackgroundResource(AFResourceUtil.getDrawableId(this.mContext, "bg_btn_time_wait"));
    }
}
