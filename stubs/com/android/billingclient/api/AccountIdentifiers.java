/*
 * Stand-in for Google Play Billing's AccountIdentifiers, under the short name the callers use: a() is the obfuscated\n * account id that the purchase flow was given (BillingFlowParams.Builder.b).
 */
package com.android.billingclient.api;

public class AccountIdentifiers {

    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    /** The obfuscated account id. */
    public String a() {
        return obfuscatedAccountId;
    }
}
