/*
 * Stand-in for Google Sign-In's GoogleSignInAccount, under the short names the callers use:
 * E0() is the account id, B0() the email, A0() the display name.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    /** The account id. */
    public String E0() {
        return id;
    }

    /** The email. */
    public String B0() {
        return email;
    }

    /** The display name. */
    public String A0() {
        return displayName;
    }
}
