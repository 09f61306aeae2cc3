/*
 * Runs a recharge screen where the user picks one of five preset amounts or sets another, chooses
 * a pay method and starts payment for an account. onCreateView wires the views and fills the
 * amount label. onMyClick routes each tap to pay-method selection, the pay button, the
 * custom-amount dialog or a preset button, keeping selectedPos and payAmount in step with the
 * highlighted button. pay checks the account and amount, builds an OrderInfo and passes it to
 * toCreateOrder, which chains a create-order request into a pay-order request and opens
 * WebActivity on the returned url. Results arriving through onActivityResult or the web callback's
 * handler show success, fail or cancel dialogs.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.PayResult;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.dialog.AmountDialog;
import com.zenvono.pay.dialog.CheckAccountDialog;
import com.zenvono.pay.dialog.GuideRealNameDialog;
import com.zenvono.pay.dialog.PayCancelDialog;
import com.zenvono.pay.dialog.PayFailDialog;
import com.zenvono.pay.dialog.PaySuccessDialog;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.PayMethod;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.OnGuideRealCancelListener;
import com.zenvono.pay.inter.OnGuideRealSuccessListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.SizeUtil;
import com.zenvono.pay.view.ClearEditText;
import com.zenvono.pay.view.ProgressDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;

/**
 * 自定义金额充值页面
 *
 */
