/*
 * Collects a name and ID number, checks them locally, and submits them through the account API's
 * attest call. onCreate inflates the layout and routes both buttons to onClick. onClick validates
 * the input, then either submits at once or, during login when AppUtil.checkIdNonage returns
 * false, first shows a NonageHintDialog whose confirm button submits the same values. A response
 * code of 1 notifies the SDK's guide listener, updates the shared UserInfo and closes the dialog;
 * any other code shows the dialog again and toasts the server body. The reponse field holds a JSON
 * status string that starts as cancel and is overwritten on each result.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.inter.OnGuideRealSuccessListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.view.ProgressDialog;
import com.zenvono.pay.view.TitleView;

import api.ApiClient;

/**
 * 实名认证
 *
 */
public class RealNameDialog extends BaseDialog implements View.OnClickListener {
    Button mBtnAffirm;
    EditText mETRealName;//姓名
    EditText mETIDCode;//身份证
    ImageView mIvBack;
    private static final String TAG = "RealNameDialog";
    private TitleView mTitleView;
    private Context mContext;
    public static final String TITLE = "title";
    // param
    private boolean isInLogin;//是否在登录之后进行实名认证
    private ProgressDialog prodialog;
    /**
     * These SDK values are read once, when the dialog is constructed; later changes in
     * ZenvoNoPaySDK are not seen by this instance.
     */
    UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
    /**
     * mRealName and mIdCard keep the last trimmed input that passed validation, so the nonage
     * hint's confirm button can submit it later without reading the fields again.
     */
    String mRealName = "";
    String mIdCard = "";
    /**
     * Decides both setCancelable in onCreate and whether the cancel button is visible.
     */
    private boolean isCancel;//实名认证界面是否可以取消
    /**
     * Starts as the cancel status; setRealName replaces it with a success or fail status depending
     * on the response code.
     */
    private String reponse = "{\"status\":\"cancel\",\"msg\":\""+ ZenvoNoPaySDK.getString("af_real_name_auth_cancel")+"\"}";
    private Button mBtnCancel;
    private ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();
    /**
     * Captured once at construction and may be null, so it is checked before it is called.
     */
    private OnGuideRealSuccessListener onGuideRealSuccessListener = ZenvoNoPaySDK.getInstance().getOnGuideRealSuccessListener();
    public RealNameDialog(Context context, boolean isCancel, boolean isInLogin) {
        super(context);
        this.isCancel = isCancel;
        this.mContext = context;
        this.isInLogin = isInLogin;
    }

    /**
     * 未成年提示弹窗
     */
    private void setIdNonage() {
        // The hint dialog gets this dialog as a constructor argument, and its two buttons decide
        // what happens next.
        final NonageHintDialog nonageHintDialog = new NonageHintDialog(mContext, this);
        nonageHintDialog.setOnDialogClickListener(new OnDialogClickListener() {

            @Override
            public void OnAffirmListener() {
                nonageHintDialog.dismiss();
                // Submits the stored values exactly as onClick would have.
                setRealName(mRealName, mIdCard);
            }

            @Override
            public void OnCancelListener() {
                nonageHintDialog.dismiss();
                // Shows this dialog again only while its Activity is still alive.
                if (activityIsAvailable()) {
                    show();
                }
            }
        }).show();
    }

    /**
     * 判断Activity是否可用
     *
     * @return 是否可用
     */
    public boolean activityIsAvailable() {
        // False for a null context or a finishing Activity; the cast requires mContext to be an
        // Activity and throws ClassCastException for any other Context.
        return !(mContext == null || ((Activity) mContext).isFinishing());
    }

