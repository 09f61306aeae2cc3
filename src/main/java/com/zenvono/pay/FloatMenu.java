/*
 * Shows a draggable floating ball over an activity's content, with a popup menu that opens from
 * it, and slides the ball partly off the screen edge when it is idle. initFloatBall must run
 * first: it builds the ball, the Handler and the popup, and adds the ball to the given activity's
 * window. Clicks, touches and public calls mostly post delayed Handler messages, and handleMessage
 * turns those into slide, tip and visibility changes. The flags isAIHelpHide and isPackHide drive
 * the tip badges and how far the ball slides, while isRotation and isActionDown stop moveBall from
 * replaying an animation or fighting a touch.
 */
package com.zenvono.pay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenvono.pay.activity.FloatPackActivity;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.PreferencesUtil;
import com.zenvono.pay.utils.SizeUtil;
import com.zenvono.pay.view.DragView;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * One shared instance, obtained through getInstance, acts as the click listener for the menu items
 * and as the Handler callback.
 */
public  class FloatMenu implements View.OnClickListener,Handler.Callback {

	/**
	 * The screen side the ball sits on, which picks the order of the menu icons in
	 * arrangeFloatIcon.
	 */
	public enum FloatBallPosition{
		left, right
	}
	private Activity activity;
	private FrameLayout floatView;
	private PopupWindow mPW;
	private LinearLayout mFloatmenu;
	private LinearLayout iv_float_acc,  iv_float_pack, iv_float_gm,iv_float_vi;
	private ImageView iv_float_ball,float_tip_l,float_tip_r ,ic_float_pack_tip,ic_float_gm_tip;
	private LinearLayout ic_float_bg;
	private RelativeLayout.LayoutParams layoutParams;
	private Handler mHandler;
	/**
	 * Set once the ball view has been added to an activity's content; initFloatBall checks it
	 * together with the view's parent to decide whether to add the view again.
	 */
	public boolean addedContentView = false;
	private DragView menuIv;
	private ObjectAnimator rotation;
	private ObjectAnimator translationX;
	private ObjectAnimator tipTranslationX;
	private AnimatorSet animatorSet;
	/**
	 * setFloatBallTip sets these notice flags, and tapping the matching menu item clears them
	 * ("AIHelp1" also clears the first one).
	 */
	private boolean isAIHelpHide =false ;
	private boolean isPackHide =false;
	/**
	 * True while a finger is down on the ball; moveBall does nothing until actionUp or a tap
	 * clears it.
	 */
	private boolean isActionDown =false;
	/**
	 * True after a collapse animation has ended, so repeated idle messages do not replay it; taps,
	 * touches and new notices reset it.
	 */
	private boolean isRotation =false;
	/**
	 * Records that the last collapse used the two-thirds offset, which SHOW_DELAY redoes with the
	 * half offset once a notice is pending.
	 */
	private boolean isAnim =false;

	/**
	 * Message codes for handleMessage; DELAY_TIME is the idle time in milliseconds before a DELAY
	 * collapse.
	 */
	private final int DELAY = 0;
	private final int DELAY_TIME = 3000;
	private final int SHOW_DELAY = 1;
	private final int SHOW_FLOAT = 2;
	private final int DISMISS_FLOAT = 3;
	private final int SHOW_TIP = 4;


	static FloatMenu sInstance;
	
	
	public static  FloatMenu getInstance(){
		if(sInstance == null){
			sInstance = new FloatMenu();
		}
		return  sInstance;
	}

