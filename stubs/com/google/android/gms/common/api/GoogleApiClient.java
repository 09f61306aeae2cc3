/*
 * Stand-in for Play services' GoogleApiClient as far as auth.credentials.CredentialsClient uses
 * it: the types of its connection callbacks and connection failure listener.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
