/*
 * Draws the image clipped to a rounded rectangle with fixed 12-pixel corners. onLayout stores the
 * view's size, and onDraw builds the clip path from those stored values before ImageView draws
 * inside it.
 */
package com.zenvono.commonapi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

    float viewWidth;
    float viewHeight;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //top right bottom left
        if (viewWidth > 12 && viewHeight > 12) {
            Path path = new Path();
            path.moveTo(12, 0);
            path.lineTo(viewWidth - 12, 0);
            // Each corner is a quadratic curve whose control point is the corner itself; for a 100
            // x 50 view the top-right arc runs from (88, 0) to (100, 12).
            path.quadTo(viewWidth, 0, viewWidth, 12);
            path.lineTo(viewWidth, viewHeight - 12);
            path.quadTo(viewWidth, viewHeight, viewWidth - 12, viewHeight);
            path.lineTo(12, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - 12);
            path.lineTo(0, 12);
            path.quadTo(0, 0, 12, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
