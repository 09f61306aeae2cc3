/*
 * Shows a user-centre screen with entries for linking an account, leaving the current account,
 * setting a password and contacting customer service, plus a close button. onCreate inflates the
 * layout and registers each view with this activity as its click listener. onMyClick then acts on
 * whichever view was clicked.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.R;
import com.zenvono.pay.dialog.CommonDialog;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.utils.LogUtil;

public class UserCenterActivity extends BaseActivity {
	private static final String TAG = "UserCenterActivity";
	public static final int REQUEST_BINDPHONE = 1;
	private TextView mLinkTv;
	private TextView mSwitchTv;
	private TextView mSetPasswordTv;
	private TextView mSupportTv;
	private ImageView mCloseImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.e(TAG, "onCreate");
		createView();
	}

	/**
	 * The layout is set here with setContentView; onCreateView returns null rather than supplying
	 * a view.
	 */
	private void createView() {
		setContentView(inflateViewByXML("activity_user_center"));
		initView();
	}

	/**
	 * Each of these ids must exist in the inflated layout; otherwise setOnClickListener is called
	 * on null.
	 */
	private void initView() {
		mCloseImg = findViewById(R.id.close_img);
		mCloseImg.setOnClickListener(this);

		mLinkTv = findViewById(R.id.link_tv);
		mLinkTv.setOnClickListener(this);

		mSwitchTv = findViewById(R.id.switch_tv);
		mSwitchTv.setOnClickListener(this);

		mSetPasswordTv = findViewById(R.id.set_password_tv);
		mSetPasswordTv.setOnClickListener(this);

		mSupportTv = findViewById(R.id.support_tv);
		mSupportTv.setOnClickListener(this);
	}


	/**
	 * Asks before leaving the current account: affirm dismisses the dialog and calls
	 * changeAccount, cancel only dismisses, and nothing is shown unless the activity is available.
	 */
	public void exiTraffic(){
		final CommonDialog changeDialog = new CommonDialog(getActivity(), null,
				ZenvoNoPaySDK.getString("af_cancel"), ZenvoNoPaySDK.getString("af_affirm"));
		changeDialog.setContentChar(getString("son_account_exit"));
		changeDialog.setOnDialogClickListener(new OnDialogClickListener() {
			@Override
			public void OnAffirmListener() {
				changeDialog.dismiss();
				ZenvoNoPaySDK.getInstance().changeAccount(getActivity());
			}

			@Override
			public void OnCancelListener() {
				changeDialog.dismiss();
			}
		});
		if (getActivity().activityIsAvailable()){
			changeDialog.show();
		}
	}

	@Override
	public String getAnfanTitle() {
		return null;
	}

	@Override
	protected void onMyClick(View v) {
		// Link and password open their own activities, support opens customer service with false,
		// and close finishes this screen.
		if (mLinkTv == v) {
			startActivity(new Intent(this, LinkAccountActivity.class));
		} else if (mSwitchTv == v) {
			exiTraffic();
		} else if (mSetPasswordTv == v) {
			startActivity(new Intent(this, SetPwdActivity.class));
		} else if (mSupportTv == v) {
			ZenvoNoSDK.showCustomerService(this,false);
		} else if (mCloseImg == v) {
			finish();
		}
	}

	@Override
	public View onCreateView() {
		return null;
	}
}
