/*
 * Callbacks for ad load, load failure code, click, close and impression.
 */
package com.zenvono.pay.help;

public interface NAdlistener {
	void onAdClicked();
	void onAdFailedToLoad(int errorcode);
	void onAdLoaded();
	void onAdClosed();
	void onAdImpression();
}
