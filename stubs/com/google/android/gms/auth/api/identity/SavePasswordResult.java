/*
 * Stand-in for Play services' SavePasswordResult as auth.result.SavePasswordResultCreator builds it: it keeps the
 * PendingIntent read from field 1.
 */
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

public final class SavePasswordResult {
    private final PendingIntent pendingIntent;

    public SavePasswordResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
