/*
 * Client-side base for a Binder interface over a held IBinder and descriptor. createRequestParcel
 * returns a parcel already carrying the interface token for the subclass to fill. transactAndCheck
 * makes a two-way transact and rethrows any exception the remote side wrote.
 */
package auth.credentials;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractServiceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected AbstractServiceProxy(IBinder binder, String desc) {
        this.binder = binder;
        this.descriptor = desc;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final void transactAndCheck(int code, Parcel in) throws RemoteException {
        Parcel out = Parcel.obtain();
        try {
            binder.transact(code, in, out, 0);
            out.readException();
        } finally {
            // Both parcels are recycled even when transact or readException throws, so callers
            // must not reuse in afterwards.
            in.recycle();
            out.recycle();
        }
    }
}
