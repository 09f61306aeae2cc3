/*
 * Lets a user set a new password in two steps shown in one layout. On the first panel, Next checks
 * the account and code and sends them to the login API, with the code as the password. A response
 * with code 1 and user data stores the user and switches to the second panel. There, Submit checks
 * that the new password was typed twice and matches, then calls the reset API. The screen closes
 * on code 1 and otherwise returns to the first panel. setActionState switches the panels, and
 * mPhoneNumOrEmail carries the account from Next to Submit.
 */
package com.zenvono.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.pay.view.ProgressDialog;

import api.ApiClient;
import network.UrlBuilder;

/**
 * 重置密码
 *
 */
public class ForgetPWDActivity extends BaseActivity {

    private static final String TAG = "ForgetPWDActivity";
    /**
     * Panel states for setActionState: GET_CODE shows the account panel and RESET_PWD shows the
     * new-password panel.
     */
    private static final int GET_CODE = 0;
    private static final int RESET_PWD = 1;
    public static final int RESETPWD = 2;
    /**
     * Account typed at Next; Submit reuses it, so it stays empty until Next has been pressed.
     */
    private String mPhoneNumOrEmail = "";
    /**
     * Prefills the account field from the "UserName" extra and stays empty when the Intent has no
     * extras.
     */
    private String username = "";
    /**
     * One progress dialog is shared by the login and reset requests.
     */
    private ProgressDialog dialog;

    Button mBtnSubmit;
    Button mBtnNext;
    EditText mETphone;
    EditText mETcode;
    EditText mETnewPWD;
    EditText mETagainPWD;
    ImageView mIvBack;
    LinearLayout mLlAccountName;
    LinearLayout mLlGetCode;
    LinearLayout mLlReset;
    TextView mTvAccountName;

    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    public String getAnfanTitle() {
        return "null";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnfanTitleVisibility(false);
        View view = inflateViewByXML("activity_forget_pwd");
        setContentView(view);
        // getExtras returns null when the Intent carries no extras, so it is checked before the
        // key is read.
        if(getIntent().getExtras() != null) {
            username = getIntent().getExtras().getString("UserName");
        }
        initView(view);
    }

    private void initView(View view) {
        mLlReset = (LinearLayout) findViewByName(view,"ll_resetting_pwd");
        mLlGetCode = (LinearLayout) findViewByName(view,"ll_get_code");
        mBtnSubmit = (Button) findViewByName(view, "anfan_btn_confirm");
        mBtnNext = (Button) findViewByName(view, "anfan_btn_next");
        mETphone = (EditText) findViewByName(view, "et_phone");
        mETphone.setText(username);
        mETcode = (EditText) findViewByName(view, "et_code");
        mETnewPWD = (EditText) findViewByName(view, "et_pwd");
        mETagainPWD = (EditText) findViewByName(view, "et_again_pwd");
        mIvBack = (ImageView) findViewByName(view, "back_img");
        mLlAccountName = (LinearLayout) findViewByName(view, "ll_account_name");
        mTvAccountName = (TextView) findViewByName(view, "tv_account_name");
        mLlAccountName.setVisibility(View.VISIBLE);
        dialog = new ProgressDialog(this);
        dialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
        dialog.setCanceledOnTouchOutside(true);
        mBtnSubmit.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // Starts on the account panel with Next clickable.
        setActionState(GET_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onMyClick(View view) {
        // Submit checks in order that both fields are non-empty, then that they are equal, then
        // the length rules; each failure shows its own toast and sends no request. Example:
        // "abc123" and "abc124" stop at the mismatch toast.
        if(view == mBtnSubmit) {
            String code = mETcode.getText().toString().trim();
            String newpwd = mETnewPWD.getText().toString().trim();
            String againPwd = mETagainPWD.getText().toString().trim();
            if (!TextUtils.isEmpty(newpwd) && !TextUtils.isEmpty(againPwd)) {
                if (newpwd.equals(againPwd)) {
                    if (attemptToResetPwd(mPhoneNumOrEmail, code, newpwd)) {
                        resetPwd(mPhoneNumOrEmail, code, newpwd);
                    }
                } else {
                    showShortToast(ZenvoNoPaySDK.getString("af_new_passwd_diff_tip"));
                }
            } else {
                showShortToast(ZenvoNoPaySDK.getString("af_new_passwd_empty_tip"));
            }

        } else if(mBtnNext == view) {
            // The account is not trimmed, unlike the code, so leading or trailing spaces count
            // toward its 6 to 15 length limit.
            mPhoneNumOrEmail = mETphone.getText().toString();
            String code = mETcode.getText().toString().trim();
            if(attemptToResetPwd(mPhoneNumOrEmail, code)) {
                mTvAccountName.setText(mPhoneNumOrEmail);
                login(mPhoneNumOrEmail, code);
            }
        } else if(mIvBack == view) {
            onBackPressed();
        }
    }

    /**
     * 校验账号和密码
     */
    private boolean attemptToResetPwd(String username, String pwd) {
        // Passes only a non-empty account of 6 to 15 characters and a non-empty second value of 6
        // to 20. The first failing check shows its toast and returns false. Example: the account
        // "user1" has 5 characters and fails with the username_len toast.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            showShortToast(getString("need_username_and_password"));
            return false;
        } else {
            if(username.length() < 6 || username.length() > 15) {
                showShortToast(getString("username_len"));
                return false;
            }

            if(pwd.length() < 6 || pwd.length() > 20) {
                showShortToast(getString("anfan_pwd_len"));
                return false;
            }
        }
        return true;
    }

    /**
     * 校验账号和新密码
     */
    private boolean attemptToResetPwd(String username, String code, String newpwd) {
        // Uses the same account rules as the two-argument overload, and the new password must be 6
        // to 20 characters.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(newpwd)) {
            showShortToast(getString("need_username_and_password"));
            return false;
        } else {
            if(username.length() < 6 || username.length() > 15) {
                showShortToast(getString("username_len"));
                return false;
            }

            if(newpwd.length() < 6 || newpwd.length() > 20) {
                showShortToast(getString("anfan_pwd_len"));
                return false;
            }
        }

        return true;
    }

