/*
 * Renders a view into a bitmap, inserts it into the device's image gallery through MediaStore, and
 * afterwards runs a caller's Runnable and an optional listener on the view's UI thread. The
 * listener is one field shared by every call on the instance.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

/**
 * Saves a picture of a view to the gallery, e.g. the new account's name and password after a
 * quick registration.
 */
public class GlobalScreenShot {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    private static final String TAG = "GlobalScreenShot";
    private Context mContext;
    private OnAnimationEndListener mOnAnimationEndListener;

    public GlobalScreenShot(Context context) {
        mContext = context;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        mOnAnimationEndListener = onAnimationEndListener;
    }

    /**
     * Draws the view into a bitmap and inserts it into MediaStore's images. Then, posted to the
     * view's thread, finisher runs and the listener is told, so a listener set right after this
     * call is told too. Only the view is captured, so statusBarVisible and navBarVisible change
     * nothing. A view that has not been laid out yet (no size) throws IllegalArgumentException.
     */
    public void takeScreenshot(View view, final Runnable finisher, boolean statusBarVisible, boolean navBarVisible) {
        // ARGB_8888 takes four bytes a pixel, so a 1080x1920 view needs 1080 × 1920 × 4 =
        // 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The title is "screenshot_" plus the current milliseconds; insertImage returns null when
        // the insert fails, and that null is only logged, so finisher still runs.
        String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap,
                "screenshot_" + System.currentTimeMillis(), null);
        LogUtil.i(TAG, "saved to gallery: " + url);
        view.post(new Runnable() {
            @Override
            public void run() {
                // finisher is called without a null check, so callers must pass one.
                finisher.run();
                if (mOnAnimationEndListener != null) {
                    mOnAnimationEndListener.onAnimationEnd();
                }
            }
        });
    }
}
