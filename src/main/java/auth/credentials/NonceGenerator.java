/*
 * Produces a nonce from 16 SecureRandom bytes encoded as URL-safe Base64 with no wrapping or
 * padding, so the 128 bits give 22 characters.
 */
package auth.credentials;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

public abstract class NonceGenerator {
    private static final Random random = new SecureRandom();

    public static String generateNonce() {
        byte[] nonceBytes = new byte[16];
        random.nextBytes(nonceBytes);
        return Base64.encodeToString(nonceBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

    }
}
