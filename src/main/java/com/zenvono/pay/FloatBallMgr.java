/*
 * Shows a draggable floating ball in the activity's window through WindowManager and keeps a red
 * dot and a timed top banner in step with server heartbeat data. Touch handling drags the ball by
 * rewriting mWMParams and calling updateViewLayout; on release it is either treated as a tap that
 * opens UserCenterActivity or snapped to the nearest side edge. After snapping, an IS_TIP message
 * posted to mHandler slides the ball half off screen 5 s later, and any touch cancels that pending
 * hide. A daemon Timer counts online minutes, reports one-time duration milestones, and persists
 * the count so it resumes in the next session.
 */
package com.zenvono.pay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvono.pay.activity.UserCenterActivity;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.PreferencesUtil;
import com.zenvono.pay.utils.ShakeUtils;
import com.zenvono.pay.utils.SizeUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.pay.view.AlwaysMarqueeTextView;
import com.zenvono.pay.view.RedPointView;
import com.zenvono.stats.AdjustStats;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiClient;

/**
 * 悬浮球 Manager 采用单例模式
 *
 */
public class FloatBallMgr implements View.OnTouchListener, View.OnClickListener, Handler.Callback {

	private static final String TAG = "FloatBallMgr";

	/**
	 * 是否是tips
	 */
	public static final int IS_TIP = 0;

	/**
	 * 悬浮球自动隐藏的延迟时间
	 */
	private final int DELAY = 5000;

	/**
	 * Root view that is added to, updated in and removed from the WindowManager; stopTimerTask
	 * sets it to null, and the update paths then skip layout calls.
	 */
	private RelativeLayout rl_float;

	private ImageView mFloatball;

	View mLLWelfare;
	View mTVHelper;

	/** 最后触发的坐标 */
	private float xInScreen;
	private float yInScreen;
	/** touch之前的坐标 */
	private float xInView;
	private float yInView;
	/** touch时候down的坐标 */
	private float xDownInScreen;
	private float yDownInScreen;

	/**
	 * Its x and y are shared by dragging, both animators, the auto-hide handler and the saved
	 * "lastX"/"lastY" position, so whichever writes last wins.
	 */
	WindowManager.LayoutParams mWMParams;
	WindowManager mWM;

	Activity mActivity;

	/**
	 * Carries only the IS_TIP auto-hide message, which this class handles in handleMessage.
	 */
	private Handler mHandler;

	static FloatBallMgr sInstance;

	/**
	 * 红点
	 */
	private RedPointView msg_tip;

	/**
	 * 是否隐藏悬浮球
	 */
	private boolean isHide;

	/**
	 * 当前屏幕的方向
	 */
	private int orientation;

	/**
	 * 是否有新的礼包码
	 */
	private boolean isNewGift;

	/**
	 * 是否有新的消息
	 */
	private boolean isNewMessage;

	/**
	 * 新礼包码的数量
	 */
	private int newGiftCount;

	/**
	 * 新消息的数量
	 */
	private int newMessageCount;

	/**
	 * 屏幕的宽度
	 */
	float mWidthPixels;

	/**
	 * 屏幕的高度
	 */
	float mHeightPixels;

	/**
	 * 屏幕的密度
	 */
	float mScale;

	/**
	 * 控件边距
	 */
	private int mFloatMenuBgLeft;
	private int mFloatMenuBgRight;

	/**
	 * 悬浮球左右滑动
	 */
	ValueAnimator animaMove;

	/**
	 * 晃动分析类
	 */
	private ShakeUtils mShakeUtils;

	/**
	 * 当前位置
	 */
	float curX, curY;

	/** 轨道调整的时间 */
	private int adjustTime = 2000;
	/** 轨道调整的插值器的比例 */
	private float interpolator = 1.5f;
	/** 移动动画 */
	ValueAnimator animaAdjust;
	/**
	 * Non-null exactly while the minute task is scheduled, so startTimerTask can tell a second
	 * call apart from a first one.
	 */
	private Timer mTimer;

    /** 在线时长 */
	private int onlineDuration = SDKConfig.getOnlineDuration();

