/*
 * A TextView whose clear icon is always shown at its right edge. It reports every touch release to
 * one listener, with a flag that says whether the touch hit the icon's area. AccountListView uses
 * this view for account rows: true means delete, false means select. The hit area is widened by
 * 15dp on each side so the small icon is easier to hit.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.SizeUtil;

public class ClearTextView extends TextView {

	private Context mContext;

	/**
	 * The chained constructors already set mContext, so the assignment here and in the
	 * two-argument constructor only repeats that.
	 */
	public ClearTextView(Context context) {
		this(context, null);
		mContext = context;
	}

	private Drawable mClearDrawable;

	public ClearTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
		mContext = context;
	}

	public ClearTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	/**
	 * Same icon setup as ClearEditText.init, but the icon is installed at once and never hidden,
	 * so the listener check in onTouchEvent always passes.
	 */
	private void init(Context context) {
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(
					AFResourceUtil.getDrawableId(context, "ic_edit_cannel"));
		}
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());

		int padding = SizeUtil.dip2px(context, 10);
		setPadding(getPaddingLeft(), getPaddingTop(), padding, getPaddingBottom());

		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], mClearDrawable,
				getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if(getCompoundDrawables()[2] != null) {
				// For example, at density 1 with width 300, 10px right padding and a 24px icon,
				// totalPaddingRight is 34, so the zone is 251 to 305 and reaches past the right
				// edge.
				boolean isInnerWidth = ((event.getX() > (getWidth() - getTotalPaddingRight() - SizeUtil.dip2px(mContext, 15))) && (event.getX() < ((getWidth() - getPaddingRight())+SizeUtil.dip2px(mContext, 15))));

				// No listener means no callback at all. Either way, the event then goes to the
				// superclass.
				if (mOnClearClickListener != null) {
					if (isInnerWidth) {
						mOnClearClickListener.onClearClick(true);
					}else{
						mOnClearClickListener.onClearClick(false);
					}
				}
			}

		}

		return super.onTouchEvent(event);
	}

	public OnClearTextViewClickListener mOnClearClickListener;

	public interface OnClearTextViewClickListener {
		public void onClearClick(boolean isClear);
	}

	public void setOnClearClickListener(OnClearTextViewClickListener listener) {
		mOnClearClickListener = listener;
	}
}
