/*
 * Stand-in for Play services' GmsClient, the base of auth.credentials.CredentialsClient: it keeps
 * what the client is built with and declares the hooks that the client fills in
 * (createServiceInterface: wrap the service binder, getMinApkVersion,
 * getGetServiceRequestExtraArgs: extras sent to the service, getServiceDescriptor: interface
 * descriptor, getStartServiceAction: start action). Nothing here connects to a service.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class GmsClient {
    private final Context context;
    private final Looper looper;
    private final int serviceId;
    private final ClientSettings settings;
    private final GoogleApiClient.ConnectionCallbacks connectedCallback;
    private final GoogleApiClient.OnConnectionFailedListener failureListener;

    protected GmsClient(Context context, Looper looper, int serviceId, ClientSettings settings,
                        GoogleApiClient.ConnectionCallbacks connectedCallback,
                        GoogleApiClient.OnConnectionFailedListener failureListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
        this.settings = settings;
        this.connectedCallback = connectedCallback;
        this.failureListener = failureListener;
    }

    protected abstract IInterface createServiceInterface(IBinder service);

    public abstract int getMinApkVersion();

    protected abstract Bundle getGetServiceRequestExtraArgs();

    protected abstract String getServiceDescriptor();

    protected abstract String getStartServiceAction();
}
