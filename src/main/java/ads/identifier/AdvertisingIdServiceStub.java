/*
 * Converts a binder into an AdvertisingIdService. It reuses a same-process implementation when
 * queryLocalInterface finds one, and otherwise wraps the binder in a transaction proxy.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends ServiceBinder implements AdvertisingIdService {
    public static AdvertisingIdService asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (localInterface instanceof AdvertisingIdService) {
            return (AdvertisingIdService) localInterface;
        }
        return new AdvertisingIdServiceProxy(binder);
    }
}
