/*
 * Stand-in for Play services' Auth.AuthCredentialsOptions as auth.credentials.CredentialsClient
 * uses them: the options hold the nonce, a Builder copies the options and sets the nonce, and
 * toBundle() gives the bundle sent to the credentials service.
 */
package com.google.android.gms.auth.api;

import android.os.Bundle;

public final class Auth {
    private Auth() {
    }

    public static class AuthCredentialsOptions {
        public static final AuthCredentialsOptions DEFAULT = new AuthCredentialsOptions(new Builder());

        private final String nonce;

        public AuthCredentialsOptions(Builder builder) {
            this.nonce = builder.nonce;
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("nonce", nonce);
            return bundle;
        }

        public static class Builder {
            private String nonce;

            Builder() {
            }

            public Builder(AuthCredentialsOptions options) {
                this.nonce = options.nonce;
            }

            public Builder setNonce(String nonce) {
                this.nonce = nonce;
                return this;
            }
        }
    }
}