public class RechargeActivity extends BaseActivity implements TextWatcher,
		View.OnKeyListener, OnGuideRealSuccessListener,
		OnGuideRealCancelListener, DialogInterface.OnDismissListener {
	private static final String TAG = "RechargeActivity";
	/**
	 * Message code used by the web pay callback, so MyHandler knows that message.obj carries a pay
	 * result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Sent back with setResult only after a success for the logged-in user's own username; a
	 * success for any other account leaves the result untouched.
	 */
	public static final int RESULT_PAY_SC = 20;

	/** 10,20,50,100,300 */
	private String[] amounts = { "10", "20", "50", "100", "300" };
	/**
	 * Built with the no-argument Handler constructor on the thread that constructs the activity,
	 * so results posted by the web callback are handled on that thread's looper.
	 */
	private MyHandler handler = new MyHandler();

	/** 网页支付结果回调,转交给handler处理 */
	private WebActivity.WebPayResult result = new WebActivity.WebPayResult() {
		@Override
		public void onPayResult(boolean success, String msg, String data) {
			// Only data is forwarded; success and msg are dropped, so MyHandler decides the
			// outcome solely from the status that PayResult reads out of data.
			Message message = handler.obtainMessage();
			message.what = SDK_PAY_FLAG;
			message.obj = data;
			handler.sendMessage(message);
		}
	};

	private Button mBtnPay;
	private TextView mETAmount, mTVAmount;
	private ClearEditText mETUid;
	private Button[] btns ;
	private TextView tv_hint;
	private OrderInfo mOrderInfo;
	private AmountDialog dialogAmount;
	/**
	 * Read once when the activity is constructed; later changes to the SDK's user object are not
	 * picked up by this field.
	 */
	private UserInfo user = ZenvoNoPaySDK.getInstance().getUserInfo();
	/**
	 * Captured in onCreateView; in landscape the pay button text also shows the amount and is
	 * rewritten whenever the amount changes.
	 */
	private int orientation;

	/**
	 * Shown while either order request runs; its dismiss listener re-enables the pay button.
	 */
	private ProgressDialog prodialog;
	private int curPos;
	/** 支付方式所在的ViewGroup */
	private ViewGroup mll_pay;
	private double testAmount = 1;
	/**
	 * 是否需要实名认证
	 */
	boolean isPayNeedRealName = false;

	boolean isPayForceRealName = false;

	// 空字符串
	public static final String NO_COUPON = "";
	// 余额为0
	public static final String NO_BALANCE = "0.00";

	/**
	 * Turns a pay result message into one of three outcomes: success dialog, toast, or cancel
	 * dialog.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Re-enabled before the status is checked, so the user can tap pay again whatever
				// the outcome.
				mBtnPay.setClickable(true);
				@SuppressWarnings("rawtypes")
				PayResult payResult = new PayResult((Map) msg.obj);
				// 获取交易结果
				String resultStatus = payResult.getResultStatus();
				// "9000" shows the success dialog, "8000" only shows a toast, and every other
				// status, including null, shows the cancel dialog.
				if (TextUtils.equals(resultStatus, "9000")) {
					// payAccount holds the account that pay() last validated; only when it matches
					// the username does the caller get RESULT_PAY_SC.
					if (payAccount.equals(user.getUsername())) {
						setResult(RESULT_PAY_SC);
					}
					if (activityIsAvailable()) {
						new PaySuccessDialog(RechargeActivity.this).show();
					}
				} else if (TextUtils.equals(resultStatus, "8000")) {
					showShortToast(ZenvoNoPaySDK.getString("af_recharging"));
				} else {
					if (activityIsAvailable()) {
						new PayCancelDialog(RechargeActivity.this).show();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Current amount as a string: "10" right after onCreateView, "10.00" to "300.00" after a
	 * preset tap, or the raw string given to resetAmount; pay and toPay parse it with
	 * Double.parseDouble.
	 */
	String payAmount;
	/** 支付账号 */
	String payAccount;

	/**
	 * Returns the generated id of the last built order, or an empty string before pay or toPay has
	 * created one.
	 */
	private String setupOrderId() {
		if (mOrderInfo != null) {
			return mOrderInfo.getGenerateOrderId();
		} else {
			return "";
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// When the text is cleared, the label falls back to the formatted need-to-pay message with
		// "0.00" highlighted in red.
		if (TextUtils.isEmpty(s)) {
			String amountStr = String.format(Locale.ENGLISH,
					ZenvoNoPaySDK.getString("af_money_need_pay"), NO_BALANCE);
			SpannableStringBuilder styledAmount = AppUtil.textChangerColor(
					NO_BALANCE, Color.RED, amountStr.indexOf(NO_BALANCE),
					amountStr.indexOf(NO_BALANCE) + NO_BALANCE.length());
			mTVAmount.setText(styledAmount);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Logs only; the text before the change is not used.
		LogUtil.i(getTag(), "1:" + s);
		LogUtil.i(getTag(), "2:" + s.length());

	}

	/**
	 * 把选中的金额设为非选中
	 */
	public void changeFee() {
		// Only drops the highlight; selectedPos and payAmount keep the old preset.
		btns[this.selectedPos].setSelected(false);
	}

	/**
	 * Index 0 to 4 into both btns and amounts; it keeps its value after the highlight is cleared
	 * by onKey or changeFee.
	 */
	private int selectedPos = 0;

	@Override
	public String getAnfanTitle() {
		return ZenvoNoPaySDK.getString("af_charge");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(getTag(), "请求码:" + requestCode);
		LogUtil.i(getTag(), "响应码:" + resultCode);
		// Any returning activity re-enables the pay button, even when no data came back.
		mBtnPay.setClickable(true);
		// Request code 10 carries a "pay_result" string, compared without regard to case; values
		// other than success, fail or cancel show nothing.
		if (requestCode == 10) {
			if (data == null) {
				return;
			}
			String res = data.getExtras().getString("pay_result");
			if (res != null) {
				if (res.equalsIgnoreCase("success")) {
					ZenvoNoPaySDK.getString("af_recharge_succ");
					if (payAccount.equals(user.getUsername())) {
						setResult(RESULT_PAY_SC);
					}
					if (activityIsAvailable()) {
						new PaySuccessDialog(RechargeActivity.this).show();
					}
				} else if (res.equalsIgnoreCase("fail")) {
					if (activityIsAvailable()) {
						new PayFailDialog(RechargeActivity.this).show();
					}
				} else if (res.equalsIgnoreCase("cancel")) {
					if (activityIsAvailable()) {
						new PayCancelDialog(RechargeActivity.this).show();
					}
				}
			}
		} else if (requestCode == 0) {// 微信
			// Request code 0 carries respCode, errorCode and respMsg extras; the branches below
			// switch on respCode.
			if (data == null) {
				return;
			}
			String wxrespCode = data.getExtras().getString("respCode");
			String wxerrorCode = data.getExtras().getString("errorCode");
			String wxrespMsg = data.getExtras().getString("respMsg");
			LogUtil.e(TAG, "微信支付:respCode:" + wxrespCode + ",errorCode:"
					+ wxerrorCode + ",respMsg:" + wxrespMsg);
			StringBuilder resultText = new StringBuilder();
			// "00" is success, "02" cancel, and "01" or "03" fail, with respMsg shown in the fail
			// dialog; any other code is only logged.
			if (wxrespCode.equals("00")) {
				resultText.append(ZenvoNoPaySDK.getString("af_pay_succ"));
				if (payAccount.equals(user.getUsername())) {
					setResult(RESULT_PAY_SC);
				}
				if (activityIsAvailable()) {
					new PaySuccessDialog(RechargeActivity.this).show();
				}
			} else if (wxrespCode.equals("02")) {
				resultText.append(ZenvoNoPaySDK.getString("af_pay_cancel"));
				if (activityIsAvailable()) {
					new PayCancelDialog(RechargeActivity.this).show();
				}
			} else if (wxrespCode.equals("01")) {
				resultText.append(String.format(Locale.ENGLISH,
						ZenvoNoPaySDK.getString("af_pay_fail"), wxerrorCode,
						wxrespMsg));
				LogUtil.e(getTag(), resultText.toString());
				if (activityIsAvailable()) {
					new PayFailDialog(RechargeActivity.this).setContentChar(
							wxrespMsg).show();
				}
			} else if (wxrespCode.equals("03")) {
				resultText.append(String.format(Locale.ENGLISH,
						ZenvoNoPaySDK.getString("af_pay_fail"), wxerrorCode,
						wxrespMsg));
				LogUtil.e(getTag(), resultText.toString());
				if (activityIsAvailable()) {
					new PayFailDialog(RechargeActivity.this).setContentChar(
							wxrespMsg).show();
				}
			}

		}

	}

	/**
	 * 创建订单
	 */
	private void toCreateOrder(OrderInfo orderInfo) {
		// Stays null when there is no user or no role, so the order is created without zone and
		// role fields.
		Map<String, String> roleParams = null;
		if (user != null) {
			if (user.getRole() != null) {
				roleParams = new HashMap<String, String>();

				roleParams.put("zone_id", user.getRole().zoneId);
				roleParams.put("zone_name", user.getRole().zoneName);
				roleParams.put("role_id", user.getRole().roleId);
				roleParams.put("role_name", user.getRole().roleName);
				roleParams.put("role_level",
						String.valueOf(user.getRole().newLevel));// 角色等级
			}
		}

		// Two chained requests: createOrder returns an order_id, which is then passed to payOrder;
		// only a payOrder reply holding data.url moves the user on.
		ApiClient
				.getInstance()
				.createOrder(this, orderInfo.getGoodsName(),
						orderInfo.getGoodsDesc(), orderInfo.getPayAmount(),
						roleParams, new UserResponse(this) {

							@Override
							public void beginOnNetWork() {
								LogUtil.i(RechargeActivity.this.getTag(), "创建订单....");
								if (activityIsAvailable()) {
									prodialog.show();
								}
								// Disabled while the order is being created so a second tap cannot
								// start a second order.
								mBtnPay.setClickable(false);

							}

							@Override
							public void failedOnError(int code, String msg) {
								if (activityIsAvailable()) {
									if (prodialog.isShowing()) {
										prodialog.dismiss();
									}
								}
								// On failure the button is re-enabled and nothing else is shown;
								// the error code and message are not surfaced.
								mBtnPay.setClickable(true);
								LogUtil.i(RechargeActivity.this.getTag(), "创建订单失败....");
							}

							@Override
							public void succeedOnResponse(int code, String body) {
								if (activityIsAvailable()) {
									if (prodialog.isShowing()) {
										prodialog.dismiss();
									}
								}
								// Re-enabled as soon as the first reply arrives, before payOrder
								// starts.
								mBtnPay.setClickable(true);
								JSONObject json = null;
								try {
									json = new JSONObject(body);
									// A body without "order_id" throws JSONException, which is
									// printed below, and no pay request is made.
									String orderId = json
											.getString("order_id");
									// The order id, the fixed "2" and callback-name strings and a
									// null argument go to payOrder as they stand.
									ApiClient
											.getInstance()
											.payOrder(RechargeActivity.this,
													orderId, "2",
													"window.sdk.payResult",
													null,
													new RequestCallback<String>() {

														@Override
														public void beginOnNetWork() {
															if (activityIsAvailable()) {
																prodialog
																		.show();
															}
														}

														@Override
														public void failedOnError(
																int code,
																String msg) {
															if (activityIsAvailable()) {
																if (prodialog
																		.isShowing()) {
																	prodialog
																			.dismiss();
																}
															}
														}

														@Override
														public void succeedOnResult(
																String result) {
															if (activityIsAvailable()) {
																if (prodialog
																		.isShowing()) {
																	prodialog
																			.dismiss();
																}
															}
															Log.e(TAG,
																	"succeedOnResult: "
																			+ result);

															try {
																JSONObject jsonObject = new JSONObject(
																		result);
																// If "data" or "url" is absent the screen simply
																// stays open with nothing shown.
																if (jsonObject
																		.has("data")) {
																	JSONObject jsonData = jsonObject
																			.getJSONObject("data");
																	if (jsonData
																			.has("url")) {
																		String url = jsonData
																				.getString("url");
																		Intent intent = new Intent(
																				RechargeActivity.this,
																				WebActivity.class);
																		intent.putExtra(
																				"url",
																				url);
																		// The url opens in WebActivity and this screen
																		// finishes, so any later result is handled there.
																		startActivity(intent);
																		RechargeActivity.this
																				.finish();
																	}
																}
															} catch (JSONException e) {

																e.printStackTrace();
															}

														}
													});
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerBackgroundWhite();
	}

	@Override
	public View onCreateView() {
		// Views are looked up by resource name, not by generated ids.
		View content = inflateViewByXML("activity_recharge");
		mETUid = (ClearEditText) findViewByName(content, "et_uid");
		mETUid.setFocusable(false);
		mETUid.setFocusableInTouchMode(false);
		mETAmount = (TextView) findViewByName(content, "et_amount");
		mTVAmount = (TextView) findViewByName(content, "tv_amount");
		mll_pay = (ViewGroup) findViewByName(content, "ll_pay");
		orientation = getResources().getConfiguration().orientation;

		// Each pay-method row is matched by its String tag against GamePayActivity.sPayMethods;
		// rows with no matching method are hidden and get no click listener.
		for (int i = 0, count = mll_pay.getChildCount(); i < count; i++) {
			View group = mll_pay.getChildAt(i);
			String tag = (String) group.getTag();
			PayMethod payMethod = GamePayActivity.sPayMethods.get(tag);
			if (payMethod == null) {
				group.setVisibility(View.GONE);
				continue;
			}
			group.setOnClickListener(this);
		}
		tv_hint = (TextView) findViewByName(content, "tv_tip");
		// Five preset buttons bt_amount_0 to bt_amount_4 match amounts by index; each carries its
		// index as an Integer tag, which onMyClick reads back as selectedPos.
		btns = new Button[5];
		for (int i = 0; i < btns.length; i++) {
			btns[i] = (Button) findViewByName(content, "bt_amount_" + i);
			btns[i].setOnClickListener(this);
			btns[i].setTag(i);
		}
		// Starts on the first preset, so payAmount is "10" before any tap.
		btns[0].setSelected(true);
		payAmount = amounts[0];
		mETUid.setText(user.getUsername());
		String amountStr = String.format(Locale.ENGLISH,
				ZenvoNoPaySDK.getString("af_money_need_pay"), amounts[0] + ".00");
		SpannableStringBuilder styledAmount = AppUtil.textChangerColor(
				amountStr, Color.RED,
				amountStr.indexOf(amounts[0] + ".00"), amountStr.indexOf(amounts[0] + ".00")
						+ (amounts[0] + ".00").length());
		mTVAmount.setText(styledAmount);

		mETAmount.setOnClickListener(this);
		String tipStr = AppUtil.setServicePhone(SDKConfig.getServicePhone());
		SpannableStringBuilder style = new SpannableStringBuilder(tipStr);
		// Index of the phone number within the tip text; the clickable span covers exactly that
		// number.
		int phoneStart = (tipStr.indexOf(SDKConfig.getServicePhone()));
		style.setSpan(new URLSpan(SDKConfig.getServicePhone()) {
			@Override
			public void onClick(View widget) {

				LogUtil.e(getTag(), "f:" + getURL());
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + getURL().toString());
				intent.setData(data);
				startActivity(intent);
			}
		}, phoneStart, phoneStart + SDKConfig.getServicePhone().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_hint.setText(style);
		tv_hint.setMovementMethod(LinkMovementMethod.getInstance());
		mBtnPay = (Button) findViewByName(content, "bt_pay");
		mBtnPay.setOnClickListener(this);
		prodialog = new ProgressDialog(this);
		prodialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
		// Touching outside dismisses the dialog, which through onDismiss also re-enables the pay
		// button.
		prodialog.setCanceledOnTouchOutside(true);
		prodialog.setOnDismissListener(this);
		curPos = 0;
		// Landscape only: the pay button text includes the amount drawn at 12sp.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			String btnStr = String.format(Locale.ENGLISH,
					ZenvoNoPaySDK.getString("af_quick_pay"), amounts[0] + ".00");
			SpannableStringBuilder stylePay = AppUtil.textChangerSize(btnStr,
					SizeUtil.sp2px(RechargeActivity.this, 12), btnStr.indexOf(amounts[0] + ".00"),
					btnStr.indexOf(amounts[0] + ".00") + (amounts[0] + ".00").length());
			mBtnPay.setText(stylePay);
		}
		// Registers this screen so a finished real-name guide leads straight into pay().
		ZenvoNoPaySDK.getInstance().setOnGuideRealSuccessListener(this);
		return content;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Null check because the dialog could be dismissed before the button is bound.
		if (this.mBtnPay != null) {
			mBtnPay.setClickable(true);
		}

	}

	@Override
	public void onGuideRealCancelListener() {
		// Cancelling the real-name guide still goes on to pay, same as completing it.
		LogUtil.e(TAG, "onGuideRealCancelListener:进行了一次支付");
		pay();

	}

	@Override
	public void onGuideRealSuccess() {
		LogUtil.e(TAG, "onGuideRealSuccess:进行了一次支付");
		pay();

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// A digit key release clears the preset highlight, since a typed amount no longer matches
		// a preset.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				btns[this.selectedPos].setSelected(false);
			}

		}
		// Returning false lets the key event continue to the view's normal handling.
		return false;
	}

	@Override
	protected void onMyClick(View v) {
		// Pay-method rows carry String tags found in sPayMethods, while preset buttons carry
		// Integer tags 0 to 4 that must not match any key there, or they would be treated as pay
		// methods.
		Object tag = v.getTag();
		PayMethod method = null;
		if (tag != null) {
			method = GamePayActivity.sPayMethods.get(tag.toString());
		}
		if (method != null) {
			// 点击的是充值方式
			if (GamePayActivity.sCurPayMethod != null) {
				// Resets the previously selected row to the normal background and records the
				// tapped row's index as the new current position.
				View group = mll_pay
						.getChildAt(GamePayActivity.sPayCurPos);
				group.setBackgroundResource(AFResourceUtil.getDrawableId(this,
						"af_paytype_normal_bg"));
				GamePayActivity.sPayCurPos = mll_pay.indexOfChild(v);
			}
			v.setBackgroundResource(AFResourceUtil.getDrawableId(this,
					"ic_paytype_sel"));
		} else if (v == mBtnPay) {// 点击支付
			// With real-name required and the user not verified, the guide dialog comes first and
			// pay() runs from its listener callbacks.
			if (isPayNeedRealName && !user.isRealName()) {
				Dialog dialog = new GuideRealNameDialog(RechargeActivity.this);
				if (activityIsAvailable()) {
					dialog.show();
				}
			} else {
				pay();
			}
		} else if (v == mETAmount) {// 修改金额
			// Opens the amount dialog; the typed amount reaches this screen through resetAmount.
			mETAmount.setSelected(true);
			dialogAmount = new AmountDialog(this,
					getString("write_recharge_num"));
			dialogAmount.show();

		} else {
			// Preset tap, e.g. button 3: selectedPos becomes 3, payAmount becomes "100.00", and
			// "100.00" is shown in red within the formatted message.
			btns[this.selectedPos].setSelected(false);
			this.mETAmount.setSelected(false);
			this.mETAmount.setText(getString("other"));
			v.setSelected(true);
			this.selectedPos = (Integer) v.getTag();
			this.payAmount = amounts[this.selectedPos] + ".00";
			String amountStr = String.format(Locale.ENGLISH,
					ZenvoNoPaySDK.getString("af_money_need_pay"), payAmount);
			SpannableStringBuilder styledAmount = new SpannableStringBuilder(
					amountStr);
			styledAmount.setSpan(
					new ForegroundColorSpan(Color.RED),
					amountStr.indexOf(payAmount),
					amountStr.indexOf(payAmount) + payAmount.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTVAmount.setText(styledAmount);
			if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				String btnStr = String.format(Locale.ENGLISH,
						ZenvoNoPaySDK.getString("af_quick_pay"), payAmount);
				SpannableStringBuilder stylePay = AppUtil.textChangerSize(
						btnStr, SizeUtil.sp2px(RechargeActivity.this, 12),
						btnStr.indexOf(payAmount),
						btnStr.indexOf(payAmount) + payAmount.length());
				mBtnPay.setText(stylePay);
			}
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A change at position 0 whose whole text parses to zero, such as "0", leaves the label
		// unchanged.
		if (start == 0 && (!TextUtils.isEmpty(s))
				&& (Integer.valueOf(s.toString())) == 0) {
			return;
		}
		// The typed digits get ".00" appended, so "35" is shown as "35.00".
		String amount = s.toString() + ".00";
		String amountStr = String.format(Locale.ENGLISH,
				ZenvoNoPaySDK.getString("af_money_need_pay"), amount);
		SpannableStringBuilder styledAmount = AppUtil.textChangerColor(
				amount, Color.RED, amountStr.indexOf(amount),
				amountStr.indexOf(amount) + amount.length());
		mTVAmount.setText(styledAmount);
	}

	/**
	 * 支付
	 */
	public void pay() {
		// The account comes from the non-focusable field filled with the username in onCreateView.
		payAccount = mETUid.getText().toString().trim();
		if (TextUtils.isEmpty(payAccount)) {
			showShortToast(ZenvoNoPaySDK.getString("af_recharge_f_tip"));
			return;
		}
		if (TextUtils.isEmpty(payAmount)) {
			showShortToast(ZenvoNoPaySDK.getString("af_recharge_f_tip1"));
			return;
		}
		// Parses the current amount, e.g. "100.00" to 100.0; zero or negative shows the same tip
		// as an empty amount.
		double amount = Double.parseDouble(payAmount);
		if (amount <= 0) {
			showShortToast(ZenvoNoPaySDK.getString("af_recharge_f_tip1"));
			return;
		}

		// Without a mobile number only the username is accepted; with one, either the mobile
		// number or the username is accepted, and any other account opens CheckAccountDialog.
		if (TextUtils.isEmpty(user.getMobile())) {
			if (!payAccount.equals(user.getUsername())) {

				if (activityIsAvailable()) {
					new CheckAccountDialog(RechargeActivity.this, null, null, null,payAccount).show();
					return;
				}
			}
		} else {
			if (!payAccount.equals(user.getMobile())) {
				if (!payAccount.equals(user.getUsername())) {
					if (activityIsAvailable()) {
						new CheckAccountDialog(RechargeActivity.this, null, null, null,payAccount).show();
						return;
					}
				}
			}

		}
		final String orderId = AppUtil.createOrderId(user.getId());
		// Formats the amount to two decimals, so "35" and "35.00" both become "35.00" in the
		// order, while the description keeps payAmount as typed.
		DecimalFormat df = new DecimalFormat("0.00");
		mOrderInfo = new OrderInfo(orderId, df.format(amount),
				String.format(Locale.ENGLISH,
						ZenvoNoPaySDK.getString("af_recharge_f_num"), payAmount),
				ZenvoNoPaySDK.getString("af_recharge_f"));
		toCreateOrder(mOrderInfo);
	}

	/**
	 * Sets the custom amount: payAmount keeps the string as given and the labels show it with
	 * ".00" appended, e.g. "35" shows as "35.00".
	 */
	public void resetAmount(String amount) {
		payAmount = amount;
		mETAmount.setText(payAmount);
		String amountStr = String.format(Locale.ENGLISH,
				ZenvoNoPaySDK.getString("af_money_need_pay"), payAmount + ".00");
		SpannableStringBuilder styledAmount = AppUtil.textChangerColor(
				amountStr, Color.RED,
				amountStr.indexOf(payAmount + ".00"), amountStr
						.indexOf(payAmount + ".00") + (payAmount + ".00").length());
		mTVAmount.setText(styledAmount);
		if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			String btnStr = String.format(Locale.ENGLISH,
					ZenvoNoPaySDK.getString("af_quick_pay"), payAmount + ".00");
			SpannableStringBuilder stylePay = AppUtil
					.textChangerSize(btnStr,
							SizeUtil.sp2px(RechargeActivity.this, 12), btnStr
									.indexOf(payAmount + ".00"), btnStr
									.indexOf(payAmount + ".00")
									+ (payAmount + ".00").length());
			mBtnPay.setText(stylePay);
		}
	}

	/**
	 * 拉起支付
	 * 
	 */
	public void toPay() {
		// Same order building as the end of pay, but without the account and amount checks, so
		// payAmount must already hold a parsable number.
		double amount = Double.parseDouble(payAmount);
		final String orderId = AppUtil.createOrderId(user.getId());
		DecimalFormat df = new DecimalFormat("0.00");
		mOrderInfo = new OrderInfo(orderId, df.format(amount),
				String.format(Locale.ENGLISH,
						ZenvoNoPaySDK.getString("af_recharge_f_num"), payAmount),
				ZenvoNoPaySDK.getString("af_recharge_f"));
		toCreateOrder(mOrderInfo);

	}
}
