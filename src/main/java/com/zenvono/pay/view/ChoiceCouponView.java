/*
 * A coupon row that inflates view_card_chioce into itself and implements Checkable by passing
 * every check call to its inner RadioButton. A ListView in a choice mode can therefore check and
 * uncheck rows directly. setCoupon fills in the coupon name and the discount text, and it returns
 * the view so calls can be chained.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.Coupon;
import com.zenvono.pay.utils.AFResourceUtil;

public class ChoiceCouponView extends RelativeLayout implements Checkable {

	private Context mContext;
	private TextView tv_reduce_num;
	private RadioButton rb_ticket;
	private Coupon mCoupon;

	/**
	 * Only a code constructor exists, so this view cannot be inflated from XML.
	 */
	public ChoiceCouponView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		View view = View.inflate(mContext, AFResourceUtil.getLayoutId(
				mContext, "view_card_chioce"), this);
		rb_ticket = (RadioButton) AFResourceUtil.findViewByName(mContext, view,
				"rb_ticket");
		tv_reduce_num = (TextView) AFResourceUtil.findViewByName(mContext,
				view, "tv_reduce_num");
	}

	@Override
	public boolean isChecked() {
		return rb_ticket.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		rb_ticket.setChecked(checked);
	}

	@Override
	public void toggle() {
		rb_ticket.setChecked(!rb_ticket.isChecked());
	}

	/**
	 * The fee is rounded to a whole number. For example, a fee of 4.6 gives "-5" followed by the
	 * af_currency string; item must not be null.
	 */
	public ChoiceCouponView setCoupon(Coupon item) {
		mCoupon = item;
		rb_ticket.setText(mCoupon.getName());
		tv_reduce_num.setText("-" + Math.round(mCoupon.getFee())
				+ ZenvoNoPaySDK.getString("af_currency"));
		return this;
	}

}
