/*
 * A floating layout that the user can drag around the screen while it stays inside the screen
 * bounds. On release it snaps to the nearer left or right edge. Its bounds are saved to
 * preferences under "layout" as "left-top-right-bottom". FloatMenu is told when a press starts and
 * when it ends, and whether the press was a drag. A release without a drag is reported through
 * OnClickCallback as a click.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvono.pay.FloatMenu;
import com.zenvono.pay.utils.PreferencesUtil;

public class DragView extends RelativeLayout {
	private float downX;
	private float downY;
	private int width;
	private int height;
	private int left;
	private int top;
	private int right;
	private int bottom;
	private final int screenWidth;
	private final int screenHeight;
	/**
	 * Set once doLayout has run; after that, onDraw reapplies the stored bounds on every draw.
	 */
	boolean isDoLayout = false;
	private Context mContext;
	private boolean isDrag = false;

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Usable height excludes the status bar, so drags are clamped above the bottom of the
		// display by that amount.
		screenHeight = context.getResources().getDisplayMetrics().heightPixels - getStatusBarHeight();
	}
	public void doLayout(int left, int top, int right, int bottom) {
		isDoLayout = true;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		layout(left, top, right, bottom);
	}
	/**
	 * Looks up the system status_bar_height dimension; this is called from the constructor, before
	 * any layout.
	 */
	public int getStatusBarHeight(){
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reapplying the stored bounds on each draw puts the view back where it was dragged if a
		// parent layout pass has moved it.
		if(isDoLayout){
			doLayout(left, top, right, bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass handles the event first, but this method always returns true while
		// enabled, so the whole gesture stays with this view.
		super.onTouchEvent(event);
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isDrag = false;
			// downX and downY are in the view's own coordinates and are not reset on a move.
			// Because the view moves with the finger, getX minus downX measures only the movement
			// since the last relayout.
			downX = event.getX();
			downY = event.getY();

			FloatMenu.getInstance().actionDown();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = event.getX() - downX;
			float deltaY = event.getY() - downY;
			// Movements of 10px or less on both axes do not count as a drag, so a shaky tap still
			// counts as a click.
			if(Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10){
			isDrag = true;
			int l = (int) (getLeft() + deltaX);
			int r = l + width;
			int t = (int) (getTop() + deltaY);
			int b = t + height;
			// Clamps while keeping the size. For example, with width 100 on a 1080px screen, l
			// 1000 gives r 1100, which becomes r 1080 and l 980.
			if (l < 0) {
				l = 0;
				r = l + width;
			} else if (r > screenWidth) {
				r = screenWidth;
				l = r - width;
			}
			if (t < 0) {
				t = 0;
				b = t + height;
			} else if (b > screenHeight) {
				b = screenHeight;
				t = b - height;
			}
			this.doLayout(l, t, r, b);
		}
			break;

		case MotionEvent.ACTION_UP:
			// Snaps by the view's centre. For example, left 400 and width 100 give a centre of
			// 450, which is at most 540 on a 1080px screen, so it saves "0-top-100-bottom" and
			// moves to the left edge.
			if (this.getLeft()+this.getWidth()/2 <= screenWidth / 2) {
				PreferencesUtil.put(mContext, "layout", 0+"-"+this.getTop()+"-"+this.getWidth()+"-"+this.getBottom());
				doLayout(0, this.getTop(), this.getWidth(), this.getBottom());
			} else {
				PreferencesUtil.put(mContext, "layout", (screenWidth - this.getWidth())+"-"+this.getTop()+"-"+screenWidth+"-"+this.getBottom());
				doLayout(screenWidth - this.getWidth(),
						this.getTop(), screenWidth, this.getBottom());
			}
			this.setPressed(false);
			
			// isDrag is reset on each ACTION_DOWN, so a tap after an earlier drag is still
			// reported as a click.
			if(!isDrag){
				if(null != onClickCallback){
					onClickCallback.onClick(this);
				}
			}
			FloatMenu.getInstance().actionUp(isDrag);
			break;
		}
		return true;
	}

	private OnClickCallback onClickCallback;

	public OnClickCallback getOnClickCallback() {
		return onClickCallback;
	}

	public void setOnClickCallback(OnClickCallback onClickCallback) {
		this.onClickCallback = onClickCallback;
	}

	public interface OnClickCallback {
		public abstract void onClick(View v);
	}

}
