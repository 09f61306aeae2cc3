package auth.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenResult;

import parcel.ParcelReader;

/**
 * Rebuilds a SaveAccountLinkingTokenResult from a parcel. Only field 1, a PendingIntent, is read,
 * and every other field is skipped.
 */
public final class SaveAccountLinkingTokenResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        PendingIntent pendingIntent = null;
        int header = ParcelReader.readObjectStart(in);

        // Stops at the end position from readObjectStart. A missing field 1 leaves the intent
        // null, and a repeated one keeps the last value.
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
        return new SaveAccountLinkingTokenResult(pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SaveAccountLinkingTokenResult[size];
    }
}
