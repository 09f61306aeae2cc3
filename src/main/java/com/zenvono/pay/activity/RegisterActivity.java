/*
 * Registration screen for the SDK. onCreate builds the layout and fills the username field from a
 * random-account request. The register button checks the input and calls the register API; on code
 * 1 it plays a screenshot animation, then stores the returned user and reports login success
 * through the SDK listener. The agreement checkbox, mirrored in isUserAgree, gates both register
 * and Google login. The prodia dialog and the button's clickable flag are shared by the callbacks:
 * the button is disabled when a request starts and re-enabled on result, failure or cancel.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiClient;
import network.UrlBuilder;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.dialog.DisagreeDialog;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.EditTextUtils;
import com.zenvono.pay.utils.GlobalScreenShot;
import com.zenvono.pay.utils.IntentUtils;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.pay.view.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	protected static final String TAG = "RegisterActivity";

	public static int REGSC = 5;

	public static final String USERNAME = "username";
	public static final String PWD = "pwd";
	
	private TextView mTvUserAgreement;
	
	private ImageView mLlGoogle;
	private ImageView mLlFacebook;
	private CheckBox mCbUserAgree;
	ImageView mBtnRegister;
	private ProgressDialog mPD;
	/**
	 * Starts true, so agreement is assumed until the checkbox reports a change through
	 * onCheckedChanged.
	 */
	private boolean isUserAgree = true;

	@Override
	public String getAnfanTitle() {
		return null;
	}

	

	@Override
	public View onCreateView() {
		return null;
	}

	EditText mETUser;
	EditText mETPWD;

	private ImageView mBackImg;

	private boolean isCancelLogin = false;
	private GlobalScreenShot mScreenshot;
	private ProgressDialog prodia;
	
	/**
	 * Read once, when the instance is created, from the SDK singleton; it can be null, so every
	 * use checks it first.
	 */
	ZenvoNoSDKListener loginCallback = ZenvoNoPaySDK.getInstance().getSdkListener();
	
	
	/**
	 * Order matters: prodia must exist before any request callback shows it, and randomAccount
	 * runs last because its success callback writes into mETUser, which initView assigns.
	 */
	private void createView(){
		setAnfanTitleVisibility(false);
		View view = inflateViewByXML("activity_register");
		setContentView(view);
		initProgress();
		initView(view);
		randomAccount();
	}
	
	private void initProgress() {
		prodia = new ProgressDialog(this);

		prodia.setMessage(ZenvoNoPaySDK.getString("af_submission"));
		prodia.setCanceledOnTouchOutside(false);

		prodia.setCancelable(true);// 可以用后退键取消
		// Cancelling the dialog with back only re-enables the register button that beginOnNetWork
		// disabled; the request itself keeps running.
		prodia.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mBtnRegister.setClickable(true);
			}
		});


	}

	View viewGetName;
	View viewGetPhone;
	private void initView(View mRootView) {
		mBtnRegister = (ImageView) findViewByName(mRootView,"btn_register");
		mCbUserAgree = (CheckBox) findViewByName(mRootView, "af_cb_user_agree");
		mTvUserAgreement = (TextView)findViewByName(mRootView, "af_tv_user_agreement");
		mLlFacebook = (ImageView)findViewByName("ll_facebook");
		mLlGoogle = (ImageView)findViewByName("ll_google");
		viewGetName = findViewByName(mRootView, "include_get_username");
		mETUser = (EditText)findViewByName(mRootView,"et_name");
		mETPWD = (EditText)findViewByName(mRootView,"et_pwd");
		mBackImg = (ImageView)findViewByName(mRootView,"back_img");
		EditTextUtils.setETend(mETPWD);
		viewGetPhone = findViewByName(mRootView, "include_get_code");
		mCbUserAgree.setOnCheckedChangeListener(this);
		bindViewListener(mTvUserAgreement,mBtnRegister,mLlFacebook,mLlGoogle,mBackImg);
		// INVISIBLE rather than GONE, so the Google button keeps its layout space when
		// SDKConfig.getBind_google() is false.
		mLlGoogle.setVisibility(!SDKConfig.getBind_google()? View.INVISIBLE : View.VISIBLE );
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPD = new ProgressDialog(this);
		mPD.setMessage(ZenvoNoPaySDK.getString("af_submission"));
		mPD.setCanceledOnTouchOutside(false);
		mPD.setCancelable(true);
		createView();
	}

	/**
	 * 重写返回键的监听
	 */
	@Override
	public void onBackPressed() {
		// Also reached from the back image in onMyClick, so both paths report onLoginCancel to the
		// listener.
		super.onBackPressed();
		isCancelLogin = true;
		if (loginCallback != null) {
			loginCallback.onLoginCancel();
		}
	}

	@Override
	public void onMyClick(View v) {
		// Compares view identity against the fields assigned in initView; any other clicked view
		// is ignored.
		if(mBtnRegister == v){
			dealWithRegister();
		}else if(mTvUserAgreement == v){
			if(!activityIsAvailable()){
				return;
			}
			IntentUtils.startUserAgreement(this);
		}else if(mLlGoogle == v){
			dealWithGoogleLogin();
		}else if(mBackImg == v){
			this.onBackPressed();
		}
	}

	/**
	 * 处理google第三方登录
	 */
	private void dealWithGoogleLogin() {
		
		if(!isUserAgree){//没勾选
			// Confirming only ticks the checkbox, which sets isUserAgree through onCheckedChanged;
			// the user must tap the button again to proceed.
			new DisagreeDialog(this).setDialogAffirmListener(new DisagreeDialog.DialogAffirmListener(){
				@Override
				public void affirmListener() {
					mCbUserAgree.setChecked(true);
					
				}
			}).show();
		}else{//已经勾选
			IntentUtils.startGoogleLoginActivity(this);
		}

	}

	private void dealWithRegister() {
		if(!isUserAgree){//没勾选
			new DisagreeDialog(this).setDialogAffirmListener(new DisagreeDialog.DialogAffirmListener(){
				@Override
				public void affirmListener() {
					mCbUserAgree.setChecked(true);

				}
			}).show();
		}else{//已经勾选
			dealWithNormalRegister();
		}
	}

	/**
	 * 直接注册
	 */
	private void dealWithNormalRegister() {
		
		// Both values are trimmed before the checks, so "  abc123 " is checked as "abc123" (length
		// 6) and passes the length test.
		final String username = mETUser.getText().toString().trim();
		final String password = mETPWD.getText().toString().trim();
		if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password) ){
			showShortToast(getString("need_username_and_password"));
			return;
		}
		//不能使用全数字的名字
		if(AppUtil.checkAllNum(username.trim())){
			showShortToast(getString("username_not_all_num"));
			return;
		}
		
		// The bounds are inclusive: names of 6 to 15 characters and passwords of 6 to 20 are
		// accepted, so a 15-character name passes and a 16-character one is rejected.
		if(username.length() < 6 || username.length()>15){
			showShortToast(getString("username_len"));
			return;
		}
		if(password.length() < 6 || password.length()>20){
			showShortToast(getString("anfan_pwd_len"));
			return;
		}

		normalRegister(username,password);
	
	}

	
	/**
	 * 开始注册
	 * @param username
	 * @param password
	 */
	private void normalRegister(final String username, final String password) {
		// The callback sees beginOnNetWork first, then either succeedOnResult or failedOnError.
		ApiClient.getInstance().register(this, username, password, new RequestCallback<String>() {

			@Override
			public void beginOnNetWork() {

				if(activityIsAvailable()){
					prodia.show();
				}
				mBtnRegister.setClickable(false);
				LogUtil.i(getTag(), "开始进行快速注册");
			}
			@Override
			public void succeedOnResult(String jsonStr) {
				// Dismissing the dialog and re-enabling the button before parsing leaves the UI
				// usable on every branch below.
				if(activityIsAvailable() && prodia.isShowing())prodia.dismiss();
				mBtnRegister.setClickable(true);
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// A missing "code", "msg" or "data" key throws JSONException, which is logged
					// and handled as a failure; the button has already been re-enabled above.
					int code = jsonObj.getInt("code");
					String msg = jsonObj.getString("msg");
					final String data = jsonObj.getString("data");
					// Only code 1 counts as success; any other code shows the server message and
					// does not notify the listener.
					if(code == 1){
						try {
							// If building the screenshot or attaching its listener throws,
							// setLogin runs at once, so a successful registration is still
							// applied.
							setupScreenCapture();
							mScreenshot.setOnAnimationEndListener(new GlobalScreenShot.OnAnimationEndListener() {
								@Override
								public void onAnimationEnd() {
									setLogin(data);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							setLogin(data);
						}
					}else{
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.e(getTag(), e.getMessage().toString());
					// A parse failure goes through failedOnError with code 0, so it is reported
					// and the listener receives onLoginFailure.
					failedOnError(0, ZenvoNoPaySDK.getString("af_json_error"));
				}
				
				
			}

			@Override
			public void failedOnError(int code, String msg) {
				if(activityIsAvailable()){
					if(prodia.isShowing()){
						prodia.dismiss();
					}
				}
				mBtnRegister.setClickable(true);
				LogUtil.i(getTag(), "登录失败");
				// Reports the error code, 0 for local parse failures, together with the register
				// endpoint URL.
				StatisticaUtil.errorReporting(RegisterActivity.this,code, UrlBuilder.buildUrl("api/account/register"));
				if(loginCallback!=null){
					loginCallback.onLoginFailure(msg);
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isUserAgree = isChecked;
	}


	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(getTag(),"可见");
		setVisible(true);
	}


	/**
	 * 获取随机账号作为注册的账号
	 */
	private void randomAccount() {
		ApiClient.getInstance().randomAccount(this, new RequestCallback<String>() {
			
			@Override
			public void beginOnNetWork() {

			}
			
			@Override
			public void failedOnError(int code, String msg) {
				// A failed random-account fetch only shows a toast; the username field stays
				// editable for manual entry.
				showShortToast(getString("random_account_fail"));
				
			}
			
			@Override
			public void succeedOnResult(String jsonStr) {
				try {
					JSONObject  tempJson= new JSONObject(jsonStr);
					int code = tempJson.getInt("code");
					String msg = tempJson.getString("msg");
					// Here "data" must be a JSON object holding "username", unlike the register
					// response, where "data" is read as a string and passed to setLogin.
					JSONObject data = tempJson.getJSONObject("data");
					if(code == 1){
						String username = data.getString("username");
						mETUser.setText(username);
					}else{
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					failedOnError(0, "");
				}
			}
		});
		
		
	}
	/**
	 * Turns the register response data into a UserInfo. It sets it on the SDK, records statistics
	 * and saves it through UserDao. Screens are closed and success is reported only when a
	 * listener exists. A null UserInfo takes the failure path instead.
	 */
	private void setLogin(String data) {
		UserInfo userInfo = UserInfo.newUserInfoWithData(data);
		if(userInfo!=null){
			ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
			StatisticaUtil.accountRegister(userInfo);
			StatisticaUtil.removaLogin(userInfo);
			UserDao.getInstance(getActivity()).insertUser(userInfo);
			if (loginCallback != null) {
				// Closing the screens, adding the float ball and the success callback all happen
				// only inside this listener check.
				finishAll();//关闭登录界面
				ZenvoNoPaySDK.getInstance().addFloatBall();//添加悬浮球
				StatisticaUtil.initLoginAndRegister(userInfo);
				loginCallback.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken(),userInfo.getCountry_2code());
			}
		}else{
			// Repeats the cleanup from failedOnError so a parse failure here also leaves the
			// button usable.
			if(activityIsAvailable()){
				if(prodia.isShowing()){
					prodia.dismiss();
				}
			}
			mBtnRegister.setClickable(true);
			LogUtil.i(getTag(), "登录失败");
			if(loginCallback!=null){
				loginCallback.onLoginFailure("user:json"+ZenvoNoPaySDK.getString("af_parse_exception"));
			}
		}
	
	}
	
	/**
	 * 触发截屏
	 */
	private void setupScreenCapture() {
		// Captures the view with resource id "ll_main"; the completion Runnable is empty, so
		// RegisterActivity continues through the animation-end listener set by the caller.
		mScreenshot = new GlobalScreenShot(this);
		mScreenshot.takeScreenshot(getWindow()
				.findViewById(AFResourceUtil.getId(this, "ll_main")), new Runnable() {
					@Override
					public void run() {

					}
				}, true, true);
	}
}
