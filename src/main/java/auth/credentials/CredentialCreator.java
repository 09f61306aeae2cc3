package auth.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.internal.auth_api.zbp;

import parcel.ParcelReader;

/**
 * Reads field 1 as a Credential and wraps it in zbp. Other fields are skipped, and a missing field
 * 1 gives a null credential.
 */
public final class CredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {

        int header = ParcelReader.readObjectStart(in);
        Credential credential = null;
        while (in.dataPosition() < header) {
            int id = ParcelReader.readFieldHeader(in);
            if (ParcelReader.getFieldId(id) != 1) {
                ParcelReader.skipField(in, id);
            } else {
                credential = (Credential) ParcelReader.readParcelable(in, id,
                        Credential.CREATOR);
            }
        }

        ParcelReader.finishObject(in, header);
        return new zbp(credential);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zbp[size];
    }
}
