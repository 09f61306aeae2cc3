/*
 * Play services client for the credentials service. The constructor builds new options from the
 * given ones with a fresh random nonce and keeps them. The overridden hooks supply the service
 * descriptor, start action and minimum services version. They also send those options as a Bundle
 * with the service request and turn the connected binder into a service interface.
 */
package auth.credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class CredentialsClient extends com.google.android.gms.common.internal.GmsClient {
    private final Auth.AuthCredentialsOptions options;

    public CredentialsClient(Context context, Looper looper, ClientSettings settings,
                             Auth.AuthCredentialsOptions opt,
                             GoogleApiClient.ConnectionCallbacks callbacks,
                             GoogleApiClient.OnConnectionFailedListener failedListener) {
        super(context, looper, 68, settings, callbacks, failedListener);

        // Null options fall back to DEFAULT. Whichever is used, the nonce set below replaces any
        // nonce it had, so each client instance carries its own.
        Auth.AuthCredentialsOptions options = opt == null ? Auth.AuthCredentialsOptions.DEFAULT : opt;
        Auth.AuthCredentialsOptions.Builder builder = new Auth.AuthCredentialsOptions.Builder(options);

        builder.setNonce(NonceGenerator.generateNonce());

        this.options = new Auth.AuthCredentialsOptions(builder);
    }

    @Override
    protected final IInterface createServiceInterface(IBinder service) {
        if (service == null) {
            // A null binder gives a null interface.
            return null;
        }
        // Use the in-process implementation when the binder is local.
        IInterface local = service.queryLocalInterface(
                "com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
        // Any other local object, or a remote binder, is wrapped in a new CredentialsService
        // proxy.
        return local instanceof CredentialsService ? local :
                new CredentialsService(service);
    }

    @Override
    public final int getMinApkVersion() {
        return 12800000;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        return options.toBundle();
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }
}
