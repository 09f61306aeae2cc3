/*
 * Collects a username and password, checks their length, sends them through the shared API client
 * and reports the outcome to the SDK's login listener. The fields start from intent extras or,
 * failing that, from the first saved account in the user store. A successful response is parsed
 * into a user record and stored in the SDK singleton and the local store; every activity is then
 * closed before the listener hears of success. Pressing back sets a cancel flag that keeps any
 * later network result from reaching the listener. Password reset is started for a result so the
 * password field can be cleared on return.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.IntentUtils;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.pay.view.ClearEditText;
import com.zenvono.pay.view.ProgressDialog;
import api.ApiClient;
import network.UrlBuilder;

import java.util.List;

public class LoginActivity extends BaseActivity
{
  /**
   * USERNAME and PASSWORD are the intent extras read in createView to prefill the fields; the
   * token login screen writes them when it falls back to this screen.
   */
  public static final String IS_GO_ONE_KEY = "isGoOneKey";
  public static final String ISAUTOLOGIN = "isMemory";
  /**
   * Request code matched in onActivityResult for a registration result that carries new
   * credentials; it has the same value as REGISTER.
   */
  public static final int NORMAL_LOGIN = 10;
  public static final String PASSWORD = "password";
  public static final String USERNAME = "username";
  private ImageView back_img;
  ImageView btn_login;
  EditText et_pwd;
  ClearEditText et_username;
  LinearLayout ll_Login;
  private ImageView ll_facebook;
  LinearLayout ll_normal_login;
  private ImageView ll_google;
  String mPassword;
  private ProgressDialog mPD;
  TextView tv_miss_pwd;
  
  /**
   * Set once back is pressed and never cleared; the network callbacks check it so a cancelled
   * login never reports failure or success to the listener.
   */
  private boolean isCancelLogin = false;
  private  final   int    FINDPWD  = 20 ;
  private  final   int    REGISTER =10 ;
  
  private TextView tv_register;
  String mUId;
  public static final String ACTION = "uc/login";
  /**
   * Listener taken from the SDK singleton when the activity is constructed; every use below is
   * guarded against null.
   */
  ZenvoNoSDKListener loginCallback = ZenvoNoPaySDK.getInstance().getSdkListener();
  /**
   * Saved accounts loaded in createView; only the first entry is used, to prefill the fields.
   */
  List<UserInfo> mUsers;
  static String TAG = "LoginActivity";
  public String getAnfanTitle()
  {
    return null;
  }
  
  /**
   * 判断是否允许登录
   */
  private boolean attemptToLogin(String uId, String PWD)
  {
    // Empty input fails first, so the length check below never sees an empty string.
    if(TextUtils.isEmpty(uId) || TextUtils.isEmpty(PWD)){
      showShortToast(getString("need_username_and_password"));
      return false;
    }
    // Length is bounded inclusively: 5 characters is rejected, 6 and 20 are accepted, 21 is
    // rejected.
    if (PWD.length() < 6 || PWD.length() > 20) {
      showShortToast(getString("anfan_pwd_len"));
      return false;
    }
    return true;
  }

  private void dealWithNormalLogin()
  {
    // Both values are trimmed before validation, so surrounding spaces neither count toward the 6
    // to 20 length nor reach the server.
    this.mUId = this.et_username.getText().toString().trim();
    this.mPassword = this.et_pwd.getText().toString().trim();
    if (attemptToLogin(this.mUId, this.mPassword)) {
      login(this.mUId, this.mPassword);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    case NORMAL_LOGIN:
      // A registration result counts only with the REGSC code and a data intent; its username and
      // pwd extras are shown in the fields and logged in with right away.
      if ((resultCode == RegisterActivity.REGSC) && (data != null)) {
        Bundle extras = data.getExtras();
        this.mUId = extras.getString("username");
        this.mPassword = extras.getString("pwd");
        if (this.et_username != null && this.et_pwd != null) {
          this.et_username.setText(this.mUId);
          this.et_pwd.setText(this.mPassword);
        }
        login(this.mUId, this.mPassword);
      }
      break;
    case FINDPWD:
      // After a password reset the stale password is wiped and the username kept, so only the new
      // password has to be typed.
      if (resultCode == ForgetPWDActivity.RESETPWD && this.et_pwd != null) {
        this.et_pwd.getText().clear();
      }
      break;
    }
  }

  /**
   * 返回键取消登录
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The flag is set after super.onBackPressed has begun finishing the activity; requests already
    // in flight still complete, but their callbacks skip the listener.
    this.isCancelLogin = true;
    if (this.loginCallback != null) {
      this.loginCallback.onLoginCancel();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
	  LogUtil.e(TAG, "onCreate");
    createView();
 
  }

  /**
   * 控制布局的创建加载
   */
  void createView(){
	  View contentView = inflateViewByXML("activity_login");
      setContentView(contentView);
      // The dialog can be cancelled by back but not by outside touches; its cancel listener, set
      // below, re-enables the login button that beginOnNetWork disabled.
      this.mPD = new ProgressDialog(this);
      this.mPD.setMessage(ZenvoNoPaySDK.getString("af_submission"));
      this.mPD.setCanceledOnTouchOutside(false);
      this.mPD.setCancelable(true);
    this.ll_Login = (LinearLayout)findViewByName(contentView, "ll_login");
    this.et_username = ((ClearEditText)findViewByName(contentView, "et_name"));
    this.et_pwd = ((EditText)findViewByName(contentView, "et_pwd"));
    this.tv_miss_pwd = ((TextView)findViewByName(contentView, "tv_reset_Pwd"));
    this.btn_login = ((ImageView)findViewByName(contentView, "btn_login"));
    this.ll_facebook = ((ImageView)findViewByName(contentView, "ll_facebook"));
    this.ll_google =((ImageView)findViewByName(contentView, "ll_google"));
    // INVISIBLE rather than GONE keeps the Google button's space in the layout when binding is
    // off.
    int visibility = SDKConfig.getBind_google()==true?View.VISIBLE:View.INVISIBLE;

    this.ll_google.setVisibility(visibility);
    this.tv_register = ((TextView)findViewByName(contentView, "tv_register"));
    this.back_img = ((ImageView)findViewByName(contentView, "back_img"));

    this.mUsers = UserDao.getInstance(this).getAllUserInfo();
    this.mPD.setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      public void onCancel(DialogInterface dialog)
      {
        LoginActivity.this.btn_login.setClickable(true);
      }
    });
    this.btn_login.setOnClickListener(this);
    this.tv_miss_pwd.setOnClickListener(this);
    this.ll_facebook.setOnClickListener(this);
    this.ll_google.setOnClickListener(this);
    this.tv_register.setOnClickListener(this);
    this.back_img.setOnClickListener(this);
    
    // Explicit extras take priority over stored accounts: a caller passing only a username leaves
    // the password empty and also blocks the saved-account prefill below.
    String username =getIntent().getStringExtra(USERNAME);
    LogUtil.e(getTag(), "username:"+ username);
    if(!TextUtils.isEmpty(username)){
    	this.et_username.setText(username);
    }
    String password =getIntent().getStringExtra(PASSWORD);
    // Only a mask is logged for the password, never its text.
    LogUtil.e(getTag(), "password:"+ (TextUtils.isEmpty(password) ? "" : "******"));
    if(!TextUtils.isEmpty(password)){
    	this.et_pwd.setText(password);
    }
    //如果没有传入账号和密码并且帐户列表不为空，即把列表的首项置过来
    if(TextUtils.isEmpty(username) &&TextUtils.isEmpty(password) &&!mUsers.isEmpty()){
    	//判断账户列表上的首选项为用户名还是mobile
    	String name = TextUtils.isEmpty(mUsers.get(0).getMobile())?mUsers.get(0).getUsername():mUsers.get(0).getMobile();
    	// With no extras and at least one saved account, the first account fills the fields,
    	// showing its mobile when set and its username otherwise; e.g. a record with an empty
    	// mobile and a set username shows the username.
    	String passwd = mUsers.get(0).getPassword();
    	if(!TextUtils.isEmpty(name))
    	et_username.setText(name);
    	if(!TextUtils.isEmpty(passwd))
    	et_pwd.setText(passwd);
    }
    //清空帐户输入框时同时清空密码
    this.et_username.setClearTextListener(new ClearEditText.ClearTextListener() {
			
			@Override
			public void onTextClear() {
				// Clearing the username also wipes the password, so a prefilled password is never
				// left paired with a different name.
				et_pwd.setText("");
				
			}
		});
    
    ll_normal_login = (LinearLayout)findViewByName(contentView, "ll_normal_login");
  }

  @Override
  public void onMyClick(View view)
  {
    // Each branch matches the clicked view by reference against the fields assigned in createView.
    if (view == this.btn_login) {
      dealWithNormalLogin();
    }else if (view == this.tv_miss_pwd)
    {
    	
      // The window is hidden while the child screen shows; onResume makes it visible again on
      // return.
      setVisible(false);
      LogUtil.i(getTag(), "不可见");
      // Started for a result under FINDPWD so onActivityResult can clear the password after a
      // reset.
      startActivityForResult(new Intent(this, ForgetPWDActivity.class), FINDPWD);
    }
    else if (view == this.tv_register)
    {
    	LogUtil.e(getTag(), "进入注册页面，将随机生成的账号密码并且截屏给用户,不可见");
    	setVisible(false);
      // Registration replaces this screen outright: it is finished rather than waiting for a
      // result.
      startActivity(new Intent(this, RegisterActivity.class));
      finish();
    }
 
    else if (view == this.ll_google)
    {
      IntentUtils.startGoogleLoginActivity(this);
    }
    else if (view == this.back_img)
    {
      onBackPressed();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    LogUtil.i(getTag(), "可见");
    this.setVisible(true);
  }

  @Override
  public View onCreateView() {
    return null;
  }

  /**
   * 普通账号密码登录
   */
  private void login( String uId,  String pwd){
    // The anonymous response drives the UI: beginOnNetWork locks the button and shows the dialog,
    // and either outcome callback dismisses the dialog and unlocks the button before handling the
    // result.
    ApiClient.getInstance().login(this, uId, pwd, new UserResponse(this) {
      @Override public void beginOnNetWork() {
        if (btn_login != null) {
          btn_login.setClickable(false);
        }

        // The dialog is shown only while the activity can still host a window.
        if (activityIsAvailable()) {
          LoginActivity.this.mPD.show();
        }
        LogUtil.i(LoginActivity.this.getTag(), "开始登录");
      }

      @Override public void failedOnError(int errorCode, String msg) {
        if (activityIsAvailable() && LoginActivity.this.mPD.isShowing()) {
          LoginActivity.this.mPD.dismiss();
        }

        if (btn_login != null) {
          btn_login.setClickable(true);
        }
        LogUtil.i(LoginActivity.this.getTag(), "登录失败");
        // Every failure is reported to statistics with the error code and the login endpoint URL,
        // even when the user has cancelled.
        StatisticaUtil.errorReporting(LoginActivity.this, errorCode, UrlBuilder.buildUrl("api/account/login"));
        if (!LoginActivity.this.isCancelLogin && LoginActivity.this.loginCallback!=null) {
          LoginActivity.this.loginCallback.onLoginFailure(msg);
        }
      }

      @Override public void succeedOnResponse(int resultCode, String msg) {
        if (LoginActivity.this.activityIsAvailable() && LoginActivity.this.mPD.isShowing()) {
          LoginActivity.this.mPD.dismiss();
        }

        if (btn_login != null) {
          btn_login.setClickable(true);
        }
        LogUtil.e(LoginActivity.this.getTag(), "登录成功");

        // A resultCode of 1 marks success; any other code only shows the server message as a toast
        // and makes no listener call.
        if (resultCode == 1) {
          //保存数据
          UserInfo userInfo = UserInfo.newUserInfoWithData(msg);
          // A null parse result is routed to failedOnError with the same code and raw message, so
          // the listener hears a failure.
          if (userInfo != null) {
            ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);

            StatisticaUtil.removaLogin(userInfo);
            // The account is stored before the cancel check, so it is saved even when the listener
            // is not told.
            UserDao.getInstance(getActivity()).insertUser(userInfo);
            //登录回调
            if (!LoginActivity.this.isCancelLogin &&LoginActivity.this.loginCallback!=null) {
              // All SDK activities are closed before the floating ball is added and the listener
              // receives the open id, token and two-letter country code.
              BaseActivity.finishAll();
              ZenvoNoPaySDK.getInstance().addFloatBall();
              StatisticaUtil.initLoginAndRegister(userInfo);
              loginCallback.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken(),userInfo.getCountry_2code());
            }
          } else {
            failedOnError(resultCode, msg);
          }
        }else{
          showShortToast(msg);
        }
      }
    });
  }
}