	/**
	 * Builds a new popup on every call, so its views are inflated from the activity passed to the
	 * latest initFloatBall call; resource ids are looked up by name at run time.
	 */
	private void initFloatMenu(){

		mFloatmenu = (LinearLayout) LayoutInflater.from(activity).inflate(AFResourceUtil.getLayoutId(activity,"ppw_float_menu"),null);

		iv_float_ball = mFloatmenu.findViewById(AFResourceUtil.getId(activity,"iv_float_ball"));
		iv_float_acc = mFloatmenu.findViewById(AFResourceUtil.getId(activity,"iv_float_acc"));

		ic_float_bg =mFloatmenu.findViewById(AFResourceUtil.getId(activity,"ic_float_bg"));

		iv_float_pack = mFloatmenu.findViewById(AFResourceUtil.getId(activity,"iv_float_pack"));
		iv_float_gm = mFloatmenu.findViewById(AFResourceUtil.getId(activity,"iv_float_gm"));
		iv_float_vi = mFloatmenu.findViewById(AFResourceUtil.getId(activity,"iv_float_vi"));
		ic_float_pack_tip = mFloatmenu.findViewById(AFResourceUtil.getId(activity,"ic_float_pack_tip"));
		ic_float_gm_tip = mFloatmenu.findViewById(AFResourceUtil.getId(activity,"ic_float_gm_tip"));



		mPW = new PopupWindow(activity);

		mPW.setContentView(mFloatmenu);
		// The popup is a fixed 200 x 48 dp, and showFloatMenu uses the same 48 dp as its upward
		// offset.
		mPW.setWidth(SizeUtil.dip2px(activity, 200));
		mPW.setHeight(SizeUtil.dip2px(activity, 48));
		mPW.setBackgroundDrawable(new BitmapDrawable());

		mPW.setAnimationStyle(R.style.AnimBottom);

		// 取得焦点
		mPW.setFocusable(true);
		// 外部不可触摸
		mPW.setOutsideTouchable(false);
		// 设置可以点击
		mPW.setTouchable(true);

		iv_float_ball.setOnClickListener(this);
		iv_float_acc.setOnClickListener(this);
		iv_float_pack.setOnClickListener(this);
		iv_float_gm.setOnClickListener(this);
		
		// On any close, refreshes the ball tips and sets up the 3 s idle collapse again, because
		// DELAY messages that arrive while the popup is open return without acting.
		mPW.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setFloatBallTip("");
				if(mHandler!=null){
					mHandler.sendEmptyMessageDelayed(DELAY, DELAY_TIME);
				}


			}
		});

	}




	/**
	 * Returns 0 (left) when the ball's on-screen x is under 100 px, else 1; for example x=40 gives
	 * 0 and x=980 gives 1. If menuIv is null the location stays {0,0}, which gives 0.
	 */
	private int getViewCoordinate(){
		int location[] = new int[2];
		if(menuIv!=null){
			menuIv.getLocationOnScreen(location);
		}

		if(location[0]<100){

			return 0;
		}else{
			return 1;

		}

	}
	/**
	 * type is the side from getViewCoordinate. clickType 1 is a tap (restore, then open the menu),
	 * 2 is a touch down (restore only), and 0 is an idle collapse that slides the ball toward its
	 * edge, turns it 90 degrees and moves the tip on the opposite side along with it.
	 */
	private void moveBall(int type,int clickType){
		if(isActionDown){
			return ;
		}
		if(type==0){

			if(clickType==1  || clickType==2){

				translationX = ObjectAnimator.ofFloat(menuIv, "translationX", new float[]{0});
				tipTranslationX = ObjectAnimator.ofFloat(float_tip_r, "translationX", new float[]{0});

				rotation = ObjectAnimator.ofFloat(menuIv, "rotation", new float[]{ 0F, 0F, 0F });
				isRotation =false;
				
			}else{
				// With no notice pending the ball hides two thirds of its width, otherwise half;
				// for a 90 px ball that is -60 or -45 px, because integer division truncates
				// toward zero.
				if(!isPackHide&&!isAIHelpHide){
					translationX = ObjectAnimator.ofFloat(menuIv, "translationX", new float[]{ -2*menuIv.getWidth()/3});
					tipTranslationX = ObjectAnimator.ofFloat(float_tip_r, "translationX", new float[]{  -2*menuIv.getWidth()/3});

					isAnim = true;
				}else{
					translationX = ObjectAnimator.ofFloat(menuIv, "translationX", new float[]{ -menuIv.getWidth()/2});
					tipTranslationX = ObjectAnimator.ofFloat(float_tip_r, "translationX", new float[]{  -menuIv.getWidth()/2});
					isAnim = false;
				}

				// The collapse ends at 90 degrees on the left edge; the right side uses -90.
				rotation = ObjectAnimator.ofFloat(menuIv, "rotation", new float[]{ 0F, 0F, 90f });

			}


		}else{
			if(clickType==1  || clickType==2){
				translationX = ObjectAnimator.ofFloat(menuIv, "translationX", new float[]{ 0});
				tipTranslationX = ObjectAnimator.ofFloat(float_tip_l, "translationX", new float[]{ 0});


				rotation = ObjectAnimator.ofFloat(menuIv, "rotation", new float[]{ 0F, 0F, 0F });

				isRotation =false;
			}else{
				if(!isPackHide&&!isAIHelpHide){
					translationX = ObjectAnimator.ofFloat(menuIv, "translationX", new float[]{ 2*menuIv.getWidth()/3});
					tipTranslationX = ObjectAnimator.ofFloat(float_tip_l, "translationX", new float[]{  2*menuIv.getWidth()/3 });

					isAnim = true;
				}else{
					translationX = ObjectAnimator.ofFloat(menuIv, "translationX", new float[]{ menuIv.getWidth()/2});
					tipTranslationX = ObjectAnimator.ofFloat(float_tip_l, "translationX", new float[]{  menuIv.getWidth()/2 });
					isAnim = false;
				}

				rotation = ObjectAnimator.ofFloat(menuIv, "rotation", new float[]{ 0F, 0F, -90f });

			}

		}

		// A collapse that has already run is not replayed; in that case the animators above are
		// built but never started.
		if(isRotation){
			return ;
		}
		animatorSet = new AnimatorSet();
		animatorSet.playTogether(rotation,translationX,tipTranslationX);

		animatorSet.setDuration(200);
		animatorSet.start();
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}
			@Override
			public void onAnimationEnd(Animator animation) {

				// Only a tap opens the menu, and only after the ball is back in place; a finished
				// collapse sets isRotation so that the next idle message skips it.
				if(clickType==1){
					showFloatMenu();
				}
				if(clickType==1  || clickType==2){

					isRotation =false;
				}else{
					isRotation =true;
				}
			}
			@Override
			public void onAnimationCancel(Animator animation) {

			}
			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});



	}
	/**
	 * Always reports the message as handled; DELAY, SHOW_DELAY and SHOW_FLOAT return early while
	 * the popup is open.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what){
			case DELAY:
				if(mPW!=null&&mPW.isShowing()){
					return true;
				}
				moveBall(getViewCoordinate(),0);

				break;
			case SHOW_DELAY:
				// Acts only when the SDK flag is "1". It shows the tip on the side facing into the
				// screen and, if the last collapse used the deeper offset, collapses again to the
				// half offset beside the tip.
				if(ZenvoNoPaySDK.is_show_ball.equals("1")){

					if(mPW!=null&&mPW.isShowing()){
						return true;
					}
					if(float_tip_l!=null&&float_tip_r!=null){
						if(isAIHelpHide||isPackHide){

							if(getViewCoordinate()==0){
								float_tip_l.setVisibility(View.GONE);
								float_tip_r.setVisibility(View.VISIBLE);
							}else{
								float_tip_l.setVisibility(View.VISIBLE);
								float_tip_r.setVisibility(View.GONE);

							}
							if(isAnim){
								moveBall(getViewCoordinate(),0);
							}

						}else{
							float_tip_l.setVisibility(View.GONE);
							float_tip_r.setVisibility(View.GONE);
						}

					}

				}
				break;
			case SHOW_FLOAT:
				if(mPW!=null&&mPW.isShowing()){
					return true;
				}

				if(floatView!=null){
					floatView.setVisibility(View.VISIBLE);
				}
				break;
			case DISMISS_FLOAT:
				if(floatView!=null){
					floatView.setVisibility(View.GONE);
				}
				break;
			// Shows or hides the badge on each menu item to match its notice flag; this is posted
			// when the menu opens.
			case SHOW_TIP:
				if(isAIHelpHide){
					if(ic_float_gm_tip!=null){
						ic_float_gm_tip.setVisibility(View.VISIBLE);
					}
				}else{
					if(ic_float_gm_tip!=null){
						ic_float_gm_tip.setVisibility(View.GONE);
					}
				}
				if(isPackHide){
					if(ic_float_pack_tip!=null){
						ic_float_pack_tip.setVisibility(View.VISIBLE);
					}
				}else{
					if(ic_float_pack_tip!=null){
						ic_float_pack_tip.setVisibility(View.GONE);
					}
				}
				break;
		}

		return true;
	}

	/**
	 * moveBall runs before isActionDown is set, so the restore animation still plays; later
	 * moveBall calls are blocked until actionUp.
	 */
	public void actionDown(){
		moveBall(getViewCoordinate(),2);
		if(float_tip_l!=null&&float_tip_r!=null){
			float_tip_l.setVisibility(View.GONE);
			float_tip_r.setVisibility(View.GONE);
			isActionDown =true;
		}
	}




	/**
	 * Sets up the 3 s collapse only when logged in. Without login, both tips end up hidden even if
	 * a notice is pending, because the later branch overrides the earlier one.
	 */
	public  void  actionUp(boolean is_login){
		isActionDown =false;
		if (is_login) {
			if(mHandler!=null){
				mHandler.sendEmptyMessageDelayed(DELAY, DELAY_TIME);
			}

		}
		if(float_tip_l!=null&&float_tip_r!=null){
			if(isAIHelpHide||isPackHide){

				if(getViewCoordinate()==0){
					float_tip_l.setVisibility(View.GONE);
					float_tip_r.setVisibility(View.VISIBLE);
				}else{
					float_tip_l.setVisibility(View.VISIBLE);
					float_tip_r.setVisibility(View.GONE);

				}
			}
			if(!is_login){
				float_tip_l.setVisibility(View.GONE);
				float_tip_r.setVisibility(View.GONE);
			}
		}

	}






	/**
	 * Closes the menu at once and hides the ball 100 ms later through DISMISS_FLOAT.
	 */
	public void dismiss() {
			dismissFloatMenu();
			if(mHandler!=null){
				mHandler.sendEmptyMessageDelayed(DISMISS_FLOAT,100);
			}

	}


	public void dismissFloatMenu() {

			if(mPW!=null){
				mPW.dismiss();
			}
			setFloatBallTip("");

	}





	/**
	 * True only when java.net.URL accepts the string and both Android checks pass; for example, a
	 * string with no scheme already fails the URL constructor.
	 */
	private boolean isValid(String url)
	{
		/* Try creating a valid URL */
		try {
			new URL(url);
			if(URLUtil.isValidUrl(url)
					&& Patterns.WEB_URL.matcher(url).matches()){
				return true;
			} else{
				return  false;
			}

		}
		/* If there was an Exception
		 * while creating URL object*/
		catch (MalformedURLException e) {

			return false;
		}
	}

	/**
	 * isOpenFloat must be non-null: "1" shows the ball and sets up the 3 s collapse, and any other
	 * value hides it. The Handler binds to the calling thread's Looper, so this must run on a
	 * thread that has one.
	 */
	public void initFloatBall(Activity activity,String isOpenFloat) {
		this.activity = activity;
		// Views, Handler and saved position are set up only on the first call; later calls reuse
		// them and only rebuild the popup.
		if(floatView==null){
			mHandler= new Handler(this);
			//初始化浮动按钮,并设置监听
			floatView = (FrameLayout)( LayoutInflater.from(activity).inflate( R.layout.layout_floating_dragged, null) );
			menuIv= floatView.findViewById(R.id.floating_menu_div);
			float_tip_l = floatView.findViewById(R.id.float_tip_l);
			float_tip_r = floatView.findViewById(R.id.float_tip_r);

			layoutParams = new RelativeLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
			floatView.setVisibility(View.GONE);
			String layout = PreferencesUtil.getString(activity,"layout","");
			LogUtil.i("..........",layout);
			// The saved value must be four integers joined by '-', passed in order to doLayout; a
			// shorter or non-numeric value throws here, and nothing catches it.
			if(!layout.isEmpty()){
				String[] bounds = layout.split("-");
				LogUtil.i("..........",Integer.parseInt(bounds[0])+"...."+Integer.parseInt(bounds[1])+"...."+ Integer.parseInt(bounds[2])+"...."+Integer.parseInt(bounds[3]));
				menuIv.doLayout(Integer.parseInt(bounds[0]),Integer.parseInt(bounds[1]),Integer.parseInt(bounds[2]),Integer.parseInt(bounds[3]));
			}
			menuIv.setOnClickCallback(new DragView.OnClickCallback() {
				@Override
				public void onClick(View v) {
						// A tap cancels the pending idle collapse and any leftover touch state,
						// then restores the ball; the menu opens when that animation ends.
						if (mHandler.hasMessages(DELAY)) {
							mHandler.removeMessages(DELAY);
						}
						isActionDown =false;
						moveBall(getViewCoordinate(),1);
				}
			});
			
		}


		initFloatMenu();

		if(floatView!=null ) {
			// The view sits in one window at a time: it moves to the window of the activity given here.
			if (!addedContentView || floatView.getParent() != activity.findViewById(android.R.id.content)) {
				if (floatView.getParent() != null) {
					((ViewGroup) floatView.getParent()).removeView(floatView);
				}
				activity.getWindow().addContentView(floatView, layoutParams);
				addedContentView = true;
			}
			if(isOpenFloat.equals("1")){
				floatView.setVisibility(View.VISIBLE);
				if(mHandler!=null){
					mHandler.sendEmptyMessageDelayed(DELAY, DELAY_TIME);
				}
				setFloatBallTip("");
			}else{
				floatView.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Each item closes the menu after acting, and the service and pack items also clear their
		// notice flags so their badges and tips go away.
		if(v==iv_float_ball){
			dismissFloatMenu();
		}else if(v==iv_float_gm){
			ZenvoNoPaySDK.getInstance().showCustomerService(activity,false);
			isAIHelpHide =false;
			dismissFloatMenu();
		}else if(v==iv_float_acc) {
			// Opens the community address in a viewer app when it passes isValid, otherwise falls
			// back to the SDK's user center.
			if(isValid(  ZenvoNoPaySDK.community_url)){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(ZenvoNoPaySDK.community_url));
				intent.setData(Uri.parse(ZenvoNoPaySDK.community_url));
				activity.startActivity(intent);
			}else{
				ZenvoNoPaySDK.getInstance().showUserCenter(activity);
			}
			dismissFloatMenu();
		} else if(v == iv_float_pack){

			Intent intent = new Intent(activity, FloatPackActivity.class);
			activity.startActivity(intent);
			isPackHide =false;
			dismissFloatMenu();
		}
		



	}

	/**
	 * A null type throws. "AIHelp" and "Pack" raise notices and reset isRotation so the next
	 * collapse plays again with the half offset. "onClick" refreshes the menu badges, and any
	 * other value refreshes the ball tips, each 100 ms later.
	 */
	public void setFloatBallTip(String type) {
		if(type.equals("AIHelp")){
			isAIHelpHide = true;
			isRotation =false;
		}else if(type.equals("Pack")){
			isPackHide = true;
			isRotation =false;
		}else if(type.equals("AIHelp1")){
			isAIHelpHide = false;
		}
		if ("onClick".equals(type)) {
			if(mHandler!=null){
				mHandler.sendEmptyMessageDelayed(SHOW_TIP,100);
			}
			
		}else{
			if(mHandler!=null){
				mHandler.sendEmptyMessageDelayed(SHOW_DELAY,100);
			}
		}
	}
	/**
	 * Shows the ball 200 ms later, unless the popup is open at that moment.
	 */
	public void show() {
			if(mHandler!=null){
				mHandler.sendEmptyMessageDelayed(SHOW_FLOAT,200);
			}

	}

	/**
	 * Needs initFloatBall first, since menuIv and mPW are used without null checks.
	 */
	public void showFloatMenu() {
		int location[] = new int[2];
		menuIv.getLocationOnScreen(location);
		LogUtil.i(".....",".....rl_float距离左边屏幕距离.."+location[0]+"rl_float距离上边屏幕距离:"+location[1]);
		// Uses a 200 px threshold instead of the 100 px in getViewCoordinate, so a ball at x=150
		// gets the left icon order while moveBall treats it as being on the right.
		if(location[0]<200){
			arrangeFloatIcon(FloatBallPosition.left);
		}else{
			arrangeFloatIcon(FloatBallPosition.right);
		}
		// The -48 dp offset lifts the 48 dp popup so it sits level with the ball's bottom edge
		// instead of hanging below it.
		mPW.showAsDropDown(menuIv,0,-SizeUtil.dip2px(activity, 48), 0);
		setFloatBallTip("onClick");

	}

	/**
	 * Left puts the ball icon first, and right reverses the order, so the ball icon stays at the
	 * edge nearest the ball.
	 */
	private void arrangeFloatIcon(FloatBallPosition position){
		switch (position){
			case left:
				if(ic_float_bg != null){
					// Children are removed first because a view can be added to only one parent.
					ic_float_bg.removeAllViews();
					ic_float_bg.addView(iv_float_ball);
					ic_float_bg.addView(iv_float_acc);
					ic_float_bg.addView(iv_float_pack);
					ic_float_bg.addView(iv_float_gm);
					ic_float_bg.addView(iv_float_vi);
				}
				break;
			case right:

				if(ic_float_bg != null){
					ic_float_bg.removeAllViews();
					ic_float_bg.addView(iv_float_vi);
					ic_float_bg.addView(iv_float_gm);
					ic_float_bg.addView(iv_float_pack);
					ic_float_bg.addView(iv_float_acc);
					ic_float_bg.addView(iv_float_ball);
				}
				break;
		}
	}
}
