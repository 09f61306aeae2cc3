/*
 * Server-side Binder base that attaches itself under a descriptor and sends each incoming call to
 * the subclass's dispatchTransaction.
 */
package auth.credentials;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractServiceStub extends Binder implements IInterface {
    protected AbstractServiceStub(String desc) {
        attachInterface(this, desc);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel in, Parcel out, int flags)
            throws RemoteException {
        // Codes above 0xffffff go to Binder's own handling first, and unhandled ones still fall
        // through. Lower codes must start with this descriptor's token or enforceInterface throws.
        if (code > 0xffffff) {
            if (super.onTransact(code, in, out, flags)) return true;
        } else {
            in.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, in, out, flags);
    }

    protected abstract boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags);
}
