/*
 * Stand-in for Google Sign-In's GoogleSignInOptions: DEFAULT_SIGN_IN is the default sign-in (the
 * account id), Builder.requestEmail() also asks for the email, Builder.build() builds.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /**
     * Only the email flag is kept in this stub; Google Sign-In's default also asks for the account
     * id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    final boolean requestEmail;

    GoogleSignInOptions(boolean requestEmail) {
        this.requestEmail = requestEmail;
    }

    public static final class Builder {

        private boolean requestEmail;

        public Builder(GoogleSignInOptions options) {
            this.requestEmail = options.requestEmail;
        }

        /** Asks for the account's email too. */
        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        /** Builds the options. */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(requestEmail);
        }
    }
}
