/*
 * Runs a Google sign-in on a screen with no visible content, then sends the signed-in account to
 * the server as a login or as an account bind, depending on the "curType" extra. onCreate reads
 * the extra, builds the progress dialog and the sign-in client, and launches the Google sign-in
 * intent. onActivityResult turns the result into a GoogleSignInAccount and passes it to
 * servicAuthWithGoogle. A login stores and persists the returned user and reports to the SDK
 * listener. A bind returns RESULT_OK with GOOGLE_BIND to the caller, and it asks for confirmation
 * before retrying with type "1" when the server answers result false.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.dialog.CommonDialog;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.pay.view.ProgressDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;

public class GoogleLoginActivity extends BaseActivity {

  private static final String TAG = "GoogleLoginActivity";
  private static final String GOOGLE_PACKAGE_NAME = "com.android.vending";
  /**
   * Request code that onActivityResult matches to recognise the result of the sign-in intent
   * started in signIn.
   */
  private static final int RC_SIGN_IN = 9001;
  /**
   * Serves two purposes: it is a value of the "curType" extra, and it is the result-intent key set
   * to true after a successful bind, which LinkAccountActivity checks.
   */
  public static final String GOOGLE_BIND = "google_bind";
  public static final String GOOGLE_LOGIN = "google_login";

  private ProgressDialog dialog;
  private GoogleSignInClient mGoogleSignInClient;

  /**
   * Stays empty when the extra is absent, and only GOOGLE_LOGIN selects the login path, so any
   * other value, including empty, leads to a bind.
   */
  private String curType = "";

  /**
   * Captured once when the activity object is created, so a listener registered later is not seen
   * here.
   */
  ZenvoNoSDKListener loginCallback = ZenvoNoPaySDK.getInstance().getSdkListener();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent dataIntent = getIntent();
    if (dataIntent.hasExtra("curType")) {
      curType = dataIntent.getStringExtra("curType");
    }
    initView();

    initGooglePlay();
  }

  @Override
  public View onCreateView() {
    return null;
  }

  @Override
  public String getAnfanTitle() {
    return null;
  }

  private void initView() {
    setContentView(
        AFResourceUtil.getLayoutId(this, "activity_noscreen_background"));
    dialog = new ProgressDialog(this);
    dialog.setMessage(getString(AFResourceUtil.getStringId(this, "af_loading")));
    dialog.setCanceledOnTouchOutside(false);
  }

  /**
   * The client must exist before signIn asks it for the sign-in intent, and requestEmail makes
   * getEmail available for the server calls below.
   */
  private void initGooglePlay() {
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
        GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .build();

    mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    showDialog();
    signIn();
  }

  private void servicAuthWithGoogle(final GoogleSignInAccount acct) {
    LogUtil.e(TAG, "servicAuthWithGoogle:" + acct.getId());
    LogUtil.e(TAG, "servicAuthWithGoogle:" + acct.getDisplayName());
    LogUtil.e(TAG, "servicAuthWithGoogle:" + acct.getEmail());

    // Chooses which server call receives the account, and a first bind attempt always sends type
    // "0".
    if (curType.equals(GOOGLE_LOGIN)) {
      googleLogin(acct);
    } else {
      googleBind(acct, "0");
    }
  }

  private void googleLogin(final GoogleSignInAccount acct) {
    ApiClient
        .getInstance()
        .loginWithGoogle(this, acct.getId(), acct.getEmail(),
            new UserResponse(this) {
              @Override
              public void beginOnNetWork() {
                showLoading();
                LogUtil.i(TAG, "\u5f00\u59cb\u4f7f\u7528google login");
              }
              @Override
              public void succeedOnResponse(int code, String data) {
                dismissLoading();
                LogUtil.e(getTag(), " google\u767b\u5f55\u6210\u529f");
                // Code 1 means the server accepted the login; any other code shows the returned
                // data as a toast and closes the screen.
                if (code == 1) {
                  final UserInfo userInfo = UserInfo.newUserInfoWithData(data);
                  // A body that does not parse into a UserInfo goes to failedOnError, which closes
                  // the screen without calling the listener.
                  if (userInfo != null) {
                    ZenvoNoPaySDK.getInstance().setUserInfo(userInfo);
                    // An action type of 1 is reported to statistics as a Google registration
                    // rather than a plain login.
                    if (userInfo.getActiontype() == 1) {
                      StatisticaUtil.googleRegiste(userInfo.getOpenId());
                    }
                    UserDao.getInstance(getActivity()).insertUser(userInfo);
                    // Closing the other screens, adding the float ball and the success callback
                    // all happen only when an SDK listener exists.
                    if (loginCallback != null) {
                      finishAll();
                      ZenvoNoPaySDK.getInstance().addFloatBall();
                      StatisticaUtil.initLoginAndRegister(userInfo);
                      loginCallback.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken(),
                          userInfo.getCountry_2code());
                    }
                  } else {
                    failedOnError(code, data);
                  }
                } else {
                  showShortToast(data);
                  finish();
                }
              }

              @Override
              public void failedOnError(int code, String errMsg) {
                dismissLoading();
                finish();
                LogUtil.e(TAG, "google login \u5f02\u5e38");
              }
            });
  }

  /**
   * The type argument is "0" on the first request and "1" when the user has confirmed the link
   * dialog.
   */
  private void googleBind(final GoogleSignInAccount acct, String type) {
    ApiClient
        .getInstance()
        .bindAccount(this, "google", acct.getId(), acct.getEmail(), type,
            new UserResponse(this) {
              @Override
              public void beginOnNetWork() {
                showLoading();
                LogUtil.i(TAG, "\u5f00\u59cb\u8bf7\u6c42\u7ed1\u5b9agoogle\u8d26\u53f7");
              }
              @Override
              public void succeedOnResponse(int code, String data) {
                LogUtil.e(TAG, "response:" + data);
                dismissLoading();
                // Code 1 means the request itself succeeded, and the bind outcome is then read
                // from the "result" field.
                if (code == 1) {
                  try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A body without "result" is handled as a failure, and result false keeps the
                    // screen open and asks the user to confirm linking.
                    if (jsonObject.has("result")) {
                      if (jsonObject.getBoolean("result")) {
                        StatisticaUtil.googleRegiste(acct.getId());
                        StatisticaUtil.gpBind(acct.getId());
                        Intent mIntent = new Intent();
                        mIntent.putExtra(GOOGLE_BIND, true);
                        // Sets the result before finish so that LinkAccountActivity receives
                        // RESULT_OK with GOOGLE_BIND set to true.
                        setResult(RESULT_OK, mIntent);
                        if (loginCallback != null) {
                          loginCallback.onBindAccountSuccess("google");
                        }
                        finish();

                      } else {
                        showLinkTipDialog(acct);
                      }
                    } else {
                      failedOnError(code, data);
                    }
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                } else {
                  showShortToast(data);
                  finish();
                }
              }
              @Override
              public void failedOnError(int code, String errMsg) {
                LogUtil.e(TAG, "errMsg:" + errMsg);
                dismissLoading();
                finish();
                LogUtil.e(TAG, "google\u8d26\u53f7\u7ed1\u5b9a\u5931\u8d25");
              }
            });
  }

  private void signIn() {
    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
    startActivityForResult(signInIntent, RC_SIGN_IN);
  }

  /**
   * Shown before the sign-in intent starts, and onActivityResult dismisses it whatever the
   * outcome.
   */
  private void showDialog() {
    if (activityIsAvailable()) {
      if (dialog != null) {
        dialog.show();
      }
    }
  }

  private void dismissDialog() {
    if (activityIsAvailable()) {
      if (dialog.isShowing()) {
        if (dialog != null) {
          dialog.dismiss();
        }
      }
    }
  }

  private void signOut() {
    mGoogleSignInClient.signOut()
        .addOnCompleteListener(this, new OnCompleteListener() {
          @Override
          public void onComplete(Task task) {
          }
        });
  }

  private void revokeAccess() {
    mGoogleSignInClient.revokeAccess()
        .addOnCompleteListener(this, new OnCompleteListener() {
          @Override
          public void onComplete(Task task) {
          }
        });
  }

  /**
   * A result other than RESULT_OK for RC_SIGN_IN, such as the user backing out of the account
   * picker, closes the screen, and the outer catch logs any other exception thrown while handling
   * the account.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    dismissDialog();
    try {
      if (requestCode == RC_SIGN_IN) {
        if (resultCode == RESULT_OK) {
          try {
            // getResult throws ApiException when the sign-in task failed, and that path logs the
            // error and finishes.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                .getResult(ApiException.class);
            servicAuthWithGoogle(account);
          } catch (ApiException e) {
            LogUtil.e(TAG, "Google sign in failed", e);
            finish();
          }

        } else {
          finish();
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Exception Occured");
      e.printStackTrace();
    }
  }

  /**
   * Cancel closes both the dialog and the screen, while affirm repeats the bind with type "1", so
   * the server sees the user's consent on the second request.
   */
  public void showLinkTipDialog(final GoogleSignInAccount acct) {
    LogUtil.d(TAG, "showLinkTipDialog:--");
    final CommonDialog changeDialog = new CommonDialog(getActivity(), null,
        ZenvoNoPaySDK.getString("af_cancel"), ZenvoNoPaySDK.getString("af_affirm"));
    changeDialog.setContentChar(getString("link_account_tips"));
    changeDialog.setOnDialogClickListener(new OnDialogClickListener() {
      @Override
      public void OnCancelListener() {
        changeDialog.dismiss();
        finish();
      }

      @Override
      public void OnAffirmListener() {
        changeDialog.dismiss();
        googleBind(acct, "1");
      }
    });
    // The dialog is shown only while the activity is still usable, so that it is not attached to a
    // closing window.
    if (getActivity().activityIsAvailable()) {
      changeDialog.show();
    }
  }

}
