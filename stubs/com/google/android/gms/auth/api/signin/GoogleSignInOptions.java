/*
 * Stand-in for Google Sign-In's GoogleSignInOptions, under the short names the callers use:
 * Z is the default sign-in (the account id), Builder.b() also asks for the email, Builder.a()
 * builds.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions Z = new GoogleSignInOptions(false);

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
        public Builder b() {
            requestEmail = true;
            return this;
        }

        /** Builds the options. */
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(requestEmail);
        }
    }
}
