package auth.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.BeginSignInResult;

import parcel.ParcelReader;

/**
 * Rebuilds a BeginSignInResult from a parcel, reading field 1 as a PendingIntent and skipping all
 * other fields.
 */
public final class BeginSignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        PendingIntent pendingIntent = null;
        int header = ParcelReader.readObjectStart(in);

        // Reads until the object's end position. If field 1 is missing the intent stays null, and
        // if it is repeated the last copy wins.
        while (in.dataPosition() < header) {
            int id = ParcelReader.readFieldHeader(in);
            if (ParcelReader.getFieldId(id) != 1) {
                ParcelReader.skipField(in, id);
            } else {
                pendingIntent = (PendingIntent) ParcelReader.readParcelable(in, id,
                        PendingIntent.CREATOR);
            }
        }
        ParcelReader.finishObject(in, header);
        return new BeginSignInResult(pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BeginSignInResult[size];
    }
}
