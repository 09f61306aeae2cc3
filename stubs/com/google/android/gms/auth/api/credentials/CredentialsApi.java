/*
 * Stand-in for Play services' CredentialsApi, the type that auth.credentials.ClientMarker
 * provides; no member is called.
 */
package com.google.android.gms.auth.api.credentials;

public interface CredentialsApi {
}
