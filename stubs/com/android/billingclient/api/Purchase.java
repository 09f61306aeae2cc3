/*
 * Stand-in for Google Play Billing's Purchase: one product bought in a purchase flow. It stays held until it is\n * consumed.
 */
package com.android.billingclient.api;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String sku;
    private final String type;
    private final int purchaseState;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;
    boolean acknowledged;
    boolean consumed;

    Purchase(String sku, String type, int purchaseState, String purchaseToken, String obfuscatedAccountId) {
        this.sku = sku;
        this.type = type;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId);
    }

    String getType() {
        return type;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** Whether the purchase was consumed (read by tests). */
    public boolean isConsumed() {
        return consumed;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + ", type=" + type + ", state=" + purchaseState
                + ", token=" + purchaseToken + ", account=" + accountIdentifiers.a()
                + ", acknowledged=" + acknowledged + ", consumed=" + consumed + "}";
    }
}
