/*
 * Stand-in for Google Sign-In's GoogleSignInClient. There is no Google account service here: the
 * sign-in intent is a plain action for the caller to start for a result, and
 * the result intent carries the account (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_REQUEST_EMAIL = "request_email";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The intent that starts sign-in. */
    public Intent getSignInIntent() {
        // Only the email flag travels in this stub's intent, while Google Sign-In puts its whole
        // sign-in configuration into the intent.
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_REQUEST_EMAIL, options.requestEmail);
    }

    /** Signs out; no session is kept here, so it always succeeds. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    /** Revokes access; no grant is kept here, so it always succeeds. */
    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
