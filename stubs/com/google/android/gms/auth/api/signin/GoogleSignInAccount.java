/*
 * Stand-in for Google Sign-In's GoogleSignInAccount: the account id, email and display name.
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
    public String getId() {
        return id;
    }

    /** The email. */
    public String getEmail() {
        return email;
    }

    /** The display name. */
    public String getDisplayName() {
        return displayName;
    }
}
