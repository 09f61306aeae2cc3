/*
 * Stand-in for Play services' ICredentialsService proxy that CredentialsClient wraps a remote
 * binder in: requests carry the service's interface token (AbstractServiceProxy).
 */
package auth.credentials;

import android.os.IBinder;

final class CredentialsService extends AbstractServiceProxy {
    CredentialsService(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
    }
}
