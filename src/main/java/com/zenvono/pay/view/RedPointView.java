/*
 * Draws an 8 dp red oval and, in its constructor, puts a new FrameLayout in the target's slot
 * holding the target and the dot; show, hide and setTipLayoutParams then change only the dot.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.utils.SizeUtil;

/**
 * A red dot on the top corner of a target view. The target must already be in a layout: it is
 * moved into a FrameLayout that takes its place and layout params, and the dot sits on top of it.
 * Hidden until show().
 */
public class RedPointView extends View {

	private static final int SIZE_DP = 8;

	public RedPointView(Context context, View target) {
		super(context);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		setBackground(dot);
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		// Read before removal so the container takes the target's slot, size and margins.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		// The target must leave its parent first; adding a view that still has a parent throws
		// IllegalStateException.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// At density 3, 8 dp gives 24 px.
		int size = SizeUtil.dip2px(context, SIZE_DP);
		container.addView(this, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		parent.addView(container, index, params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Puts the dot on the top left or top right corner of the target.
	 */
	public void setTipLayoutParams(FloatBallMgr.FloatBallPosition position) {
		// The cast holds because the constructor added the dot with FrameLayout.LayoutParams.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		// Any position other than left, null included, puts the dot on the right.
		params.gravity = Gravity.TOP | (position == FloatBallMgr.FloatBallPosition.left ? Gravity.LEFT : Gravity.RIGHT);
		setLayoutParams(params);
	}
}
