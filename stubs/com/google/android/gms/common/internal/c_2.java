/*
 * Stand-in for Play services' GmsClient, the base of auth.credentials.CredentialsClient: it keeps
 * what the client is built with and declares the hooks that the client fills in (e: wrap the
 * service binder, getMinApkVersion, h: extras sent to the service, k: interface descriptor,
 * l: start action). Nothing here connects to a service.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import apiclient.ApiClient;
import clientconfig.ClientConfig;

public abstract class c_2 {
    private final Context context;
    private final Looper looper;
    private final int serviceId;
    private final ClientConfig settings;
    private final ApiClient.ConnectedCallback connectedCallback;
    private final ApiClient.FailureListener failureListener;

    protected c_2(Context context, Looper looper, int serviceId, ClientConfig settings,
                  ApiClient.ConnectedCallback connectedCallback,
                  ApiClient.FailureListener failureListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
        this.settings = settings;
        this.connectedCallback = connectedCallback;
        this.failureListener = failureListener;
    }

    protected abstract IInterface e(IBinder service);

    public abstract int getMinApkVersion();

    protected abstract Bundle h();

    protected abstract String k();

    protected abstract String l();
}
