/*
 * Base screen that wraps each subclass's content in a shared container layout with a title bar
 * holding back and close buttons. It also records every live instance in a static list and offers
 * toast, loading-dialog and lookup-by-resource-name helpers. onCreate inflates the container and
 * takes the title and content view from the subclass's getAnfanTitle and onCreateView. It then
 * builds the loading dialog and calls bindListener and then requestData, so both hooks run after
 * the subclass views exist. Clicks on back go to onBackPressed, close finishes every tracked
 * screen, and any other click goes to onMyClick. Window animations are suppressed when a screen
 * starts or finishes.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements View.OnClickListener
{
	private ImageView leftView;
	private TextView mTvTitle;
	private ImageView mIvClose;
	private LinearLayout container;
	private ProgressDialog loadingDialog;
	private View mAnfanTitle;
	private RelativeLayout mainView;
	private Toast mToast;
	
	/**
	 * Shared by all subclasses: each instance adds itself in onCreate and removes itself in
	 * onDestroy, so the list holds the screens created and not yet destroyed.
	 */
	public static List<BaseActivity> sListActivitys = new ArrayList<BaseActivity>();

	/**
	 * Walks the list by index and finishes each screen, first setting the float-ball tip if a
	 * UserCenterActivity is among them. The list is then cleared here instead of waiting for each
	 * onDestroy, so later removals find nothing.
	 */
	public static void finishAll() {
		for (int i = 0; i < sListActivitys.size(); i++) {
			Activity activity = sListActivitys.get(i);
			if (activity != null) {
				if (activity instanceof UserCenterActivity) {
					FloatBallMgr.getInstance().setFloatBallTip();
				}
				activity.finish();
			}
		}
		sListActivitys.clear();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sListActivitys.add(BaseActivity.this);
		mainView = (RelativeLayout) View.inflate(this,	AFResourceUtil.getLayoutId(this, "activity_container"), null);
		// 初始化title
		mAnfanTitle = mainView.findViewById(AFResourceUtil.getId(this, "anfan_title"));
		mTvTitle = mAnfanTitle.findViewById(AFResourceUtil.getId(this, "anfan_title_tv"));
		leftView = mAnfanTitle.findViewById(AFResourceUtil.getId(this, "iv_back"));
		leftView.setOnClickListener(this);
		
		// 游戏关闭
		mIvClose = mAnfanTitle.findViewById(AFResourceUtil.getId(this, "iv_close"));
		mIvClose.setOnClickListener(this);

		mTvTitle.setText(getAnfanTitle());
		container = mainView.findViewById(AFResourceUtil.getId(this, "anfan_container"));
		// Content goes in at index 1, behind whatever the container layout already holds, so that
		// layout must already have at least one child or addView throws. A weight of 1 lets the
		// content take the remaining height.
		View contentView = onCreateView();
		if (null != contentView)
		{
			LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			parames.weight = 1;
			container.addView(contentView, 1, parames);
			// Only set when the subclass supplies a view; a subclass returning null must call
			// setContentView itself, as FloatPackActivity does.
			setContentView(mainView);
		}
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
		loadingDialog.setCanceledOnTouchOutside(true);
		// Both hooks run at the end of onCreate, after the views and the loading dialog exist;
		// code in a subclass's own onCreate runs only after them.
		bindListener();
		requestData();
	}
	
	/**
	 * Routes each given view's clicks to onClick, which sends any view other than back or close to
	 * onMyClick; null entries are skipped.
	 */
	protected void bindViewListener(View... v) {
		for (View view : v) {
			if(null != view) {
				view.setOnClickListener(this);
			}
		}
	}
	
	protected void bindListener() {
		
	}
	
	protected void requestData() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sListActivitys.remove(BaseActivity.this);
	}

	public BaseActivity getActivity()
	{
		return BaseActivity.this;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}


	protected ImageView getLeftView()
	{
		return leftView;
	}

	protected ImageView getIvClose()
	{
		return mIvClose;
	}

	/**
	 * getActivity returns this, so the check comes down to whether the screen is finishing.
	 */
	public boolean activityIsAvailable()
	{
		if (getActivity() != null && !getActivity().isFinishing())
		{
			return true;
		}
		return false;
	}

	protected void onMyClick(View v) {
		
	}
	
	/**
	 * 加载子activity的布局
	 */
	public abstract View onCreateView();

	/**
	 * 获取title文本
	 */
	public abstract String getAnfanTitle();


	@Override
	public void onClick(View v)
	{
		// Back behaves like the system back key, and close ends every tracked screen through
		// finishAll.
		if (v == leftView)
		{
			onBackPressed();
		} else if (v == mIvClose)
		{
			BaseActivity.finishAll();
		} else {
			onMyClick(v);
		}
	}

	/**
	 * Sizes the window from the current screen width: portrait uses 90% and landscape 55%, both
	 * with wrapped height. For example, a 1080 px portrait width gives 972 px, and 2340 px
	 * landscape gives (int)(1287.0) = 1287 px. Any other orientation leaves the window unchanged.
	 */
	protected void adjustWindowSize() {
		Configuration configuration = getResources().getConfiguration();
		int orientation = configuration.orientation; // 获取屏幕方向

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;

		LayoutParams layoutParams = getWindow().getAttributes();

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			LogUtil.i(getTag(), "竖屏");

			layoutParams.height = LayoutParams.WRAP_CONTENT;
			layoutParams.width = (int) (screenWidth * 0.90);// 直接设置宽为长的0.90

			getWindow().setAttributes(layoutParams);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			LogUtil.i(getTag(), "横屏");

			layoutParams.height = LayoutParams.WRAP_CONTENT;
			layoutParams.width = (int) (screenWidth * 0.55);// 直接设置宽为长的0.55

			getWindow().setAttributes(layoutParams);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Drops the reused short toast so it does not linger over the previous screen.
		cancelToast();
		super.onBackPressed();
	}
	
	public void cancelToast() {
		if(null != mToast) {
			mToast.cancel();
		}
	}
	
	/**
	 * Reuses one Toast per screen, so a new message replaces the one on show instead of queueing
	 * behind it. Null or empty messages are ignored.
	 */
	public void showShortToast(String message) {
		if(TextUtils.isEmpty(message)) {
			return;
		}
		
		if(null == mToast) {
			mToast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	
	/**
	 * Creates a new long toast on each call; these are not held in mToast, so cancelToast does not
	 * affect them.
	 */
	public void showToast(String message) {
		if(TextUtils.isEmpty(message)) {
			return;
		}
		
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 修改title的文本，为空时不修改
	 *
	 * @param name
	 */
	public void setTitleText(String name)
	{
		if (!TextUtils.isEmpty(name))
		{
			if (null != mTvTitle)
				mTvTitle.setText(name);
		}
	}

	/**
	 * Zero is treated as no resource and leaves the title unchanged.
	 */
	public void setTitleText(int titleNameId)
	{
		if (titleNameId != 0)
		{
			if (null != mTvTitle)
				mTvTitle.setText(getString(titleNameId));
		}
	}

	public void showLoading() {
		// Shows the dialog only while the screen is not finishing, which avoids showing a dialog
		// on a closing window.
		if(activityIsAvailable() && null != loadingDialog) {
			loadingDialog.show();
		}
	}

	public void dismissLoading() {
		// Dismisses only while the screen is not finishing and the dialog is visible.
		if(activityIsAvailable() && loadingDialog.isShowing() && null != loadingDialog) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Overload by resource name: the name is resolved to an id through AFResourceUtil and then
	 * read from resources.
	 */
	public String getString(String stringId) {
		return getResources().getString(getStringId(stringId));
	}

	public int getStringId(String name) {
		return AFResourceUtil.getStringId(getActivity(), name);
	}

	public View findViewByName(View parentView, String stringId) {
		return parentView.findViewById(AFResourceUtil.getId(getActivity(), stringId));
	}

	/**
	 * Unlike the overload above, this searches the whole content of the screen, with the id
	 * resolved through ZenvoNoPaySDK.
	 */
	public View findViewByName(String name) {
		return findViewById(ZenvoNoPaySDK.getViewId(name));
	}

	public void setAnfanTitleVisibility(boolean isVisibility) {
		// GONE also removes the title bar's space from the layout.
		mAnfanTitle.setVisibility(isVisibility ? View.VISIBLE:View.GONE);
	}
	
	public void setAnfanBackGameVisibility(boolean isVisibility) {
		mIvClose.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
	}

	@Override
	public void finish()
	{
		super.finish();
		// Zero resources turn off the close animation; the same is done after both startActivity
		// overrides below.
		overridePendingTransition(0, 0);
	}

	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		overridePendingTransition(0, 0);

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options)
	{
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(0, 0);

	}

	public String getTag()
	{
		return getClass().getSimpleName();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Child 1 is the subclass content view inserted in onCreate; nothing happens if no content was
	 * added.
	 */
	public void setContainerBackgroundWhite() {
		if(null != container.getChildAt(1)) {
			container.getChildAt(1).setBackgroundResource(AFResourceUtil.getDrawableId(this, "af_charge_bg"));
		}
	}

	public LinearLayout getContainer() {
		return container;
	}
	
	public View inflateViewByXML(String name) {
		return View.inflate(getActivity(), AFResourceUtil.getLayoutId(getActivity(), name) , null);
	}
}
