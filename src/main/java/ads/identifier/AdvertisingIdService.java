/*
 * Remote binder interface for reading the advertising id and opt-out flag, and for updating that
 * flag.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    boolean updateOptOut(boolean optOut) throws RemoteException;

    String getAdvertisingId() throws RemoteException;

    boolean isOptOutEnabled() throws RemoteException;
}
