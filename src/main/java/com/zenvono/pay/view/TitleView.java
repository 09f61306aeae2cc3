/*
 * A FrameLayout that inflates dialog_title into itself and offers setters for the title text and
 * the back arrow's visibility.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.utils.AFResourceUtil;

/**
 * The title bar of the SDK's dialogs (layout dialog_title): a back arrow and a centred title.
 */
public class TitleView extends FrameLayout {

	private ImageView mIvBack;
	private TextView mTvTitle;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as root adds the layout's views as children, so the lookups below
		// find them.
		View.inflate(context, AFResourceUtil.getLayoutId(context, "dialog_title"), this);
		mIvBack = findViewById(AFResourceUtil.getId(context, "iv_back"));
		mTvTitle = findViewById(AFResourceUtil.getId(context, "tv_title"));
	}

	public void setTitleText(int strResId) {
		mTvTitle.setText(strResId);
	}

	public void setIvBackGone(boolean gone) {
		// GONE also frees the arrow's space, unlike INVISIBLE.
		mIvBack.setVisibility(gone ? View.GONE : View.VISIBLE);
	}
}
