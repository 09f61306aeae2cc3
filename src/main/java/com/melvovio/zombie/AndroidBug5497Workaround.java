/*
 * Keeps the content view sized to the area above the soft keyboard. The instance lives only
 * through the global layout listener it registers. On each layout pass the visible height is
 * compared with the last one seen, and on a change the child's height is rewritten and a new
 * layout is requested.
 */
package com.melvovio.zombie;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen activities do not resize for the soft keyboard even with adjustResize. This watches
 * the layout and sets the content child's height to the visible frame while the keyboard is
 * shown, and back to the full height when it is hidden.
 */
public class AndroidBug5497Workaround {

	/**
	 * Call this after setContentView, because the constructor takes child 0 of
	 * android.R.id.content.
	 */
	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private View mChildOfContent;
	/**
	 * This starts at 0, so the first layout pass always counts as a change.
	 */
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// 高度差超过四分之一屏才当作键盘弹出
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// Example: root 1920, visible 1100 gives a difference of 820, above 480, so the
				// height becomes 1100; visible 1800 gives 120, so the full 1920 is restored.
				frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				frameLayoutParams.height = usableHeightSansKeyboard;
			}
			mChildOfContent.requestLayout();
			// Recording the height only after a change stops later passes with the same height,
			// including the one requestLayout causes, from resizing again.
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);
	}
}