    /**
     * 退出实名验证页面
     */
    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void onClick(View view) {
        if (view == mBtnAffirm) {
            // The checks run in a fixed order and stop at the first failure. For example, " A "
            // trims to "A", whose length of 1 triggers the af_input_real_name toast before the ID
            // field is read.
            mRealName = mETRealName.getText().toString().trim();
            if (TextUtils.isEmpty(mRealName)) {
                showShortToast(ZenvoNoPaySDK.getString("af_input_name"));
                return;
            } else {
                if (mRealName.length() < 2) {
                    showShortToast(ZenvoNoPaySDK.getString("af_input_real_name"));
                    return;
                }
            }
            mIdCard = mETIDCode.getText().toString().trim();
            if (TextUtils.isEmpty(mIdCard)) {
                showShortToast(ZenvoNoPaySDK.getString("af_input_id_card"));
                return;
            } else {
                // AppUtil.checkIdCode does the format check; an empty ID is caught above with its
                // own message.
                if (!AppUtil.checkIdCode(mIdCard)) {
                    showShortToast(ZenvoNoPaySDK.getString("af_input_real_id_card"));
                    return;
                }
            }
            // Outside login the input is always submitted directly; during login it goes through
            // the nonage hint only when checkIdNonage returns false.
            if (AppUtil.checkIdNonage(mIdCard) || !isInLogin) {
                setRealName(mRealName, mIdCard);
            } else {
                //未成年弹窗提示
                setIdNonage();
            }
        } else if (mBtnCancel == view) {
            // This button can be reached only when isCancel is true, because onCreate hides it
            // otherwise.
            dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view IDs are looked up by name through AFResourceUtil rather than through
        // generated R constants.
        View root = View.inflate(mContext, AFResourceUtil.getLayoutId(mContext, "dialog_proving_real_name"), null);
        setContentView(root);
        mETRealName = root.findViewById(AFResourceUtil.getId(mContext, "et_real_name"));
        mETIDCode = root.findViewById(AFResourceUtil.getId(mContext, "et_id_number"));
        mBtnAffirm = root.findViewById(AFResourceUtil.getId(mContext, "btn_affirm"));
        mBtnCancel = root.findViewById(AFResourceUtil.getId(mContext, "btn_cancel"));
        prodialog = new ProgressDialog(mContext);
        prodialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
        prodialog.setCanceledOnTouchOutside(true);
        mBtnAffirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mTitleView = root.findViewById(AFResourceUtil.getId(mContext, "title_view"));
        mTitleView.setTitleText(AFResourceUtil.getStringId(mContext, "real_name"));
        mTitleView.setIvBackGone(true);
        // An outside touch never closes the dialog; the back key closes it only when isCancel is
        // true.
        setCanceledOnTouchOutside(false);
        setCancelable(isCancel);
        if (!isCancel) {
            mBtnCancel.setVisibility(View.GONE);
        }
    }

    public void setRealName(final String name, final String id) {
        // The name and ID are final so the anonymous callback can write them into UserInfo after
        // the request returns.
        ApiClient.getAccountApi().attest(mContext, name, id, new UserResponse(mContext) {
            @Override
            public void succeedOnResponse(int code, String body) {
                try {
                    // Only code 1 counts as success; every other code takes the fail branch.
                    if (code == 1) {
                        showShortToast(RealNameDialog.this.getString("commit_succeed"));
                        reponse = "{\"status\":\"success\",\"msg\":\"" + ZenvoNoPaySDK.getString("af_real_name_auth_succ") + "\"}";
                        if (onGuideRealSuccessListener!=null){
                            onGuideRealSuccessListener.onGuideRealSuccess();
                        }
                        // userInfo was read from the SDK when this dialog was built; if it was
                        // null then, the success is not recorded locally.
                        if (userInfo != null) {
                            userInfo.setRealName(name);
                            userInfo.setIdNum(id);
                            userInfo.setRealName(true);
                        }
                        RealNameDialog.this.dismiss();
                    } else {
                        reponse = "{\"status\":\"fail \",\"msg\":\"" + ZenvoNoPaySDK.getString("af_real_name_auth_fail") + "\"}";
                        if (activityIsAvailable()) {
                            // Reopens the dialog so the user can correct the input, but only if
                            // the Activity is still alive.
                            RealNameDialog.this.show();
                        }
                        showShortToast(body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedOnError(int errCode, String errMsg) {

            }

            @Override
            public void beginOnNetWork() {

            }
        });
    }

    /**
     * Uses the constructor's context, so toasts follow that Activity.
     */
    public void showShortToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

}
