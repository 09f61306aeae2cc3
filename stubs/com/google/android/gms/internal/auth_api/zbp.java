/*
 * Stand-in for a Play services auth parcel that auth.credentials.CredentialCreator builds around the
 * Credential it read from field 1; it keeps it.
 */
package com.google.android.gms.internal.auth_api;

import com.google.android.gms.auth.api.credentials.Credential;

public final class zbp {
    public final Credential credential;

    public zbp(Credential credential) {
        this.credential = credential;
    }
}
