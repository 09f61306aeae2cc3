/*
 * Helpers for transitions: copyViewImage snapshots a view into a detached ImageView placed where
 * the view appears within sceneRoot, using createBitmap to draw it. mergeAnimators combines two
 * optional animators. The static flags, fixed in the static initializer, choose whether a detached
 * view is drawn through sceneRoot's overlay, and whether drawing goes through a Picture on API 28
 * and up or into a software bitmap.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

abstract class TransitionUtils {
    private static final boolean ALLOW_OVERLAY;
    private static final boolean USE_OVERLAY_REMOVE;
    private static final boolean PICTURE_SUPPORTED;

    /**
     * The matrix starts with the parent's scroll offset negated, then maps from the view's
     * coordinates to global and back into sceneRoot's, so the rounded rect is where the view
     * appears inside sceneRoot. The copy is measured and laid out to exactly that rect but added
     * to no parent; with a null bitmap it is an empty ImageView of that size.
     */
    static View copyViewImage(ViewGroup sceneRoot, View view, View parent) {
        Matrix matrix = new Matrix();
        matrix.setTranslate(-parent.getScrollX(), -parent.getScrollY());
        ViewUtils.transformMatrixToGlobal(view, matrix);
        ViewUtils.transformMatrixToLocal(sceneRoot, matrix);
        RectF bounds = new RectF(0.0F, 0.0F, view.getWidth(), view.getHeight());
        matrix.mapRect(bounds);
        int left = Math.round(bounds.left);
        int top = Math.round(bounds.top);
        int right = Math.round(bounds.right);
        int bottom = Math.round(bounds.bottom);
        ImageView copy = new ImageView(view.getContext());
        copy.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap bitmap = createBitmap(view, matrix, bounds, sceneRoot);
        if (bitmap != null) {
            copy.setImageBitmap(bitmap);
        }

        copy.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
        copy.layout(left, top, right, bottom);
        return copy;
    }

    private static Bitmap createBitmap(View view, Matrix matrix, RectF bounds, ViewGroup sceneRoot) {
        Bitmap bitmap = null;
        boolean addToOverlay = false;
        boolean copyViewToOverlay = false;
        boolean disconnectedParent = false;
        int parentIndex = 0;
        if (ALLOW_OVERLAY) {
            addToOverlay = !view.isAttachedToWindow();
            copyViewToOverlay = sceneRoot != null && sceneRoot.isAttachedToWindow();
        }

        ViewGroup parent = null;
        // A view not attached to a window is moved into sceneRoot's overlay for the draw and put
        // back at its old index in its parent afterwards; if sceneRoot is detached as well, no
        // bitmap is made.
        if (USE_OVERLAY_REMOVE && addToOverlay) {
            if (!copyViewToOverlay) {
                return null;
            }

            parent = (ViewGroup)view.getParent();
            parentIndex = parent.indexOfChild(view);
            sceneRoot.getOverlay().add(view);
            disconnectedParent = true;
        }

        int width = Math.round(bounds.width());
        int height = Math.round(bounds.height());
        // A zero or negative width or height leaves the bitmap null.
        if (width > 0 && height > 0) {
            // Shrinks both sides when the area exceeds 1048576 pixels: 2048 by 1024 (2097152)
            // gives scale 0.5 and a 1024 by 512 bitmap, while smaller views keep scale 1.
            float scale = Math.min(1.0F, 1048576.0F / (width * height));
            int bitmapWidth = Math.round(width * scale);
            int bitmapHeight = Math.round(height * scale);
            // Translating before scaling moves the rect's top-left to the bitmap origin, then fits
            // it into the scaled bitmap size.
            matrix.postTranslate(-bounds.left, -bounds.top);
            matrix.postScale(scale, scale);
            Canvas canvas;
            if (PICTURE_SUPPORTED) {
                Picture picture = new Picture();
                canvas = picture.beginRecording(bitmapWidth, bitmapHeight);
                canvas.concat(matrix);
                view.draw(canvas);
                picture.endRecording();
                bitmap = Bitmap.createBitmap(picture);
            } else {
                bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.concat(matrix);
                view.draw(canvas);
            }
        }

        if (USE_OVERLAY_REMOVE && disconnectedParent) {
            sceneRoot.getOverlay().remove(view);
            parent.addView(view, parentIndex);
        }

        return bitmap;
    }

    /**
     * Returns the other animator when one is null and null when both are; otherwise it returns an
     * AnimatorSet that plays both at once.
     */
    static Animator mergeAnimators(Animator animator1, Animator animator2) {
        if (animator1 == null) {
            return animator2;
        } else if (animator2 == null) {
            return animator1;
        } else {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(new Animator[]{animator1, animator2});
            return set;
        }
    }

    static {
        ALLOW_OVERLAY = true;
        USE_OVERLAY_REMOVE = true;
        PICTURE_SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
