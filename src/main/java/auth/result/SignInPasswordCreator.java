/*
 * Parcelable creator that rebuilds a SignInPassword from a safe-parcel stream with the id in field
 * 1 and the password in field 2.
 */
package auth.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SignInPassword;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInPasswordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        String id = null;
        String password = null;
        int end = SafeParcelReader.validateObjectHeader(in);
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Fields may come in any order. Unknown ids are skipped, an absent field leaves its
            // string null, and a repeated id keeps the last value.
            switch (fieldId) {
                case 1:
                    id = SafeParcelReader.createString(in, header);
                    break;
                case 2:
                    password = SafeParcelReader.createString(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // Throws unless parsing ends exactly at the header's end offset.
        SafeParcelReader.ensureAtEnd(in, end);
        return new SignInPassword(id, password);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInPassword[size];
    }
}
