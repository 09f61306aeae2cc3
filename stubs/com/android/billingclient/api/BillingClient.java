/*
 * Stand-in for Google Play Billing's BillingClient. There is no store here and nothing is paid:
 * a purchase flow ends without a purchase (USER_CANCELED, no purchases) unless a test has called
 * setNextPurchase first; then the flow ends with one purchase in that state, carrying the
 * product and the obfuscated account id given to the flow. Purchases are held for the whole
 * process (as by the device's account) until consumed. Every answer is posted on the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Purchase> PURCHASES = new ArrayList<>();
    private static Integer nextPurchaseState;

    /** Test hook: the next purchase flow ends with a purchase in this state (Purchase.PurchaseState). */
    public static synchronized void setNextPurchase(int purchaseState) {
        nextPurchaseState = purchaseState;
    }

    /** Test hook: every purchase made in this process, consumed ones included. */
    public static synchronized List<Purchase> purchases() {
        return new ArrayList<>(PURCHASES);
    }

    /** Test hook: forgets all purchases and any purchase set for the next flow. */
    public static synchronized void clear() {
        PURCHASES.clear();
        nextPurchaseState = null;
    }

    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored, and build takes a null listener; Play Billing's build throws when
     * the listener is missing.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        /**
         * Does nothing here; Play Billing's build throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Always answers OK; the real client can report failures such as BILLING_UNAVAILABLE.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        connected = true;
        MAIN.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final BillingResult result = check();
        final List<Purchase> held = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            synchronized (BillingClient.class) {
                for (Purchase purchase : PURCHASES) {
                    if (!purchase.consumed && purchase.getType().equals(params.productType)) {
                        held.add(purchase);
                    }
                }
            }
        }
        MAIN.post(() -> responseListener.onQueryPurchasesResponse(result, held));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final BillingResult result = check();
        final List<SkuDetails> details = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            // Makes details for every requested sku; the real client returns only products that
            // the store knows.
            for (String sku : params.skus) {
                details.add(new SkuDetails(sku, params.type));
            }
        }
        MAIN.post(() -> responseListener.onSkuDetailsResponse(result, details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = check();
        if (result.getResponseCode() != BillingResponseCode.OK) {
            return result;
        }
        Integer state;
        synchronized (BillingClient.class) {
            state = nextPurchaseState;
            nextPurchaseState = null;
        }
        if (state == null) {
            MAIN.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "the flow ended without a purchase"), null));
        } else {
            Purchase purchase = new Purchase(params.skuDetails.getSku(), params.skuDetails.getType(), state,
                    UUID.randomUUID().toString(), params.obfuscatedAccountId);
            synchronized (BillingClient.class) {
                PURCHASES.add(purchase);
            }
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            MAIN.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
        }
        return result;
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final BillingResult result = mark(params.purchaseToken, true);
        MAIN.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult result = mark(params.purchaseToken, false);
        MAIN.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /** Marks the held purchase with this token consumed (or acknowledged); ITEM_NOT_OWNED if none. */
    private BillingResult mark(String purchaseToken, boolean consume) {
        BillingResult checked = check();
        if (checked.getResponseCode() != BillingResponseCode.OK) {
            return checked;
        }
        Purchase purchase = held(purchaseToken);
        if (purchase == null) {
            return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no such purchase held");
        }
        if (consume) {
            purchase.consumed = true;
        } else {
            purchase.acknowledged = true;
        }
        return checked;
    }

    private BillingResult check() {
        return connected ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    private static synchronized Purchase held(String purchaseToken) {
        for (Purchase purchase : PURCHASES) {
            if (!purchase.consumed && purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }
}
