package auth.credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import apiclient.ApiClient;
import authconfig.AuthSettings;
import clientconfig.ClientConfig;

public final class CredentialsClient extends com.google.android.gms.common.internal.c_2 {
    private final AuthSettings.ClientOptions options;

    public CredentialsClient(Context context, Looper looper, ClientConfig settings,
                             AuthSettings.ClientOptions opt,
                             ApiClient.ConnectedCallback callbacks,
                             ApiClient.FailureListener failedListener) {
        super(context, looper, 68, settings, callbacks, failedListener);

        // A null options object falls back to DEFAULT. The options are then copied through a
        // builder so the caller's instance is never changed.
        AuthSettings.ClientOptions options = opt == null ? AuthSettings.ClientOptions.DEFAULT : opt;
        AuthSettings.ClientOptions.Builder builder = new AuthSettings.ClientOptions.Builder(options);

        // Each client instance gets a new nonce. Two clients therefore never share one, even when
        // built from the same options.
        builder.setNonce(NonceGenerator.generateNonce());

        this.options = new AuthSettings.ClientOptions(builder);
    }

    @Override
    protected final IInterface e(IBinder service) {
        if (service == null) {
            return null;
        }
        // Use the in-process implementation when the binder is local.
        IInterface local = service.queryLocalInterface(
                "com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
        // In the same process the local object is used directly. Otherwise the binder is wrapped
        // in a new CredentialsService proxy.
        return local instanceof CredentialsService ? (CredentialsService) local :
                new CredentialsService(service);
    }

    @Override
    public final int getMinApkVersion() {
        return 12800000;
    }

    @Override
    protected final Bundle h() {
        // The sent bundle carries the options with the nonce set in the constructor.
        return (options.toBundle());
    }

    @Override
    protected final String k() {
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    protected final String l() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }
}
