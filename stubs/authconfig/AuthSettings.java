/*
 * Stand-in for Play services' Auth options as auth.credentials.CredentialsClient uses them:
 * ClientOptions holds the nonce, a Builder copies a ClientOptions and sets the nonce, and
 * toBundle() gives the bundle sent to the credentials service.
 */
package authconfig;

import android.os.Bundle;

public final class AuthSettings {
    private AuthSettings() {
    }

    public static class ClientOptions {
        public static final ClientOptions DEFAULT = new ClientOptions(new Builder());

        private final String nonce;

        public ClientOptions(Builder builder) {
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

            public Builder(ClientOptions options) {
                this.nonce = options.nonce;
            }

            public Builder setNonce(String nonce) {
                this.nonce = nonce;
                return this;
            }
        }
    }
}
