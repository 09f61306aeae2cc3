/*
 * Offers a one-tap login for a remembered account using its stored token, with a dropdown of saved
 * accounts to switch between them. The current name, token and password live in mUserName, mToken
 * and mPassWord; they come from intent extras at start and are replaced by list selection or by
 * deletion of the shown account. Login goes through the API client's token call and, as on the
 * password screen, stores the parsed user and notifies the SDK listener on success. An empty token
 * or a non-success response falls back to LoginActivity with the name and any known password, and
 * an emptied account list sends the user there for good.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.SizeUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.pay.view.AccountListView;
import com.zenvono.pay.view.ProgressDialog;
import api.ApiClient;
import network.UrlBuilder;

import java.util.List;

/**
 * Implements the account list callbacks so the popup can report selection, deletion and an emptied
 * list back to this screen.
 */
public class LoginUseTokenActivity extends BaseActivity  implements 
AccountListView.OnItemClickListener, AccountListView.OnDataEmptyListener,AccountListView.OnDeleteListener
{
  ImageView btn_click_login;
  LinearLayout ll_Login;
  private ProgressDialog mPD;
  /**
   * Created lazily on the first dropdown and reused afterwards, so the list view inside keeps its
   * state between shows.
   */
  PopupWindow mPullDownPW;
  /**
   * Filled only by selecting or promoting an account from the list; while it is null, normalLogin
   * passes no password and the password field there stays empty.
   */
  String mPassWord;
  /**
   * Token sent by clickLogin; an empty value skips the network call.
   */
  String mToken;
  String mUserName;
  /**
   * Stays null when the user store returns null, which keeps the dropdown from opening.
   */
  List<UserInfo> mUsers;
  ImageView mIvPullSel;
  private boolean isCancelLogin = false;
  TextView tv_user_name;
  TextView tv_miss_pass;
  TextView tv_change_account;
  ZenvoNoSDKListener loginCallback = ZenvoNoPaySDK.getInstance().getSdkListener();
  static String TAG = "LoginUseTokenActivity";
  
  public String getAnfanTitle()
  {
    return null;
  }

  public View onCreateView()
  {
    return null;
  }
  
  private void ShowPopupWindow()
  {
    // Built once: the popup is as wide as the login row and 110dp tall, and focusable so it takes
    // touches.
    if (this.mPullDownPW == null)
    {
      AccountListView accountListView = (AccountListView)inflateViewByXML("ppw_account");
      accountListView.setAccountData(this.mUsers, this.tv_user_name.getCompoundPaddingLeft());
      accountListView.setOnItemClickListener(this);
      accountListView.setListener(this);
      accountListView.setOnDeleteListener(this);
      this.mPullDownPW = new PopupWindow(accountListView, this.ll_Login.getWidth(), SizeUtil.dip2px(this, 110.0F), true);
      // Outside touches together with a non-null transparent background let a tap outside dismiss
      // the popup.
      this.mPullDownPW.setOutsideTouchable(true);
      this.mPullDownPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    // When the user store reports a removed user id, the reused list is refreshed with it before
    // each show, because it was filled with account data on the first show only.
    if(!TextUtils.isEmpty(UserDao.getInstance(this).getRemoveUserId())){
        ((AccountListView )mPullDownPW.getContentView()).refreshUserData(UserDao.getInstance(this).getRemoveUserId());
    }

    // Anchored just below the login row with a 1dp gap; the arrow flips up while open and the
    // dismiss listener flips it back down.
    this.mPullDownPW.showAsDropDown(this.ll_Login, 0, SizeUtil.dip2px(this, 1.0F));
    this.mIvPullSel.setImageResource( AFResourceUtil.getDrawableId(getActivity(), "ic_arrows_up"));
    this.mPullDownPW.setOnDismissListener(new PopupWindow.OnDismissListener(){

      @Override
      public void onDismiss() {
        mIvPullSel.setImageResource( AFResourceUtil.getDrawableId(getActivity(), "ic_arrows_down"));
      }
    });
  }

  public void onBackPressed(){
    super.onBackPressed();
    // Marks the login as cancelled so a token request already running does not call the listener
    // when it finishes.
    this.isCancelLogin = true;
    if (this.loginCallback != null) {
      this.loginCallback.onLoginCancel();
    }
  }
  
  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    LogUtil.e(TAG, "onCreate");
    View view = inflateViewByXML("activity_login_use_token");
    setContentView(view);

    initProgress();
    this.ll_Login = (LinearLayout)findViewByName(view, "ll_login");
    this.tv_user_name = ((TextView)findViewByName(view, "tv_username"));
    this.tv_miss_pass = ((TextView)findViewByName(view, "tv_miss_pass"));

    // Name and token arrive from the caller; no password is passed in, so mPassWord starts null.
    this.mUserName = getIntent().getStringExtra("username");
    this.mToken = getIntent().getStringExtra("token");
    this.tv_user_name.setText(this.mUserName);
    this.btn_click_login = ((ImageView)findViewByName(view, "af_btn_login"));
    this.mIvPullSel = ((ImageView)findViewByName(view, "iv_select_user"));
    this.tv_change_account = ((TextView)findViewByName(view, "tv_change_account"));
    // The store is queried twice; mUsers is assigned only when the first call returns non-null.
    if (UserDao.getInstance(this).getAllUserInfo() != null) {
      this.mUsers = UserDao.getInstance(this).getAllUserInfo();
    }
    this.btn_click_login.setOnClickListener(this);
    this.tv_change_account.setOnClickListener(this);
    this.tv_miss_pass.setOnClickListener(this);
    // Tapping the whole login row opens the account dropdown.
    this.ll_Login.setOnClickListener(this);
  }

  @Override public void onItemClick(UserInfo info) {
    LogUtil.i(TAG, "触发了点击事件2");
    // A chosen account replaces all three credentials at once, shown by mobile when set and by
    // username otherwise, and the popup then closes.
    this.mUserName = TextUtils.isEmpty(info.getMobile())?info.getUsername():info.getMobile();
    this.mToken = info.token;
    this.mPassWord = info.getPassword();
    this.tv_user_name.setText(this.mUserName);
    this.mPullDownPW.dismiss();
  }


  @Override
  public void onMyClick(View view)
  {
    if (view == this.ll_Login) {
      if (this.mUsers != null){
        ShowPopupWindow();
      }
    }else if(view==this.btn_click_login) {
      // Uses the current token, which comes from the intent or from the last selected or promoted
      // account.
      clickLogin(this.mUserName, this.mToken);
    }else if(view == this.tv_change_account){
       // Switching accounts opens the password screen with no extras, so it prefills from the
       // first saved account; this screen is only hidden.
       startActivity(new Intent(this, LoginActivity.class));
       setVisible(false);
    } else if(view == this.tv_miss_pass){
       Intent intent =new Intent(this, ForgetPWDActivity.class);
       // The reset screen receives the current name under the key UserName.
       intent.putExtra("UserName", this.mUserName);
       startActivity(intent);
       setVisible(false);
    }

  }

	@Override
  protected void onResume() {
		super.onResume();
		LogUtil.i(getTag(), "可见");
		this.setVisible(true);
	}

/**
 *快捷登录方式 
 */
  private  void clickLogin(final String uId,final String token){
    // No token means no session to reuse: a timeout toast is shown and the password screen opens
    // with the known name and password.
    if(TextUtils.isEmpty(token)){
      showShortToast(ZenvoNoPaySDK.getString("session_time_out"));
      normalLogin(uId);
    }else{
      // Callbacks mirror LoginActivity's: the button is locked and the dialog shown on start, and
      // both are undone in either outcome.
      ApiClient.getInstance().tokenLogin(this,token,new UserResponse(this) {
        @Override public void beginOnNetWork() {
          LoginUseTokenActivity.this.btn_click_login.setClickable(false);
          if (activityIsAvailable()) {
            LoginUseTokenActivity.this.mPD.show();
          }
          LogUtil.i(LoginUseTokenActivity.this.getTag(), "开始登录");
        }

        @Override public void failedOnError(  int errorCode,   String msg) {
          if (activityIsAvailable() && LoginUseTokenActivity.this.mPD.isShowing()) {
            LoginUseTokenActivity.this.mPD.dismiss();
          }
          LoginUseTokenActivity.this.btn_click_login.setClickable(true);
          LogUtil.i(LoginUseTokenActivity.this.getTag(), "登录失败");
          // Failures are reported against the token login endpoint regardless of cancellation.
          StatisticaUtil.errorReporting(LoginUseTokenActivity.this, errorCode, UrlBuilder.buildUrl("api/account/token/login"));
          if ( !LoginUseTokenActivity.this.isCancelLogin && LoginUseTokenActivity.this.loginCallback!=null) {
            LoginUseTokenActivity.this.loginCallback.onLoginFailure(msg);
          }
        }

        @Override public void succeedOnResponse(  int resultCode,   String msg) {
          if (activityIsAvailable() && LoginUseTokenActivity.this.mPD.isShowing()) {
            LoginUseTokenActivity.this.mPD.dismiss();
          }
          LoginUseTokenActivity.this.btn_click_login.setClickable(true);
          LogUtil.i(LoginUseTokenActivity.this.getTag(), "登录成功");
          // Only a resultCode of 1 logs in; the user is stored before the cancel check, then
          // activities close, the floating ball appears and the listener receives open id, token
          // and country code.
          if(resultCode==1){
            UserInfo userInfo = UserInfo.newUserInfoWithData(msg);
            if (userInfo != null) {
              ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
              StatisticaUtil.removaLogin(userInfo);
              UserDao.getInstance(getActivity()).insertUser(userInfo);
              //登录回调
              if (!isCancelLogin && LoginUseTokenActivity.this.loginCallback!=null) {
                BaseActivity.finishAll();

                ZenvoNoPaySDK.getInstance().addFloatBall();
                StatisticaUtil.initLoginAndRegister(userInfo);
                loginCallback.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken(),userInfo.getCountry_2code());
              }
            } else {
              // An unparseable body becomes a failure whose message is "json" followed by the
              // parse-exception text.
              failedOnError(resultCode, "json"+ZenvoNoPaySDK.getString("af_parse_exception"));
              return;
            }
          }else{
            // Any other code shows the server message and falls back to the password screen; e.g.
            // a rejected token for user "a" opens LoginActivity with username "a".
            showShortToast(msg);
            //快捷登录失败后使用普通登录
            normalLogin(uId);
          }
        }
      });
    }

	}

  private void initProgress()
  {
    this.mPD = new ProgressDialog(this);
    this.mPD.setMessage(ZenvoNoPaySDK.getString("af_submission"));
    this.mPD.setCanceledOnTouchOutside(false);
    this.mPD.setCancelable(true);
    // Cancelling the dialog re-enables the button so the user can retry.
    this.mPD.setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      public void onCancel(DialogInterface dialog)
      {
        LoginUseTokenActivity.this.btn_click_login.setClickable(true);
      }
    });
  }

  /**
   * 跳转普通登录界面
   */
  private void normalLogin(String uId){
    // The extra keys match LoginActivity.USERNAME and PASSWORD; a null password leaves that field
    // empty there, while a non-empty name stops the saved-account prefill.
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("username", uId);
    intent.putExtra("password", this.mPassWord);
    startActivity(intent);
    // Hidden rather than finished, so onResume restores this screen when the user comes back to
    // it.
    setVisible(false);
  }

  /**
   * 账号列表为空触发普通登录
   */
  @Override
  public void onDataEmpty() {
    // With no accounts left the arrow disappears, the popup closes if open, and the password
    // screen replaces this one with IS_GO_ONE_KEY set.
    this.mIvPullSel.setVisibility(View.GONE);
    if(mPullDownPW!=null){
      this.mPullDownPW.dismiss();
    }
     Intent intent =  new Intent(this, LoginActivity.class);
    intent.putExtra(LoginActivity.IS_GO_ONE_KEY, true);
     startActivity(intent);
    finish();
  }

  @Override
  public void onDelete(List<UserInfo> users, UserInfo info) {

    // Deletion matters only when the removed account is the one shown, compared by the same
    // mobile-or-username display rule.
    String  currentUserName= TextUtils.isEmpty(info.getMobile())?info.getUsername():info.getMobile();
    if(this.mUserName.equals(currentUserName)) {
        // If accounts remain, the first one becomes current along with its token and password; if
        // none remain, the fields are left as they were.
        if(!users.isEmpty() ){
          String name=TextUtils.isEmpty(users.get(0).getMobile())?users.get(0).getUsername():users.get(0).getMobile();
          this.mUserName = name;
          this.mToken = users.get(0).token;
          this.mPassWord = users.get(0).getPassword();
          this.tv_user_name.setText(name);
        }
    }

  }

}
