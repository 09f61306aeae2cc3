/*
 * Parcelable creator that rebuilds a zbu from a safe-parcel stream whose field id 1 holds a
 * Credential.
 */
package auth.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.internal.auth_api.zbu;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredentialResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        Credential credential = null;
        // Walks fields up to the header's end offset. Unknown ids are skipped by their size, an
        // absent field 1 leaves credential null, and a later field 1 overwrites an earlier one.
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(in, header);
            } else {
                credential = SafeParcelReader.createParcelable(in, header,
                        Credential.CREATOR);
            }
        }
        // Rejects the object if the read position is not exactly at end.
        SafeParcelReader.ensureAtEnd(in, end);
        return new zbu(credential);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zbu[size];
    }
}
