/*
 * Parcelable creator that rebuilds a SavePasswordResult from a safe-parcel stream carrying a
 * PendingIntent at field id 1.
 */
package auth.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SavePasswordResult;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SavePasswordResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        PendingIntent pendingIntent = null;
        int end = SafeParcelReader.validateObjectHeader(in);
        // Loop runs to the end offset from validateObjectHeader. Fields other than 1 are skipped,
        // so an absent field 1 yields a result holding a null intent.
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(in, header);
            } else {
                pendingIntent = SafeParcelReader.createParcelable(in, header,
                        PendingIntent.CREATOR);
            }
        }
        // Requires the read to stop exactly at that offset.
        SafeParcelReader.ensureAtEnd(in, end);
        return new SavePasswordResult(pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SavePasswordResult[size];
    }
}
