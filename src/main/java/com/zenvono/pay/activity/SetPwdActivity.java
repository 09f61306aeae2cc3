/*
 * Lets the current SDK user set a new password. onCreate reads the UserInfo held by ZenvoNoPaySDK
 * and shows its username. Confirm checks the two fields and sends the new password through
 * ApiClient.resetPassword. The confirm button is disabled while the request runs and re-enabled in
 * both callbacks.
 */
package com.zenvono.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiClient;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.R;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.view.ProgressDialog;

public class SetPwdActivity extends BaseActivity {
	private TextView mTvConfirm;
	private ImageView mBackImg;
	private EditText mEtPwd;
	private EditText mEtAgainPwd;
	private ProgressDialog prodialog;
	private TextView mTvAccount;
	private UserInfo userInfo;
	
	@Override
	public String getAnfanTitle() {
		return null;
	}

	@Override
	public View onCreateView() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(inflateViewByXML("activity_set_pwd"));
		// May be null; then the account label keeps its layout text and the request is still sent.
		userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
		initView();
	}

	private void initView() {
		mBackImg = findViewById(R.id.back_img);
		mTvAccount = findViewById(R.id.tv_account);
		mEtPwd = findViewById(R.id.et_pwd);
		mEtAgainPwd = findViewById(R.id.et_again_pwd);
		mTvConfirm = findViewById(R.id.tv_confirm);
		mTvConfirm.setOnClickListener(this);
		mBackImg.setOnClickListener(this);
		prodialog = new ProgressDialog(this);
		prodialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
		// Unlike RegisterActivity, a touch outside dismisses the dialog; that does not stop the
		// request or re-enable the confirm button.
		prodialog.setCanceledOnTouchOutside(true);
		if(userInfo!=null){
			// "account_set" is used as a format string with the username as its only argument.
			mTvAccount.setText(String.format(getString("account_set"), userInfo.getUsername()));
		}
	}

	@Override
	protected void onMyClick(View v) {
		if(mBackImg == v){
			finish();
		}else if(mTvConfirm == v){
			submit();
		}
	}

	private void submit() {
		String pwdStr = mEtPwd.getText().toString().trim();
		String againStr = mEtAgainPwd.getText().toString().trim();
		// Checks run in order: both fields non-empty, then length 6 to 20 inclusive on the first
		// field, then equality; "abc" in both fields fails the length check.
		if(TextUtils.isEmpty(againStr) || TextUtils.isEmpty(pwdStr)){
			showShortToast(ZenvoNoPaySDK.getString("af_new_passwd_empty_tip"));
			return;
		}
		if(pwdStr.length() < 6 || pwdStr.length()>20){
			showShortToast(getString("anfan_pwd_len"));
			return;
		}
		if(!pwdStr.equals(againStr)){
			showShortToast(ZenvoNoPaySDK.getString("af_new_passwd_diff_tip"));
			return;
		}
		resetPwdByPwd(pwdStr);
		
	}
	
	private void resetPwdByPwd(String pwdStr) {
		ApiClient.getInstance().resetPassword(this, pwdStr, new UserResponse(this) {

			@Override
			public void beginOnNetWork() {
				if(activityIsAvailable()){
					prodialog.show();
				}
				mTvConfirm.setClickable(false);
			}

			@Override
			public void succeedOnResponse(int code, String msg) {
				mTvConfirm.setClickable(true);
				if(activityIsAvailable() && prodialog.isShowing())prodialog.dismiss();
				// Code 1 confirms the change and closes the screen; any other code shows the
				// server message and stays open.
				if(code == 1){
					showShortToast(ZenvoNoPaySDK.getString("af_modify_passwd_success"));
					finish();
				}else{
					showToast(msg);
				}
			}
			
			@Override
			public void failedOnError(int code, String msg) {
				// This override only restores the UI; it shows no message itself.
				mTvConfirm.setClickable(true);
				if(activityIsAvailable() && prodialog.isShowing())prodialog.dismiss();
			}
		});
	}
}
