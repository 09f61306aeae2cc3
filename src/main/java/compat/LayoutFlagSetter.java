/*
 * Applies a display-cutout mode to window layout params only where the platform's LayoutParams has
 * that field.
 */
package compat;

import android.os.Build;
import android.view.WindowManager;

public class LayoutFlagSetter {

    /**
     * Sets layoutInDisplayCutoutMode (e.g. 1 = short edges); the field exists from API 28 on, so
     * older versions are left unchanged.
     */
    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This only edits lp; the window changes once lp is applied to it.
            lp.layoutInDisplayCutoutMode = mode;
        }
    }
}