	/**
	 * Online minutes. The timer thread increments it, and it is saved to and restored from the
	 * "count" preference.
	 */
	private int count = 0;
	
	private StringBuffer mShowContent;

	private static String[] sHeartHeaders = new String[] {
		"User-Agent", "",
		"Accept-Language", "",
		"Cookie", ""
	};

	/**
	 * 位置
	 *
	 */
	public enum FloatBallPosition {
		left, right
	}
	
	View contentView;
	/**
	 * Allows at most one banner at a time; each of the three removal paths resets it together with
	 * contentView.
	 */
	private boolean broadcastShowing = false;
	public boolean flag = false;
	
	/**
	 * Upper bound, in seconds, for how long a server banner stays up.
	 */
	public static final int LONGEST_TIME = 60;

	private FloatBallMgr() {
	}

	/**
	 * Lazily creates the single instance on the first call and returns that same object
	 * afterwards.
	 */
	public static FloatBallMgr getInstance() {
		if (sInstance == null) {
			sInstance = new FloatBallMgr();
		}
		return sInstance;
	}

	/**
	 * 调整最终悬浮球在左边还是右边
	 */
	private void adjustFloatballPos() {

		LogUtil.e(TAG, "adjustFloatballPos");

		// The side is chosen from the ball's midpoint. With a 1080 px screen, a 120 px ball and x
		// = 500, center = 560, which is at least 540, so the ball goes right to desX = 960.
		float center = mWMParams.x + mFloatball.getWidth() / 2;
		// 往左边移动
		int desX = 0;
		if (center < mWidthPixels / 2) {
			desX = 0;
			if (msg_tip != null) {
				msg_tip.setTipLayoutParams(FloatBallPosition.left);
			}
		// 往右边移动
		} else {
			desX = (int) mWidthPixels - mFloatball.getWidth();
			if (msg_tip != null) {
				msg_tip.setTipLayoutParams(FloatBallPosition.right);
			}
		}
		// Animates from the current x to the edge, and the overshoot makes the ball bounce past
		// the edge before it settles.
		animaAdjust = ValueAnimator.ofFloat(mWMParams.x, desX);
		animaAdjust.setDuration(adjustTime);
		animaAdjust.setInterpolator(new OvershootInterpolator(interpolator));
		animaAdjust.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				float animatedX = (Float) animation.getAnimatedValue();
				mWMParams.x = (int) animatedX;

				if (rl_float != null) {
					if (activityIsAvailable()) {
						try {
							mWM.updateViewLayout(rl_float, mWMParams);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		animaAdjust.start();
		isHide = false;

		// Re-arms the auto-hide; handleMessage runs DELAY ms later unless a touch or a tap removes
		// the message first.
		mHandler.sendEmptyMessageDelayed(IS_TIP, DELAY);
	}

	/**
	 * 该Activity是否不为空不被结束
	 * 
	 * @return true 该Activity可以使用
	 */
	public boolean activityIsAvailable() {

		return mActivity != null && !mActivity.isFinishing();
	}

	/**
	 * 在线时长记录
	 */
	private void getOnlineDuration() {

		    mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (!ZenvoNoPaySDK.getInstance().getUserInfo().isAdult) {
					// The thresholds are in milliseconds: 3 h is 10,800,000 and 5 h is 18,000,000.
					// The preference keyed by user id plus "3" or "5" gates each hint for that
					// user, and the hint then shows for 45 s.
					if (onlineDuration >= 1000 * 60 * 60 * 3 && onlineDuration < 1000 * 60 * 60 * 5) {
						// 3小时
						if (PreferencesUtil.shareBroadcast(mActivity, ZenvoNoPaySDK.getInstance().getUserInfo().getId() + "3")) {
							String hint3 = mActivity.getResources()
									.getString(AFResourceUtil.getStringId(mActivity, "af_three_hour_hint"));
							LogUtil.e(TAG, "该用户:" + ZenvoNoPaySDK.getInstance().getUserInfo().getId() + "在线时长为3个小时");
							showBroadcast(hint3,45);
						}

					} else if (onlineDuration >= 1000 * 60 * 60 * 5) {
						// 5小时
						if (PreferencesUtil.shareBroadcast(mActivity, ZenvoNoPaySDK.getInstance().getUserInfo().getId() + "5")) {
							String hint5 = mActivity.getResources()
									.getString(AFResourceUtil.getStringId(mActivity, "af_five_hour_hint"));
							LogUtil.e(TAG, "该用户:" + ZenvoNoPaySDK.getInstance().getUserInfo().getId() + "在线时长为5个小时");
							showBroadcast(hint5,45);
						}
					}
				}
			}
		});

	}

