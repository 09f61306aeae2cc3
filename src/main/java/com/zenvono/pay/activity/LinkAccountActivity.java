/*
 * Shows which Facebook and Google accounts the current SDK user has linked, and starts a Google
 * bind when the user taps that row. initView binds the views, shows or hides each row according to
 * the SDKConfig flags and, if either row is enabled, asks the server for the bind status. The
 * response drives upDateFBBtn and upDateGpBtn, which restyle a row and write the flag into the
 * shared UserInfo. Tapping the Google row opens GoogleLoginActivity in bind mode with request code
 * 156, and a RESULT_OK carrying GOOGLE_BIND marks that row as bound.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.R;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.LogUtil;

import org.json.JSONObject;

import api.ApiClient;

/**
 * Google and Facebook account binding subject interface
 */
public class LinkAccountActivity extends BaseActivity {

  private static final String TAG = "LinkAccountActivity";
  private ImageView mBackImg;
  private ImageView mFbImg;
  private TextView mFbBindAccount;
  private TextView mFbTvBind;
  private RelativeLayout mFbBind;
  private ImageView mGbImg;
  private TextView mGbBindAccount;
  private TextView mGbTvBind;
  private RelativeLayout mGbBind;

  /**
   * Taken from the SDK when the activity is created, and the setBind calls below change this same
   * object. When it is null, no status is fetched and taps on the Google row do nothing.
   */
  private UserInfo user = ZenvoNoPaySDK.getInstance().getUserInfo();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.e(TAG, "onCreate");
    createView();
  }

  @Override
  public View onCreateView() {
    return null;
  }

  @Override
  public String getAnfanTitle() {
    return null;
  }

  private void createView() {
    setContentView(inflateViewByXML("activity_link_account"));
    initView();
  }

  private void initView() {
    mBackImg = findViewById(R.id.back_img);
    mFbImg = findViewById(R.id.fb_img);
    mFbBindAccount = findViewById(R.id.fb_bind_account);
    mFbTvBind = findViewById(R.id.fb_tv_bind);
    mFbBind = findViewById(R.id.fb_bind);
    mGbImg = findViewById(R.id.gb_img);
    mGbBindAccount = findViewById(R.id.gb_bind_account);
    mGbTvBind = findViewById(R.id.gb_tv_bind);
    mGbBind = findViewById(R.id.gb_bind);
    mBackImg.setOnClickListener(this);
    mGbBind.setOnClickListener(this);
    mFbBind.setOnClickListener(this);
    mFbBind.setVisibility(SDKConfig.isFaceBookInit() ?
        View.VISIBLE : View.GONE);
    mGbBind.setVisibility(SDKConfig.getBind_google().booleanValue() ?
        View.VISIBLE : View.GONE);
    // Skips the status request entirely when neither the Facebook row nor the Google row is
    // enabled.
    if (SDKConfig.isFaceBookInit() || SDKConfig.getBind_google()) {
      getUserBind();
    }
  }

  private void getUserBind() {
    if (user == null) {
      return;
    }
    ApiClient
        .getInstance()
        .getBindStatus(this, new UserResponse(this) {
          @Override
          public void beginOnNetWork() {

          }

          @Override
          public void failedOnError(int code, String errMsg) {
            LogUtil.e(TAG, "\u8bf7\u6c42\u8d26\u53f7\u7ed1\u5b9a\u72b6\u6001\u5931\u8d25");
          }

          @Override
          public void succeedOnResponse(int code, String data) {
            LogUtil.e(TAG, "\u8bf7\u6c42\u8d26\u53f7\u7ed1\u5b9a\u6210\u529f" + data);
            // The body must hold "facebook" and "google" objects, each with a boolean "is_bind". A
            // missing key throws, and the catch passes it to failedOnError, which only logs.
            if (code == 1) {
              try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject facebook = jsonObject.getJSONObject("facebook");
                JSONObject google = jsonObject.getJSONObject("google");

                boolean is_bindFb = facebook.getBoolean("is_bind");
                boolean is_bindGp = google.getBoolean("is_bind");

                if (is_bindFb) {
                  upDateFBBtn(true);
                } else {
                  upDateFBBtn(false);
                }
                if (is_bindGp) {
                  upDateGpBtn(true);
                } else {
                  upDateGpBtn(false);
                }
              } catch (Exception e) {
                e.printStackTrace();
                failedOnError(0, "json\u89e3\u6790\u5f02\u5e38");
              }
            }
          }
        });
  }

  /**
   * Update status
   */
  private void upDateFBBtn(boolean update) {
    // true shows the bound label, the off icon, the off background and grey text (#FF666666).
    // false hides the label and restores the bindable icon, background and darker text
    // (#FF222222). Either way the flag is recorded on the user.
    if (update) {
      mFbTvBind.setVisibility(View.VISIBLE);
      mFbImg.setImageResource(AFResourceUtil.getDrawableId
          (LinkAccountActivity.this, "fb_off_icon"));
      mFbBind.setBackground(getResources().getDrawable
          (AFResourceUtil.getDrawableId(LinkAccountActivity.this, "link_btn_bg_off")));
      mFbBindAccount.setTextColor(Color.parseColor("#FF666666"));
      user.setBindFacebook(true);
    } else {
      mFbTvBind.setVisibility(View.GONE);
      mFbBind.setBackground(getResources().getDrawable
          (AFResourceUtil.getDrawableId(LinkAccountActivity.this, "link_btn_bg")));
      mFbImg.setImageResource(AFResourceUtil.getDrawableId
          (LinkAccountActivity.this, "fb_bind"));
      mFbBindAccount.setTextColor(Color.parseColor("#FF222222"));
      user.setBindFacebook(false);
    }
  }

  /**
   * Update status
   */
  private void upDateGpBtn(boolean update) {
    // Works the same way as upDateFBBtn, applied to the Google row and the Google bind flag.
    if (update) {
      mGbTvBind.setVisibility(View.VISIBLE);
      mGbImg.setImageResource(AFResourceUtil.getDrawableId
          (LinkAccountActivity.this, "gp_off_icon"));
      mGbBind.setBackground(getResources().getDrawable
          (AFResourceUtil.getDrawableId(LinkAccountActivity.this, "link_btn_bg_off")));
      mGbBindAccount.setTextColor(Color.parseColor("#FF666666"));
      user.setBindGoogle(true);
    } else {
      mGbTvBind.setVisibility(View.GONE);
      mGbBind.setBackground(getResources().getDrawable
          (AFResourceUtil.getDrawableId(LinkAccountActivity.this, "link_btn_bg")));
      mGbImg.setImageResource(AFResourceUtil.getDrawableId
          (LinkAccountActivity.this, "gp_bind"));
      mGbBindAccount.setTextColor(Color.parseColor("#FF222222"));
      user.setBindGoogle(false);
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 156 matches the request code used in onMyClick, and only a bind that GoogleLoginActivity
    // reported with GOOGLE_BIND true updates the row here.
    if (resultCode == RESULT_OK && requestCode == 156) {
      if (data.getBooleanExtra(GoogleLoginActivity.GOOGLE_BIND, false)) {
        upDateGpBtn(true);
      }
    }
  }

  /**
   * Receives the clicks from the listeners set in initView, and the target is told apart by
   * comparing view references.
   */
  @Override
  protected void onMyClick(View v) {
    //GPbind
    if (mGbBind == v) {
      if (user == null) {
        return;
      }
      // An account already marked as bound, whether by the status fetch or by an earlier result,
      // cannot be bound again, so the tap is ignored.
      if (user.isBindGoogle()) {
        return;
      }
      Intent intent = new Intent(this, GoogleLoginActivity.class);
      intent.putExtra("curType", GoogleLoginActivity.GOOGLE_BIND);
      // Passes GOOGLE_BIND as curType so that GoogleLoginActivity takes its bind path instead of
      // logging in.
      startActivityForResult(intent, 156);
    } else if (mBackImg == v) {
      finish();
    }
  }

}
