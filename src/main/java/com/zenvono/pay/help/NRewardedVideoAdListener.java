/*
 * Open, close, reward and show-failure arrive as separate calls, and none of them carries an ad
 * object.
 */
package com.zenvono.pay.help;

/**
 * Rewarded video callbacks. A failure to show reports only an int error code.
 */
public interface NRewardedVideoAdListener {
	void onRewardedVideoAdClosed();
	void onRewardedVideoAdOpened();
	void onRewardedVideoAdRewarded();
	void onRewardedVideoAdShowFailed(int errorcode);
}
