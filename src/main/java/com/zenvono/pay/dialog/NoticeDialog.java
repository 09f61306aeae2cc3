package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.entity.Notice;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.IntentUtils;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.SizeUtil;

import java.lang.reflect.Method;

public class NoticeDialog extends BaseDialog implements View.OnClickListener {

	private Notice notice;
	private WebView mWebView;
	private Button btn_confirm;
	private RelativeLayout rl_close;
	private TextView mTvTitle;

	private Activity mActivity;

	public NoticeDialog(Context context, Notice notice) {
		super(context);
		// The context is cast to Activity, so a non-Activity context fails here with
		// ClassCastException; the go_ methods and the WebActivity launch use this Activity.
		this.mActivity = (Activity) context;
		this.notice = notice;
	}

	/**
	 * 去充值
	 */
	public void go_charge() {
		IntentUtils.startCharge(mActivity);

	}

	/**
	 * 去兑换券
	 */
	public void go_coupon() {
		IntentUtils.startCard(mActivity);

	}

	/**
	 * 退出
	 */
	public void go_finish() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 福利
	 */
	public void go_gift() {
		IntentUtils.startGift(mActivity);
	}

	/**
	 * 消息
	 */
	public void go_message() {
		IntentUtils.startMessage(mActivity);
	}

	@Override
	public void onBackPressed() {
		// With a go_finish URL, back does nothing, so the confirm button is the only way out.
		if (!"zy://go_finish".equals(notice.getButtonUrl())) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {

		if (btn_confirm == v) {
			String url = "";
			if (TextUtils.isEmpty(notice.getButtonUrl())) {
				url = "";
			} else {
				url = notice.getButtonUrl();
			}
			// A null or empty button URL just closes the dialog.
			if (TextUtils.isEmpty(url)) {
				dismiss();
			} else {
				if (url.startsWith("zy://")) {

					String methodName = url.substring(url.lastIndexOf("/") + 1);
					LogUtil.e(WebActivity.TAG, "使用反射方法名：" + methodName);

					try {
						Method method = this.getClass().getMethod(methodName);
						method.invoke(this);
						dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.e(WebActivity.TAG, "异常情况不能启动的方法名" + e.getMessage().toString());
						dismiss();
					}

				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					// Web URLs open in WebActivity through the url extra; a URL with any other
					// scheme leaves the dialog open.
					Intent intent = new Intent(mActivity, WebActivity.class);
					intent.putExtra("url", url);
					mActivity.startActivity(intent);
					dismiss();
				}

			}

		} else if (rl_close == v) {
			dismiss();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewGroup mContentView = (ViewGroup) getLayoutInflater().inflate(
				AFResourceUtil.getLayoutId(getContext(), "dialog_notice"), null);
		Window window = getWindow();

		/*
		 * 消除黑边设置透明
		 */
		window.setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(mContentView);

		mWebView = findViewById(AFResourceUtil.getId(
				mActivity, "webView_content"));
		// Sets the encoding so the HTML string loaded next with a null base URL is decoded as
		// UTF-8.
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.loadDataWithBaseURL(null, notice.getContent(), "text/html",
                "utf-8", null);

		btn_confirm = findViewById(AFResourceUtil.getId(mActivity,
				"anfan_btn_confirm"));
		rl_close = findViewById(AFResourceUtil.getId(
				mActivity, "rl_notice_close"));

		btn_confirm.setOnClickListener(this);
		rl_close.setOnClickListener(this);

		if (!TextUtils.isEmpty(notice.getButtonContent())) {
			btn_confirm.setText(notice.getButtonContent());
		}

		mTvTitle = findViewById(AFResourceUtil.getId(
				mActivity, "tv_notice_title"));

		if (!TextUtils.isEmpty(notice.getTitle())) {
			mTvTitle.setText(notice.getTitle());
		}

		/*
		 * 设置宽度尺寸
		 */
		WindowManager.LayoutParams attr = window.getAttributes();
		// The width is fixed at 287 dp converted to pixels; the height comes from the layout.
		attr.width = SizeUtil
				.dip2px(mActivity.getBaseContext(), 287.0F);
		window.setAttributes(attr);

		/*
		 * 设置点击外围不可取消
		 */
		this.setCanceledOnTouchOutside(false);

		/*
		 * 判断是停止游戏 隐藏关闭按钮
		 */
		if ("zy://go_finish".equals(notice.getButtonUrl())) {
			// Hidden so a stop-game notice cannot be closed without pressing the confirm button.
			rl_close.setVisibility(View.GONE);
		}
	}

}
