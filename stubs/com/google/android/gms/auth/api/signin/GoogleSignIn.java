/*
 * Stand-in for Google Sign-In's GoogleSignIn. The account comes back in the sign-in result
 * intent's extras (EXTRA_ID, EXTRA_EMAIL, EXTRA_DISPLAY_NAME), which a test puts in; a result
 * without an id is a failed sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String EXTRA_ID = "google_account_id";
    public static final String EXTRA_EMAIL = "google_account_email";
    public static final String EXTRA_DISPLAY_NAME = "google_account_display_name";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Reads plain string extras in this stub, unlike Google Sign-In, which reads a parcelled
        // account and status from the result intent.
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Tasks.forException(new ApiException("sign-in result carries no account"));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME)));
    }
}
