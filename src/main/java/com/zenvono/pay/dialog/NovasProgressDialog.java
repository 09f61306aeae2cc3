/*
 * Loading dialog whose view is inflated in the constructor and only attached in onCreate, so
 * setMessage can change the tv_msg text before or after the dialog is first shown.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.utils.AFResourceUtil;

/**
 * 自定义等待进度框
 * 
 */
public class NovasProgressDialog extends BaseDialog {
	
	private View mainView;
	private TextView tvMsg;
	private Context mContext;

	public NovasProgressDialog(Context context) {
		super(context);
		this.mContext = context;
		mainView = AFResourceUtil.inflateViewByXML(context, "dialog_loading");
		tvMsg = mainView.findViewById(AFResourceUtil.getId(context, "tv_msg"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mainView);
	}

	public void setMessage(CharSequence msg) {
		tvMsg.setText(msg);
	}
}