	/**
	 * 心跳访问
	 */
	private void getOnlineRefresh() {
		
		// Sends the heartbeat with the current minute count. A failure is only logged, so the red
		// dot and the banner keep their last state.
		ApiClient.getInstance().sendHeartbeat(mActivity, SDKConfig.getHeartTime(), count, sHeartHeaders, new UserResponse(mActivity) {

			@Override
			public void failedOnError(int errorCodeFromServer, String content) {
				// 心跳请求，失败了不弹Toast
				LogUtil.e(TAG, "心跳请求失败");
			}

			@Override
			public void succeedOnResponse(int code, String json) {
				
				// Only code 1 is handled. A missing "message" or "gift_num" throws before any
				// setter runs, so both flags keep their previous values.
				if (code == 1) {
					
					try {
						JSONObject jo = new JSONObject(json);
						final int countOfNewMessage = jo.getInt("message");
						final int countOfNewGiftBag = jo.getInt("gift_num");
						
						if (countOfNewMessage > 0) {
							LogUtil.e(TAG, "有新消息");
							setIsNewMessage(true);
							setNewMessageCount(countOfNewMessage);
						} else {
							setIsNewMessage(false);
							setNewMessageCount(0);
						}

						if (countOfNewGiftBag > 0) {
							LogUtil.e(TAG, "有新礼包");
							setIsNewGift(true);
							setNewGiftCount(countOfNewGiftBag);
						} else {
							setIsNewGift(false);
							setNewGiftCount(0);
						}

						// The red dot is refreshed before the banner is parsed, so a response
						// without "broadcast" still updates the dot before the exception is
						// caught.
						setFloatBallTip();
						
						// 请求广播信息
						requestBroadcast(jo);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beginOnNetWork() {
				
			}
		});
	}
	
	/**
	 * 广播信息
	 */
	private void requestBroadcast(JSONObject jo) throws Exception {

		StringBuilder contentTemp = new StringBuilder();
		// Every entry's "content" is joined into one string and every "close_time" is summed, and
		// the combined text is shown once for the summed time.
		JSONArray broadcast = jo.getJSONArray("broadcast");
		if (broadcast != null && broadcast.length() > 0) {
			int time = 0;
			for (int i = 0; i < broadcast.length(); i++) {
				JSONObject content = broadcast.getJSONObject(i);
				contentTemp.append(content.getString("content"));
				time += content.getInt("close_time");
			}
			LogUtil.e(TAG, "广播内容为：" + contentTemp.toString());
			// A nonzero sum below LONGEST_TIME is used as it is. For example, 20 + 25 gives 45 s,
			// while 40 + 30 = 70 and a sum of 0 both give 60 s.
			if (time < LONGEST_TIME && time != 0) {
				showBroadcast(contentTemp.toString(), time);
			} else {
				showBroadcast(contentTemp.toString(), LONGEST_TIME);
			}
		}
	}
	
	/**
	 * 统计在线时长
	 */
	private void stayTotalMinute(int count, Context context) {
		
		// Each milestone fires once per device: its "count_N" preference is set before it is
		// reported. Because the test is strictly greater, the N-minute event fires when count
		// reaches N+1. A restored count of 7 fires the 1, 2, 3 and 5 minute events in one call.
		if (count > 1 && PreferencesUtil.getInt(context, "count_1", 0) == 0) {

			PreferencesUtil.put(context, "count_1", 1);

			LogUtil.e(TAG, "打点---- count_1-----");
			
			StatisticaUtil.stayTotalMinute(ZenvoNoPaySDK.getInstance().getUserInfo(), "a" + 13, AdjustStats.ParamEvent.ADJUST_TT_01_MIN);

		}

		if (count > 2 && PreferencesUtil.getInt(context, "count_2", 0) == 0) {

			PreferencesUtil.put(context, "count_2", 1);

			LogUtil.e(TAG, "打点---- count_2-----");

			StatisticaUtil.stayTotalMinute(ZenvoNoPaySDK.getInstance().getUserInfo(), "a" + 14, AdjustStats.ParamEvent.ADJUST_TT_02_MIN);
		}

		if (count > 3 && PreferencesUtil.getInt(context, "count_3", 0) == 0) {

			PreferencesUtil.put(context, "count_3", 1);

			LogUtil.e(TAG, "打点---- count_3-----");

			StatisticaUtil.stayTotalMinute(ZenvoNoPaySDK.getInstance().getUserInfo(), "a" + 15, AdjustStats.ParamEvent.ADJUST_TT_03_MIN);
		}

		if (count > 5 && PreferencesUtil.getInt(context, "count_5", 0) == 0) {

			PreferencesUtil.put(context, "count_5", 1);

			LogUtil.e(TAG, "打点---- count_5-----");

			StatisticaUtil.stayTotalMinute(ZenvoNoPaySDK.getInstance().getUserInfo(), "a" + 16, AdjustStats.ParamEvent.ADJUST_TT_05_MIN);
		}

		if (count > 10 && PreferencesUtil.getInt(context, "count_10", 0) == 0) {

			PreferencesUtil.put(context, "count_10", 1);

			LogUtil.e(TAG, "打点---- count_10-----");

			StatisticaUtil.stayTotalMinute(ZenvoNoPaySDK.getInstance().getUserInfo(), "a" + 17, AdjustStats.ParamEvent.ADJUST_TT_10_MIN);
		}

		if (count > 15 && PreferencesUtil.getInt(context, "count_15", 0) == 0) {

			PreferencesUtil.put(context, "count_15", 1);

			LogUtil.e(TAG, "打点---- count_15-----");

			StatisticaUtil.stayTotalMinute(ZenvoNoPaySDK.getInstance().getUserInfo(), "a" + 18, AdjustStats.ParamEvent.ADJUST_TT_15_MIN);

		}

		if (count > 20 && PreferencesUtil.getInt(context, "count_20", 0) == 0) {

			PreferencesUtil.put(context, "count_20", 1);

			LogUtil.e(TAG, "打点---- count_20-----");

			StatisticaUtil.stayTotalMinute(ZenvoNoPaySDK.getInstance().getUserInfo(), "a" + 19, AdjustStats.ParamEvent.ADJUST_TT_20_MIN);

		}

		if (count > 30 && PreferencesUtil.getInt(context, "count_30", 0) == 0) {

			PreferencesUtil.put(context, "count_30", 1);

			LogUtil.e(TAG, "打点---- count_30-----");

			StatisticaUtil.stayTotalMinute(ZenvoNoPaySDK.getInstance().getUserInfo(), "a" + 20, AdjustStats.ParamEvent.ADJUST_TT_30_MIN);

		}

		if (count > 60 && PreferencesUtil.getInt(context, "count_60", 0) == 0) {

			PreferencesUtil.put(context, "count_60", 1);

			LogUtil.e(TAG, "打点---- count_60-----");

			StatisticaUtil.stayTotalMinute(ZenvoNoPaySDK.getInstance().getUserInfo(), "a" + 21, AdjustStats.ParamEvent.ADJUST_TT_60_MIN);

		}
	}

	private void removeBroadcast() {
		if (contentView != null) {
			// Removal happens only when a banner exists, and nulling contentView makes the close
			// button and the timeout runnable do nothing later.
			mWM.removeViewImmediate(contentView);
			contentView = null;
			broadcastShowing = false;
		}
	}
	
	private void requestData() {
		getOnlineRefresh();
	}

	/**
	 * 功能说明：悬浮球菜单的 handler 回调函数
	 */
	@Override
	public boolean handleMessage(Message msg) {

		int desX = 0;
		// Hides the ball halfway past the nearer edge. With a 120 px ball on a 1080 px screen, the
		// target is -60 on the left or 1020 on the right.
		if (mWMParams.x < mWidthPixels / 2) {// 往左边移动
			desX = -mFloatball.getWidth() / 2;
		} else {// 往右边移动

			desX = (int) mWidthPixels - mFloatball.getWidth() / 2;

		}
		moveBall(desX);

		return true;
	}

	private void moveBall(final int desX) {

		LogUtil.e(TAG, "移动距离:" + desX);
		LogUtil.e(TAG, "isHide:" + isHide);

		// Runs only if the ball is not already hidden and the SDK flag reports it added, so
		// repeated IS_TIP messages do not restart the slide.
		if (!isHide && ZenvoNoPaySDK.isAdd) {
			LogUtil.e(TAG, "destX:" + desX);
			LogUtil.e(TAG, "mWMParams.x:" + mWMParams.x);
			animaMove = ValueAnimator.ofFloat(mWMParams.x, desX);
			animaMove.setDuration(200);
			animaMove.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {

					float animatedX = (Float) animation.getAnimatedValue();
					mWMParams.x = (int) animatedX;
					if (rl_float != null) {
						// Frames that arrive after the animator stops are dropped, and layout
						// errors are swallowed so a window that is being torn down does not crash
						// the animation.
						if (activityIsAvailable() && animation.isRunning()) {
							if (animaMove != null && animaMove.isRunning()) {
								try {
									mWM.updateViewLayout(rl_float, mWMParams);
								} catch (Exception e) {
								}
							}

						}
					}
				}
			});
			animaMove.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {

					// A negative target ends with x reset to 0 before the left "off" image is set.
					// A target of exactly 0 keeps x and only swaps the image. Any other target
					// gets the right image. Every branch marks the ball hidden.
					if (desX <= 0) {
						if (desX < 0) {
							mWMParams.x = 0;
							try {
								if (rl_float != null) {
									if (activityIsAvailable()) {
										mWM.updateViewLayout(rl_float, mWMParams);
									}
								}
							} catch (Exception e) {
							}
						}
						mFloatball.setImageResource(AFResourceUtil.getDrawableId(mActivity, "ic_float_inner_off_left"));
						isHide = true;
					} else {
						mFloatball.setImageResource(AFResourceUtil.getDrawableId(mActivity, "ic_float_inner_off_right"));
						isHide = true;
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			animaMove.start();
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {

		// Every touch stops the edge snap and cancels the pending auto-hide. A hidden ball gets
		// its normal image back, while isHide itself is cleared later by adjustFloatballPos or
		// showFloatMenu.
		if (animaAdjust != null) {
			animaAdjust.cancel();
		}
		if (mHandler.hasMessages(IS_TIP)) {
			mHandler.removeMessages(IS_TIP);
		}

		if (isHide) {
			mFloatball.setImageResource(AFResourceUtil.getDrawableId(mActivity, "ic_float_ball_nor"));
		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			LogUtil.i(TAG, "----down---");
			xInView = event.getX();
			yInView = event.getY();
			xDownInScreen = event.getRawX();
			yDownInScreen = event.getRawY();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			mFloatball.setImageResource(AFResourceUtil.getDrawableId(mActivity, "ic_float_ball_pre"));
			LogUtil.i(TAG, "---move--");
			xInScreen = event.getRawX();
			yInScreen = event.getRawY();
			// Subtracting the touch offset inside the ball keeps the grab point under the finger.
			// A press 30 px into the ball at raw x 400 puts the window at x 370.
			curX = xInScreen - xInView;
			curY = yInScreen - yInView;

			// A move that would put the top above the screen, or the bottom past mHeightPixels, is
			// ignored as a whole, so x does not follow either.
			if (curY < 0) {
				return true;
			}
			if (curY >= (mHeightPixels - mWMParams.height)) {
				return true;
			}

			LogUtil.i(TAG, "curX--->" + curX);
			LogUtil.i(TAG, "curY--->" + curY);
			mWMParams.x = (int) (curX);
			mWMParams.y = (int) (curY);

			if (activityIsAvailable()) {
				if (rl_float != null) {
					try {
						mWM.updateViewLayout(rl_float, mWMParams);
					} catch (Exception e) {
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			mFloatball.setImageResource(AFResourceUtil.getDrawableId(mActivity, "ic_float_ball_nor"));
			LogUtil.i(TAG, "触发事件---up");
			// A release within 5 dp of the press point counts as a tap. For example, at density 2
			// the delta is 10 px, so a press at (100, 200) with a last point at (103, 204) opens
			// the menu, while any larger drag snaps the ball to an edge.
			int delta = SizeUtil.dip2px(mActivity, 5);
			float xMinInScreen = xInScreen - delta;
			float xMaxInScreen = xInScreen + delta;
			float yMinInScreen = yInScreen - delta;
			float yMaxInScreen = yInScreen + delta;
			if (xDownInScreen >= xMinInScreen && xDownInScreen <= xMaxInScreen && yDownInScreen >= yMinInScreen && yDownInScreen <= yMaxInScreen) {
				onClick(mFloatball);
			} else {
				adjustFloatballPos();
			}
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {

		if (v == mFloatball) {

			if (mHandler.hasMessages(IS_TIP)) {
				mHandler.removeMessages(IS_TIP);
			}

			// Returns early while the user center is already in front, so repeated taps do not
			// stack activities. Because the IS_TIP message has already been removed, the ball then
			// stays until the next release.
			if (AppUtil.isActivityOnForeground(mActivity, UserCenterActivity.class.getSimpleName())) {
				return;
			}
			LogUtil.i(TAG, "弹菜单");

			int destX = 0;
			if (mWMParams.x < mWidthPixels / 2) {// 往左边移动
				destX = 0;
			} else {// 往右边移动
				// On the right, the ball is placed 44 dp in from the screen edge. That x is
				// applied only when the ball is currently hidden.
				destX = (int) mWidthPixels - SizeUtil.dip2px(mActivity, 44);
				LogUtil.e(TAG, "mWidthPixels:" + mWidthPixels);
				LogUtil.e(TAG, "destX:" + destX);
			}
			showFloatMenu(destX);
		} 
	}

	private void showFloatMenu(final int destX) {

		// A half-hidden ball is pulled fully on screen before the activity starts; a visible ball
		// keeps its position.
		if (isHide) {
			mWMParams.x = destX;

			if (activityIsAvailable()) {
				try {
					mWM.updateViewLayout(rl_float, mWMParams);
				} catch (Exception e) {

				}
			}
			isHide = false;
		}

		Intent intent = new Intent(mActivity, UserCenterActivity.class);
		mActivity.startActivity(intent);

		mFloatball.setImageResource(AFResourceUtil.getDrawableId(mActivity, "ic_float_ball_pre"));
	}

	public void removeFloatball(Activity activity) {

		if (ZenvoNoPaySDK.isAdd) {
			LogUtil.e(TAG, "悬浮被移除");
			if (mHandler != null) {
				if (mHandler.hasMessages(IS_TIP)) {
					mHandler.removeMessages(IS_TIP);
				}
			}
			if (rl_float != null) {

				// The position is saved only if the orientation matches the one recorded for this
				// ball, so coordinates from another screen shape are not restored.
				if (activity.getResources().getConfiguration().orientation == orientation) {
					PreferencesUtil.put(activity, "lastX", mWMParams.x);
					PreferencesUtil.put(activity, "lastY", mWMParams.y);
				}
				try {
					mWM.removeViewImmediate(rl_float);
					if (animaMove != null && animaMove.isStarted()) {
						animaMove.cancel();
					}
					if (animaAdjust != null && animaAdjust.isStarted()) {
						animaAdjust.cancel();
					}
					// The added flag is cleared only after removeViewImmediate succeeds; if it
					// throws, the flag stays set and the animators may not be cancelled.
					ZenvoNoPaySDK.isAdd = false;
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}
		}
	}

	public void setFloatBallTip() {

		if (msg_tip == null) {
			return;
		}

		// Shows the dot if there are new gifts or new messages, and hides it only when there are
		// neither; it does nothing before the dot view exists.
		if (!isNewGift() && !isNewMessage()) {
			msg_tip.hide();
		} else {
			msg_tip.show();
		}
	}

	public void setTipWithCount() {
		// Recomputes both flags from the counts, with zero or a negative count meaning none, so
		// callers can change a count and then call this to refresh the dot.
		if (getNewMessageCount() <= 0) {
			setIsNewMessage(false);
		} else if (getNewMessageCount() > 0) {
			setIsNewMessage(true);
		}

		if (getNewGiftCount() <= 0) {
			setIsNewGift(false);
		} else if (getNewGiftCount() > 0) {
			setIsNewGift(true);
		}

		LogUtil.e(TAG, "新礼包的数量：" + getNewGiftCount());
		LogUtil.e(TAG, "新消息的数量：" + getNewMessageCount());

		setFloatBallTip();
	}
	
	public void showBroadcast(String content, int timeout) {
		// While a banner is up, later calls are dropped rather than queued, so their text is lost.
		if (broadcastShowing)
			return;
		
		contentView = mActivity.getLayoutInflater().inflate(AFResourceUtil.getLayoutId(mActivity, "window_broadcast"), null);
		AlwaysMarqueeTextView alwaysMarq = contentView.findViewById(AFResourceUtil.getId(mActivity, "tv_content"));
		alwaysMarq.setText(content);

		ImageView iv_close = contentView.findViewById(AFResourceUtil.getId(mActivity, "iv_close"));
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This null check lets the close button, the timeout and removeBroadcast race
				// without removing the same view twice.
				if (contentView == null) 
					return;
				
				mWM.removeViewImmediate(contentView);
				contentView = null;
				broadcastShowing = false;
			}
		});
		
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		layoutParams.format = PixelFormat.RGBA_8888;	
		// Not focusable, so key input keeps going to the activity under the banner.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// Portrait uses an 80 dp offset with content width. Any other orientation uses a 40 dp
		// offset and a fixed 360 dp width.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			layoutParams.y = SizeUtil.dip2px(mActivity, 80);
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			layoutParams.y = SizeUtil.dip2px(mActivity, 40);
			layoutParams.width = SizeUtil.dip2px(mActivity, 360);
		}
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;	
		mWM.addView(contentView, layoutParams);
		broadcastShowing = true;
		
		// timeout is in seconds; 45 becomes 45,000 ms, after which the banner removes itself
		// unless it is already gone.
		contentView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (contentView != null) {
					mWM.removeViewImmediate(contentView);
					contentView = null;
					broadcastShowing = false;
				}
			}
		}, timeout * 1000);
		
		LogUtil.e(TAG, "广播的显示时间" + timeout +"秒");
	}

	public void startTimerTask(){
		LogUtil.e(TAG, "开始timer");
		if (mTimer != null) {
			// The minute task is already running, and its count goes on: one task at a time.
			return;
		}
		mTimer = new Timer(true);
		count = PreferencesUtil.getInt(ZenvoNoPaySDK.getApplication(), "count", 0);

		LogUtil.e(TAG, "count--:--" + count);
		
		// The first run is immediate and later runs are 60 s apart, so count tracks minutes
		// online. The "count" preference carries it across sessions. The task runs on the timer
		// thread, not the UI thread, until stopTimerTask.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				count++;
				LogUtil.e(TAG, "心跳次数:" + count);
				LogUtil.e(TAG, "心跳的间隔时间为:" + SDKConfig.getHeartTime() + "(单位为毫秒)");
				LogUtil.e(TAG, "在线时长" + count + "分钟");

				// Each per-user milestone is reported only if the DAO says it is not yet recorded
				// and the update that records it succeeds, so a failed write sends nothing.
				if (count > 5) {
					if (!UserDao.getInstance(ZenvoNoPaySDK.getApplication()).checkIsnewFor5(ZenvoNoPaySDK.getInstance().getUserInfo())) {
						if (UserDao.getInstance(ZenvoNoPaySDK.getApplication()).updateIsnewFor5(ZenvoNoPaySDK.getInstance().getUserInfo())) {
							StatisticaUtil.stayFiveMinute(ZenvoNoPaySDK.getInstance().getUserInfo());
						}
					}
				}
				if (count > 1) {
					if (!UserDao.getInstance(ZenvoNoPaySDK.getApplication()).checkIsnewFor1(ZenvoNoPaySDK.getInstance().getUserInfo())) {
						if (UserDao.getInstance(ZenvoNoPaySDK.getApplication()).updateIsnewFor1(ZenvoNoPaySDK.getInstance().getUserInfo())) {
							StatisticaUtil.stayOneMinute(ZenvoNoPaySDK.getInstance().getUserInfo());
						}
					}
				}
				if (count > 10) {
					if (!UserDao.getInstance(ZenvoNoPaySDK.getApplication()).checkIsnewFor10(ZenvoNoPaySDK.getInstance().getUserInfo())) {
						if (UserDao.getInstance(ZenvoNoPaySDK.getApplication()).updateIsnewFor10(ZenvoNoPaySDK.getInstance().getUserInfo())) {
							StatisticaUtil.stayTenMinute(ZenvoNoPaySDK.getInstance().getUserInfo());
						}
					}
				}
				if (count > 30) {

					if (!UserDao.getInstance(ZenvoNoPaySDK.getApplication()).checkIsnewFor30(ZenvoNoPaySDK.getInstance().getUserInfo())) {
						if (UserDao.getInstance(ZenvoNoPaySDK.getApplication()).updateIsnewFor30(ZenvoNoPaySDK.getInstance().getUserInfo())) {
							StatisticaUtil.stayThirtyMinute(ZenvoNoPaySDK.getInstance().getUserInfo());
						}
					}
				}
				
				// An exception here would otherwise escape run() and end the Timer thread, which
				// would stop all later minute counts.
				try {
					stayTotalMinute(count, ZenvoNoPaySDK.getApplication());
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
			// 延迟0s后开始执行，间隔60s执行一次
		}, 0, 60 * 1000); 
	}

	public void stopTimerTask() {
		removeBroadcast();
		// Nulling the root view makes the animator and touch paths skip their layout updates after
		// the session stops.
		rl_float = null;

		LogUtil.e(TAG, "停止timer");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;

		}
		LogUtil.e(TAG, "count--2:--" + count);
		// Saved even when no timer was running, so the next startTimerTask resumes from this
		// value.
		PreferencesUtil.put(ZenvoNoPaySDK.getApplication(), "count", count);
	}

	/**
	 * 获取新礼包码的数量
	 * @return 新礼包码的数量
	 */
	public int getNewGiftCount() {
		return newGiftCount;
	}

	/**
	 * 获取新消息的数量
	 * @return 新消息的数量
	 */

	public int getNewMessageCount() {
		return newMessageCount;
	}

	/**
	 * 判断是否有新礼包码
     * @return true有新礼包码 false没有新礼包码
     */
	public boolean isNewGift() {
		return isNewGift;
	}


	/**
	 * 判断是否有新消息
	 * @return true有新消息 false没有新消息
	 */
	public boolean isNewMessage() {
		return isNewMessage;
	}

	/**
	 * 设置是否有新礼包码
	 * @param isNewGift true有新礼包码 false没有新礼包码
	 */
	public void setIsNewGift(boolean isNewGift) {
		// Only stores the flag; setFloatBallTip or setTipWithCount must be called for the red dot
		// to change.
		this.isNewGift = isNewGift;
	}

	/**
	 * 设置是否有新信息
	 * @param isNewMessage true有新信息 false没有新信息
	 */
	public void setIsNewMessage(boolean isNewMessage) {
		this.isNewMessage = isNewMessage;
	}

	/**
	 * 设置新礼包码的数量
	 * @param newGiftCount 新礼包码的数量
	 */
	public void setNewGiftCount(int newGiftCount) {
		this.newGiftCount = newGiftCount;
	}

	/**
	 * 设置新信息的数量
	 * @param newMessageCount 新信息的数量
	 */
	public void setNewMessageCount(int newMessageCount) {
		this.newMessageCount = newMessageCount;
	}

}
