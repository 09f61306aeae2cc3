/*
 * Stand-in for Play services' parcel helper used by the advertising id binder proxy: a boolean
 * travels as an int, 1 for true and 0 for false, as AIDL writes it.
 */
package ads.identifier;

import android.os.Parcel;

public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
