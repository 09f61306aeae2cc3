/*
 * Bottom popup for choosing a payment method and confirming payment. Each child row of ll_pay
 * carries a string tag that is a key into the supplied method map; rows without a method are
 * hidden and the rest can be selected. Tapping a row moves the highlight to it and shows the
 * amount to pay: the order amount for the google type, the pay amount otherwise. The pay button
 * hands the current method to OnPayListener. Callers set the amounts and the listener before the
 * user taps, and the anchor must already be laid out, since its width and bottom size and place
 * the window.
 */
package com.zenvono.pay.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.entity.PayMethod;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.Map;

public class PayTypePopupWindow extends PopupWindow implements View.OnClickListener {

	private Button mBtnPay;
	private TextView mTVPayAmount;
	private TextView mTvHint;

	private int curPos;

	private OnPayListener onPayListener;

	private Map<String, PayMethod> mPayMethods;
	private PayMethod mCurPayMethod;
	/**
	 * Child index in ll_pay of the highlighted row, used to reset that row's background when
	 * another row is chosen.
	 */
	private int mPayCurPos;
	private Context mContext;
	private double mOrderAomunt;
	private double mPayAomunt;

	String curArray[] = ZenvoNoPaySDK.getStringArray("af_pay_item");
	private View mMenuView;
	private LinearLayout mll_pay;
	private View anchor;
	/**
	 * The listener receives the fmoney flag as true only while the selected method is not google.
	 */
	private boolean mIsFmoney;
	private boolean mIsGoogle;

