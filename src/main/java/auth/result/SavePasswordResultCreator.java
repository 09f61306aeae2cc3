package auth.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SavePasswordResult;

import parcel.ParcelReader;

/**
 * Rebuilds a SavePasswordResult from a parcel. Only field 1, a PendingIntent, is kept and other
 * field ids are skipped.
 */
public final class SavePasswordResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        PendingIntent pendingIntent = null;
        int header = ParcelReader.readObjectStart(in);
        // Loops to the object's end position. If field 1 is absent the result holds a null intent,
        // and if it is duplicated the last one counts.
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
        return new SavePasswordResult(pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SavePasswordResult[size];
    }
}
