/*
 * Stand-in for Play services' BeginSignInResult as auth.result.BeginSignInResultCreator builds it: it keeps the
 * PendingIntent read from field 1.
 */
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

public final class BeginSignInResult {
    private final PendingIntent pendingIntent;

    public BeginSignInResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
