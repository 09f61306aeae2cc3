/*
 * Stand-in for Play services' SaveAccountLinkingTokenResult as auth.result.SaveAccountLinkingTokenResultCreator builds it: it keeps the
 * PendingIntent read from field 1.
 */
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

public final class SaveAccountLinkingTokenResult {
    private final PendingIntent pendingIntent;

    public SaveAccountLinkingTokenResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
