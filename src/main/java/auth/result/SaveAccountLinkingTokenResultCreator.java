/*
 * Parcelable creator that rebuilds a SaveAccountLinkingTokenResult from a safe-parcel stream,
 * taking the PendingIntent stored under field id 1 and skipping every other field.
 */
package auth.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenResult;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SaveAccountLinkingTokenResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        PendingIntent pendingIntent = null;
        int end = SafeParcelReader.validateObjectHeader(in);

        // Stops at the end position from validateObjectHeader. A missing field 1 leaves the intent
        // null, and a repeated one keeps the last value.
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            if (SafeParcelReader.getFieldId(header) != 1) {
                // Skipping by the header's size keeps unknown fields from shifting the reads that
                // follow.
                SafeParcelReader.skipUnknownField(in, header);
            } else {
                pendingIntent = SafeParcelReader.createParcelable(in, header,
                        PendingIntent.CREATOR);
            }
        }
        // Fails the parse unless the position ends exactly at end, so a truncated or overlong
        // object is not accepted.
        SafeParcelReader.ensureAtEnd(in, end);
        return new SaveAccountLinkingTokenResult(pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SaveAccountLinkingTokenResult[size];
    }
}
