/*
 * Client-side proxy that turns each AdvertisingIdService call into a binder transaction. The base
 * class builds a request parcel carrying the interface token, and transactAndRead sends it with a
 * method code and returns the reply. Each method then reads its single result and recycles the
 * reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends AdvertisingIdServiceBase implements AdvertisingIdService {
    AdvertisingIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    // The argument is ignored; true is always sent.
    @Override // ads.identifier.AdvertisingIdService
    public final boolean updateOptOut(boolean optOut) throws RemoteException {
        Parcel data = newParcelWithToken();
        ParcelUtils.writeBoolean(data, true);
        // Transaction code 2 is this method's code. The data parcel is recycled inside
        // transactAndRead, so it must not be touched afterwards.
        Parcel reply = transactAndRead(2, data);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override // ads.identifier.AdvertisingIdService
    public final String getAdvertisingId() throws RemoteException {
        Parcel reply = transactAndRead(1, newParcelWithToken());
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override // ads.identifier.AdvertisingIdService
    public final boolean isOptOutEnabled() throws RemoteException {
        Parcel reply = transactAndRead(6, newParcelWithToken());
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
