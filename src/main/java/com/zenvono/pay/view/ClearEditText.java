/*
 * An EditText that shows a clear icon at its right edge only while it has focus and holds text. It
 * listens to its own focus and text changes to show or hide that icon. A tap released over the
 * icon empties the field and notifies the optional ClearTextListener. A static helper builds a
 * horizontal shake animation that callers can apply to the field.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.SizeUtil;

public class ClearEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {

	ClearTextListener listener;
	private Drawable mClearDrawable;
	/**
	 * Mirrors the latest focus state so that onTextChanged can skip updating the icon while the
	 * field is unfocused.
	 */
	private boolean hasFoucs;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * Uses the right compound drawable from XML if one is set, otherwise the ic_edit_cannel
	 * drawable. Bounds must be set because setCompoundDrawables draws only within a drawable's
	 * bounds. The right padding is forced to 10dp.
	 */
	private void init(Context context) {
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {

			mClearDrawable = getResources().getDrawable(
					AFResourceUtil.getDrawableId(context, "ic_edit_cannel"));
		}
		mClearDrawable
				.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
						mClearDrawable.getIntrinsicHeight());
		int padding = SizeUtil.dip2px(context, 10);
		setPadding(getPaddingLeft(),
				getPaddingTop(),padding,
				getPaddingBottom());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}
	/**
	 * Moves the view from 0 to 10px horizontally, and CycleInterpolator repeats this as a sine
	 * wave. For example, CycleTimes 5 gives five back-and-forth swings over the 1000ms duration.
	 */
	public static Animation shakeAnimation(int CycleTimes) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
	@Override
	public void onFocusChange(View v,boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if(hasFoucs){
			// When focus is gained the icon appears only if text is already present; losing focus
			// always hides it.
			setClearIconVisible(getText().length() > 0);
		}else{
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(hasFoucs){
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	/**
	 * Swaps only the right drawable and keeps the left, top and bottom drawables as they are.
	 */
	public void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
	/**
	 * All three constructors end here, so init runs exactly once for each instance.
	 */
	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	public void setShakeAnimation(){
		this.setAnimation(shakeAnimation(5));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The right drawable is non-null only while the icon is visible, so a hidden icon
			// cannot be tapped.
			if (getCompoundDrawables()[2] != null) {
				// The hit zone runs from the icon's left edge to the inner edge of the right
				// padding. For example, with width 300, padding 30 and a 48px icon,
				// totalPaddingRight is 78, so x must fall between 222 and 270.
				boolean touchAble = ((event.getX() > (getWidth()
						- getTotalPaddingRight()))
						&& (event.getX() < ((getWidth() - getPaddingRight()))));
				if (touchAble) {
					this.setText("");
					if(this.listener!=null){
						this.listener.onTextClear();
					}
				}
			}
		}

		// The superclass still gets the event, so focus and cursor placement behave as usual even
		// after a clear.
		return super.onTouchEvent(event);
	}
	public interface ClearTextListener{
		public void onTextClear();
	}
	public ClearTextListener getListener() {
		return listener;
	}
	public void setClearTextListener(ClearTextListener listener) {
		this.listener = listener;
	}
}
