package auth.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SignInPassword;

import parcel.ParcelReader;

/**
 * Rebuilds a SignInPassword from a parcel. Field 1 is the id and field 2 the password.
 */
public final class SignInPasswordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        String id = null;
        String password = null;
        int header = ParcelReader.readObjectStart(in);
        // Any other field id is skipped. Either string stays null when its field is absent, and a
        // repeated field keeps its last value.
        while (in.dataPosition() < header) {
            int result = ParcelReader.readFieldHeader(in);
            int resultId = ParcelReader.getFieldId(result);
            switch (resultId) {
                case 1:
                    id = ParcelReader.readString(in, result);
                    break;
                case 2:
                    password = ParcelReader.readString(in, result);
                    break;
                default:
                    ParcelReader.skipField(in, result);
                    break;
            }
        }
        ParcelReader.finishObject(in, header);
        return new SignInPassword(id, password);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInPassword[size];
    }
}
