/*
 * Stand-in for Play services' saved sign-in Credential as the auth.credentials creators read it:
 * its CREATOR reads the credential's id, a string.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

public final class Credential {
    public static final Parcelable.Creator<Credential> CREATOR = new Parcelable.Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            // Reads one plain string as the id in this stub, while Play services' Credential reads
            // a SafeParcel object holding many fields.
            return new Credential(in.readString());
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    private final String id;

    private Credential(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
