/*
 * Shows and edits the user's real-name verification against the UserInfo cached in ZenvoNoPaySDK.
 * When that record is marked verified, the screen shows masked name and ID in read-only fields,
 * hides the submit button and shows a re-verify link. Otherwise it shows empty editable fields in
 * red. Tapping re-verify switches to the editable state with re-verify text. Submitting checks the
 * input locally, sends it through the user API while a progress dialog shows, and on code 1
 * updates the cached record, sets result REAL_NAME and finishes.
 */
package com.zenvono.pay.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.EditTextUtils;

import api.ApiClient;

public class RealNameActivity extends BaseActivity {

    /*实名认证成功的结果码*/
    public static final int REAL_NAME = 0x15;
    /*未认证*/
    public static final int NO_CONDITION = 1;
    /*重新认证*/
    public static final int ANEW_CONDITION = 2;
    /*已认证*/
    public static final int ALREADY_CONDITION = 3;

    private UserInfo mUserInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
    private View mMainView;

    private EditText mETRealName;
    private EditText mETIDCode;

    /**
     * Set nowhere in the shown code; mRealName and mIdCard hold the last trimmed input from the
     * submit click.
     */
    private int mCondition;
    private String mRealName;
    private String mIdCard;
    private TextView mTvAnewCondition;
    private TextView mTvCondition;
    private Button mBtnAffirm;

    private com.zenvono.pay.view.ProgressDialog progressdialog;


    @Override
    public View onCreateView() {
        mMainView = inflateViewByXML("activity_real_name");

        initView();
        initCondition();
        return mMainView;
    }

    @Override
    public String getAnfanTitle() {
        return getString("real_name");
    }

    private void initView() {
        mETRealName = (EditText) findViewByName(mMainView, "et_real_name");
        mETIDCode = (EditText) findViewByName(mMainView, "et_id_number");
        mBtnAffirm = (Button) findViewByName(mMainView, "btn_affirm");
        mTvAnewCondition = (TextView) findViewByName(mMainView, "tv_anew_condition");
        mTvCondition = (TextView) findViewByName(mMainView, "tv_condition");

        progressdialog = new com.zenvono.pay.view.ProgressDialog(this);
        progressdialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
        progressdialog.setCanceledOnTouchOutside(true);

        mTvAnewCondition.setOnClickListener(this);
        mBtnAffirm.setOnClickListener(this);
    }

    private void initCondition() {
        // A missing UserInfo is treated the same as not verified.
        if (mUserInfo != null && mUserInfo.isRealName) {
            setAuthenticationCondition(ALREADY_CONDITION);
        } else {
            setAuthenticationCondition(NO_CONDITION);
        }
    }


    /**
     * Values other than the three conditions leave the screen unchanged.
     */
    private void setAuthenticationCondition(int selectedCondition) {
        switch (selectedCondition) {
            case NO_CONDITION:
                //1：未认证
                mTvCondition.setText(getString("no_condition"));
                canCompile();
                break;
            case ANEW_CONDITION:
                //2：重新认证
                mTvCondition.setText(getString("anew_condition"));
                canCompile();
                break;
            case ALREADY_CONDITION:
                //3.已认证
                mTvCondition.setText(getString("already_condition"));
                mTvCondition.setTextColor(Color.parseColor("#31b960"));
                // Reached only from initCondition after mUserInfo was checked non-null, so these
                // calls cannot see a null record.
                mETRealName.setText(AppUtil.hideRealName(mUserInfo.getRealName()));
                mETIDCode.setText(AppUtil.hideIdCard(mUserInfo.getIdNum()));
                EditTextUtils.setETEditable(mETRealName, false);
                EditTextUtils.setETEditable(mETIDCode, false);
                mBtnAffirm.setVisibility(View.GONE);
                mTvAnewCondition.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Clears the fields rather than keeping masked values, so re-verification starts blank, and
     * swaps the re-verify link for the submit button.
     */
    private void  canCompile(){
        mTvCondition.setTextColor(Color.parseColor("#ff3600"));
        mETRealName.setText("");
        mETIDCode.setText("");
        EditTextUtils.setETEditable(mETIDCode, true);
        EditTextUtils.setETEditable(mETRealName, true);

        mBtnAffirm.setVisibility(View.VISIBLE);
        mTvAnewCondition.setVisibility(View.GONE);
    }

    @Override
    protected void onMyClick(View v) {
        // Checks run in order and stop at the first failure: empty name, name under two characters
        // (for example "A"), empty ID, then AppUtil.checkIdCode.
        if (v == mBtnAffirm) {
            mRealName = mETRealName.getText().toString().trim();
            if (TextUtils.isEmpty(mRealName)) {
                showShortToast(ZenvoNoPaySDK.getString("af_input_name"));
                return;
            }
            if(mRealName.length() < 2){
                showShortToast(ZenvoNoPaySDK.getString("af_input_real_name"));
                return;
            }
            mIdCard = mETIDCode.getText().toString().trim();
            if (TextUtils.isEmpty(mIdCard)) {
                showShortToast(ZenvoNoPaySDK.getString("af_input_id_card"));
                return;
            }
            if (!AppUtil.checkIdCode(mIdCard)) {
                showShortToast(ZenvoNoPaySDK.getString("af_input_real_id_card"));
                return;
            }
            setRealName(mRealName, mIdCard);
        } else if (v == mTvAnewCondition) {
            setAuthenticationCondition(ANEW_CONDITION);
        }
    }

    /**
     * 方法描述：设置实名制
     */
    private void setRealName(final String realName, final String idCard) {
        ApiClient.userApi().submitRealName(this , realName, idCard,new UserResponse(this) {

            @Override
            public void beginOnNetWork() {
                // The dialog is shown and dismissed only while the activity is still usable.
                if (activityIsAvailable())progressdialog.show();
            }

            @Override
            public void failedOnError(int code, String msg) {
                if (activityIsAvailable() && progressdialog.isShowing())progressdialog.dismiss();
            }

            @Override
            public void succeedOnResponse(int code, String msg) {
                if (activityIsAvailable() && progressdialog.isShowing())progressdialog.dismiss();
                //设置成功，返回1
                try {
                    // Code 1 is the only success; any other code shows the server's message and
                    // keeps the screen open.
                    if (code == 1) {
                        showShortToast(getString("commit_succeed"));
                        if (mUserInfo != null) {
                            // The string overload stores the name, and the boolean overload below
                            // marks the record verified for later screens.
                            mUserInfo.setRealName(realName);
                            mUserInfo.setIdNum(idCard);
                            mUserInfo.setRealName(true);
                        }
                        setResult(REAL_NAME);
                        finish();
                    } else {
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
