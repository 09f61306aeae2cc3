/*
 * Stand-in for Play services' app set parcel built by app.appset.AppSetScopeCreator from its
 * string field 1 and int field 2; it keeps them.
 */
package com.google.android.gms.appset;

public final class zzc {
    public final String first;
    public final int second;

    public zzc(String first, int second) {
        this.first = first;
        this.second = second;
    }
}