	@SuppressLint("InflateParams")
	public PayTypePopupWindow(Context context,
			Map<String, PayMethod> payMethods, PayMethod curPayMethod,
			int payCurPos, View anchor, boolean isFmoney) {
		super(context);

		mPayMethods = payMethods;

		mCurPayMethod = curPayMethod;
		mPayCurPos = payCurPos;
		mContext = context;
		this.anchor = anchor;
		mIsFmoney = isFmoney;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(
				AFResourceUtil.getLayoutId(context, "ppw_pay_type"), null);

		// initView runs before setContentView and needs mPayMethods already set, because it hides
		// rows missing from the map.
		initView(mMenuView);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(this.anchor.getWidth());

		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// With clipping off, the window may be placed partly beyond the screen bounds.
		this.setClippingEnabled(false);
		// 设置弹出窗体可点击

		this.setFocusable(true);

		this.setBackgroundDrawable(mContext.getResources().getDrawable(
				AFResourceUtil.getDrawableId(mContext, "bg_ppw_share")));

		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A release above the top of pay_type_layout, in the area above the method list,
				// dismisses the popup; returning false lets the touch continue to the child views.
				int height = mMenuView.findViewById(
						AFResourceUtil.getId(mContext, "pay_type_layout"))
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return false;
			}
		});
	}

	private void initView(View mMenuView) {
		mBtnPay = (Button) AFResourceUtil.findViewByName(mContext, mMenuView,
				"bt_pay");
		mTVPayAmount = (TextView) AFResourceUtil.findViewByName(mContext,
				mMenuView, "tv_pay_amount");
		mTvHint = (TextView) AFResourceUtil.findViewByName(mContext, mMenuView,
				"tv_tip");

		String content = AppUtil.setServicePhone(SDKConfig.getServicePhone());
		SpannableStringBuilder style = new SpannableStringBuilder(content);

		// Finds the phone number inside the hint text so that only those characters become a link.
		int indexOf = content.indexOf(SDKConfig.getServicePhone());

		style.setSpan(new URLSpan(SDKConfig.getServicePhone()) {

			@Override
			public void onClick(View widget) {
				// Clicking the link opens the dialer prefilled with tel:<phone>; it does not place
				// the call.
				Intent intent = new Intent(
						android.content.Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + getURL()));
				mContext.startActivity(intent);
			}
		}, indexOf, indexOf + SDKConfig.getServicePhone().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvHint.setText(style);
		// The URLSpan receives clicks only with this movement method set.
		mTvHint.setMovementMethod(LinkMovementMethod.getInstance());

		mll_pay = (LinearLayout) AFResourceUtil.findViewByName(mContext,
				mMenuView, "ll_pay");

		int childCount = mll_pay.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = mll_pay.getChildAt(i);
			// Tags must be Strings that match map keys; a row tagged with a key absent from
			// payMethods is hidden and gets no listener.
			String tag = (String) childAt.getTag();
			PayMethod payMethod = mPayMethods.get(tag);
			if (payMethod == null) {
				childAt.setVisibility(View.GONE);
			} else {
				childAt.setOnClickListener(this);
			}
		}

		mBtnPay.setOnClickListener(this);
	}

	private void setPayAmount(double amount) {
		// Positive amounts and zero are rendered the same way; negative amounts leave the text
		// unchanged. E.g. 12.5 formats to 12.50 plus the currency string and is appended to the
		// af_need_pay text. Only that trailing part, from length minus s.length() to the end, is
		// coloured red.
		if (amount != -1 && amount > 0) {
			String s = new DecimalFormat("0.00").format(amount)
					+ ZenvoNoPaySDK.getString("af_currency");
			String textHigh = ZenvoNoPaySDK.getString("af_need_pay") + s;
			mTVPayAmount.setText(AppUtil.textChangerColor(textHigh,
					Color.RED, textHigh.length() - s.length(),
					textHigh.length()));
		} else if (amount == 0) {

			String s = new DecimalFormat("0.00").format(amount)
					+ ZenvoNoPaySDK.getString("af_currency");
			String textHigh = ZenvoNoPaySDK.getString("af_need_pay") + s;
			mTVPayAmount.setText(AppUtil.textChangerColor(textHigh,
					Color.RED, textHigh.length() - s.length(),
					textHigh.length()));
		}
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		PayMethod payMehod = null;
		if (tag != null)
			payMehod = mPayMethods.get(tag.toString());

		if (payMehod != null) {// 设置点击选中的效果
			if (mCurPayMethod != null) {
				// Uses the saved index, which holds the constructor's value until the first tap;
				// when there is no current method, no background is reset.
				mll_pay.getChildAt(mPayCurPos).setBackgroundResource(
						AFResourceUtil.getDrawableId(mContext,
								"af_paytype_normal_bg"));
			}
			mPayCurPos = mll_pay.indexOfChild(v);
			v.setBackgroundResource(AFResourceUtil.getDrawableId(mContext,
					"af_paytype_next"));
			mCurPayMethod = payMehod;

			// mIsGoogle is set only here, so it stays false until a row is tapped.
			mIsGoogle = payMehod.getType().equals("google");
			setPayAmount(mIsGoogle ? mOrderAomunt : mPayAomunt);

		} else if (mBtnPay == v) {
			// onPayListener must be set first; if no row was tapped, this sends the method passed
			// to the constructor.
			onPayListener.onPayListener(mCurPayMethod, mIsFmoney && !mIsGoogle);
		}
	}

	public void show(View anchor) {
		LogUtil.e("ddd", this.anchor.getBottom() + "bottom");

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		int height = wm.getDefaultDisplay().getHeight();
		// With BOTTOM gravity the y offset counts up from the display bottom, so the popup's
		// bottom lines up with the stored anchor's bottom value; e.g. height 1920 and bottom 1500
		// give an offset of 420. The anchor parameter only supplies the window to attach to.
		showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				height - this.anchor.getBottom());

	}

	public void setPayAmount(double orderAomunt, double payAomunt) {
		mOrderAomunt = orderAomunt;
		mPayAomunt = payAomunt;

		// The pay amount is shown first; the order amount appears only once a google row is
		// tapped.
		setPayAmount(mPayAomunt);

	}

	public void setOnPayListener(OnPayListener onPayListener) {
		this.onPayListener = onPayListener;
	}

	public interface OnPayListener {
		void onPayListener(PayMethod currPayMthod, boolean isFmPay);
	}
}
