/*
 * Parcelable creator that rebuilds a BeginSignInResult from a safe-parcel stream whose field id 1
 * holds a PendingIntent.
 */
package auth.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.BeginSignInResult;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BeginSignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        PendingIntent pendingIntent = null;
        int end = SafeParcelReader.validateObjectHeader(in);

        // Scans fields up to the header's end offset. Unknown ids are skipped, a missing field 1
        // leaves the intent null, and the last field 1 wins if repeated.
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(in, header);
            } else {
                pendingIntent = SafeParcelReader.createParcelable(in, header,
                        PendingIntent.CREATOR);
            }
        }
        // Rejects the parcel if reading overran or stopped short of that end.
        SafeParcelReader.ensureAtEnd(in, end);
        return new BeginSignInResult(pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BeginSignInResult[size];
    }
}
