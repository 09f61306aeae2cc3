/*
 * A full-size overlay that shows one of three panels, loading, no network or no data, or hides
 * itself once data has loaded. It inflates empty_view_wrapper, adds it as a MATCH_PARENT child and
 * starts in the loading state. Callers move it between states with changeEmptyViewState using the
 * DATA_REFRESH_* constants. A tap on the no-network panel goes to the NetErrorClickListener so the
 * caller can retry.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.LogUtil;

public class EmptyView extends RelativeLayout implements View.OnClickListener {

	private final static String TAG = "EmptyView";

	private TextView tvEmpty;
	private LinearLayout llNoNet;
	private LinearLayout llNoData;
	private FrameLayout flLoading;
	
	/**
	 * Default text for the no-data panel; setEmptyText replaces it.
	 */
	private String emptyTxt = ZenvoNoPaySDK.getString("af_net_nodata");

	public static final int DATA_REFRESH_START = 0;
	public static final int DATA_REFRESH_FAIL = 1;
	public static final int DATA_REFRESH_SUCCESS = 2;
	public static final int DATA_REFRESH_NO_DATA = 3;

	public EmptyView(Context context) {
		super(context);
		init(context);
	}

	void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null root, which drops the layout params of the XML root, so addView
		// below supplies MATCH_PARENT params.
		View llWrapper = inflater.inflate(AFResourceUtil.getLayoutId(context, "empty_view_wrapper") , null);
		
		flLoading = llWrapper.findViewById(AFResourceUtil.getId(context, "loading"));
		llNoNet = llWrapper.findViewById(AFResourceUtil.getId(context, "no_net"));
		llNoData = llWrapper.findViewById(AFResourceUtil.getId(context, "no_data"));

		tvEmpty = llWrapper.findViewById(AFResourceUtil.getId(context, "tv_empty"));
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(llWrapper, layoutParams);
		// Only the no-network panel is clickable; the loading and no-data panels ignore taps.
		llNoNet.setOnClickListener(this);
		changeEmptyViewState(DATA_REFRESH_START);
	}

	/**
	 * Values other than the four constants change nothing. SUCCESS hides the whole view but leaves
	 * the child panels as they last were.
	 */
	public void changeEmptyViewState(int emptyViewState) {
		LogUtil.d("news", "emptyViewState " + emptyViewState);
		if (emptyViewState == DATA_REFRESH_START) {
			LogUtil.i(TAG, "开始加载");
			setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
			flLoading.setVisibility(View.VISIBLE);
			llNoNet.setVisibility(View.GONE);
			
		} else if (emptyViewState == DATA_REFRESH_FAIL) {
			LogUtil.i(TAG, "加载失败");
			setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
			flLoading.setVisibility(View.GONE);
			llNoNet.setVisibility(View.VISIBLE);

		} else if (emptyViewState == DATA_REFRESH_SUCCESS) {
			LogUtil.i(TAG, "开始成功");
			setVisibility(View.GONE);
		} else if (emptyViewState == DATA_REFRESH_NO_DATA) {
			LogUtil.i(TAG, "没有数据");
			setVisibility(View.VISIBLE);
			// The text is applied only when entering this state, so a setEmptyText call takes
			// effect at the next NO_DATA change.
			tvEmpty.setText(emptyTxt);
			flLoading.setVisibility(View.GONE);
			llNoNet.setVisibility(View.GONE);
			llNoData.setVisibility(View.VISIBLE);
		}

	};

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onNetErrorClick(v);
		}
	}

	public void setEmptyText(String txt){
		// Stores the af_empty string followed by txt. For example, txt "orders" becomes the
		// af_empty text with "orders" appended.
		emptyTxt = ZenvoNoPaySDK.getString("af_empty")+txt;
	}
	
	private NetErrorClickListener listener;

	public void setNetErrorListener(NetErrorClickListener listener) {
		this.listener = listener;
	}

	public interface NetErrorClickListener {
		public void onNetErrorClick(View v);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
}
