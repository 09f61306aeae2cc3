/*
 * Floating menu dialog. onCreate inflates the menu layout, registers this dialog as the click
 * listener on six entries and attaches red-dot badges to the message and gift entries. Each tap
 * starts the matching activity, or the customer service flow for tv_kefu, while the dialog stays
 * open. show() refreshes the badges from the FloatBallMgr flags after the dialog is shown, so the
 * badges must exist by then.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.activity.CardActivity;
import com.zenvono.pay.activity.GameGiftBagActivity;
import com.zenvono.pay.activity.MessageActivity;
import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.activity.UserCenterActivity;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.IntentUtils;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.view.RedPointView;

public class PanelDialog extends BaseDialog implements View.OnClickListener {

	private Context mContext;
	private Activity mActivity;

	private TextView tv_account;
	private TextView tv_msg;
	private TextView tv_recharge;
	private TextView tv_gift;
	private TextView tv_card;
	private TextView tv_kefu;

	RedPointView tip_msg;
	RedPointView tip_gift;

	public static final String TAG = "PanelDialog";

	public PanelDialog(Context context) {
		super(context);
		this.mContext = context;
		// The cast requires an Activity context, which then starts every target screen.
		this.mActivity = (Activity) context;
	}

	/**
	 * Calling this before the first show finds tip_msg and tip_gift still null, since onCreate
	 * creates them.
	 */
	public void msgTip() {
		boolean isNewMsg = FloatBallMgr.getInstance().isNewMessage();

		boolean isNewGift = FloatBallMgr.getInstance().isNewGift();

		if (isNewMsg) {
			tip_msg.show();
		} else {
			tip_msg.hide();
		}

		if (isNewGift) {
			tip_gift.show();
		} else {
			tip_gift.hide();
		}
	}

	@Override
	public void onClick(View v) {
		// The matched entry fills one Intent, which is started at the end; the service entry
		// returns early because it does its own navigation.
		Intent intent = new Intent();
		if (tv_msg == v) {// 跳转信息和福利界面
			intent.setClass(mActivity, MessageActivity.class);
		} else if (tv_gift == v) {// 礼包界面
			intent.setClass(mActivity, GameGiftBagActivity.class);
		} else if (tv_recharge == v) {// 充值界面
			intent.setClass(mActivity, RechargeActivity.class);
		} else if (tv_kefu == v) {// 客服
			IntentUtils.startCustomService(mActivity);
			return;
		} else if (tv_card == v) {// 兑换界面
			intent.setClass(mActivity, CardActivity.class);
		} else if (v == tv_account) {
			intent.setClass(mActivity, UserCenterActivity.class);
		}
		mActivity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewGroup menuLayout = (ViewGroup) getLayoutInflater().inflate(
				AFResourceUtil.getLayoutId(mContext, "dialog_float_menu"), null);
		Window window = getWindow();
		/*
		 * 消除黑边设置透明
		 */
		window.setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(menuLayout);
		// A touch outside the menu closes it.
		setCanceledOnTouchOutside(true);

		tv_account = findViewById(AFResourceUtil.getId(mContext,
				"tv_account"));
		tv_msg = findViewById(AFResourceUtil.getId(mContext, "tv_msg"));
		tv_recharge = findViewById(AFResourceUtil.getId(mContext,
				"tv_recharge"));
		tv_gift = findViewById(AFResourceUtil.getId(mContext,
				"tv_gift"));
		tv_card = findViewById(AFResourceUtil.getId(mContext,
				"tv_card"));
		tv_kefu = findViewById(AFResourceUtil.getId(mContext,
				"tv_kefu"));

		tv_account.setOnClickListener(this);
		tv_msg.setOnClickListener(this);
		tv_recharge.setOnClickListener(this);
		tv_gift.setOnClickListener(this);
		tv_card.setOnClickListener(this);
		tv_kefu.setOnClickListener(this);

		// Badges are attached to the message and gift entries; msgTip sets whether they are
		// visible.
		tip_msg = new RedPointView(mContext, tv_msg);
		tip_gift = new RedPointView(mContext, tv_gift);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.e(TAG, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.e(TAG, "onStop");
	}

	@Override
	public void show() {
		// super.show() runs onCreate on the first call, so the badges exist before msgTip reads
		// the new-message and new-gift flags.
		super.show();

		msgTip();

	}

}
