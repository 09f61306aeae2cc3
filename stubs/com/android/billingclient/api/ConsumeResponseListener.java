/*
 * Stand-in for Google Play Billing's ConsumeResponseListener: told whether a purchase was consumed.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult result, String purchaseToken);
}
