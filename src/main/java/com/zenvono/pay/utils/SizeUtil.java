/*
 * Converts dp to whole pixels, resizes a view's height, and maps widths and heights through a
 * fixed 4:3 ratio.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unit conversions and view sizes.
 */
public class SizeUtil {

    /**
     * Width to height of the notice images (NoticeMgr): 4:3.
     */
    private static final int PROPORTION_WIDTH = 4;
    private static final int PROPORTION_HEIGHT = 3;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.625 is 7.875,
        // plus 0.5 is 8.375, giving 8.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * The view must already have layout params, e.g. from its layout file.
     */
    public static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        // setLayoutParams requests the new layout; setting the field alone would not.
        view.setLayoutParams(params);
    }

    /**
     * The width that goes with the given height, e.g. 810 gives 1080.
     */
    public static int getProportionWidth(int height) {
        // Multiplying first keeps precision and the division truncates, e.g. height 100 gives 400
        // / 3 = 133.
        return height * PROPORTION_WIDTH / PROPORTION_HEIGHT;
    }

    /**
     * The height that goes with the given width, e.g. 972 gives 729.
     */
    public static int getProportionHeight(int width) {
        return width * PROPORTION_HEIGHT / PROPORTION_WIDTH;
    }
}
