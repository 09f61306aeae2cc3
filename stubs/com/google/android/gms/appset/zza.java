/*
 * Stand-in for Play services' app set parcel built by app.appset.AppSetIdCreator from its two
 * string fields (1 and 2); it keeps them.
 */
package com.google.android.gms.appset;

public final class zza {
    public final String first;
    public final String second;

    public zza(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
