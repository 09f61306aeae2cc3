/*
 * A single-line TextView set up for an endless marquee that keeps scrolling because it always
 * reports itself focused.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text keeps scrolling (marquee) even when it does not have the focus.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		// Passing null attrs routes both constructors through the same setup.
		this(context, null);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat without end.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * A marquee runs only in a focused view, so this one always reports focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