    /**
     * The code typed on the first panel is sent as the login password, and the response flow
     * toggles Next and the shared dialog.
     */
    private void login(String username, final String pwd) {
        ApiClient.userApi().login(this, username, pwd, new UserResponse(ForgetPWDActivity.this) {
            @Override
            public void beginOnNetWork() {
                if (mBtnNext != null) {
                    mBtnNext.setClickable(false);
                }
                if (activityIsAvailable()) {
                    dialog.show();
                }
                LogUtil.i(getTag(), "开始登录");
            }

            @Override
            public void failedOnError(int code, String msg) {
                if (activityIsAvailable()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // A failure is reported with its error code and the login endpoint URL.
                StatisticaUtil.errorReporting(ForgetPWDActivity.this,
                        code, UrlBuilder.buildUrl("api/account/login"));
                if (mBtnNext != null) {
                    mBtnNext.setClickable(true);
                }
            }

            @Override
            public void succeedOnResponse(int code, String msg) {
                if (activityIsAvailable()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                LogUtil.e(getTag(), "登录成功");
                // Code 1 with parseable user data stores the user in memory and in UserDao, then
                // switches to the reset panel. Next stays unclickable until the account panel shows
                // again.
                if (code == 1) {
                    UserInfo user = UserInfo.newUserInfoWithData(msg);
                    if (null != user) {
                        ZenvoNoPaySDK.getInstance().setUserInfo(user);
                        UserDao.getInstance(getActivity()).insertUser(user);
                        setActionState(RESET_PWD);
                    } else {
                        // An unparsable user payload goes through the failure path, which closes
                        // the dialog and reports the error under code 1.
                        failedOnError(code, msg);

                        if (mBtnNext != null) {
                            mBtnNext.setClickable(true);
                        }
                    }
                } else {
                    // Any code other than 1 shows the server message as it was received.
                    showShortToast(msg);
                    if (mBtnNext != null) {
                        mBtnNext.setClickable(true);
                    }
                }
            }
        });
    }

    private void resetPwd(String userName, String code, String newpwd) {
        // Only the code and the new password go into the request; the userName argument is not
        // sent.
        ApiClient.userApi().resetPassword(this, code, newpwd, new UserResponse(ForgetPWDActivity.this) {
            @Override
            public void beginOnNetWork() {
                if (activityIsAvailable()) {
                    dialog.show();
                }
                // Submit stays blocked until a response arrives, so a second tap cannot send
                // another reset.
                mBtnSubmit.setClickable(false);
            }

            @Override
            public void failedOnError(int code, String msg) {
                mBtnSubmit.setClickable(true);
                if (activityIsAvailable()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void succeedOnResponse(int code, String msg) {
                mBtnSubmit.setClickable(true);
                if (activityIsAvailable()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // Code 1 closes the screen. Any other code shows the message and returns to the
                // account panel, where Next is clickable again and the login step must be
                // repeated.
                if (code == 1) {
                    showShortToast(ZenvoNoPaySDK.getString("af_passwd_reset_succ"));
                    ForgetPWDActivity.this.finish();
                } else {
                    showToast(msg);
                    setActionState(GET_CODE);
                }
            }
        });
    }

    /**
     * RESET_PWD clears both password fields, so the reset panel never shows earlier input, while
     * GET_CODE leaves all fields as they were. Any other value changes nothing.
     */
    private void setActionState(int actionState) {
        switch (actionState) {
            case RESET_PWD:
                mLlGetCode.setVisibility(View.GONE);
                mLlReset.setVisibility(View.VISIBLE);
                mETnewPWD.setText("");
                mETagainPWD.setText("");
                break;
            case GET_CODE:
                mLlGetCode.setVisibility(View.VISIBLE);
                mLlReset.setVisibility(View.GONE);
                mBtnNext.setClickable(true);
                break;
        }
    }
}
