/*
 * Stand-in for Play services' binder base that AdvertisingIdServiceStub extends: a plain Binder.
 */
package ads.identifier;

import android.os.Binder;

public class ServiceBinder extends Binder {
    public ServiceBinder() {
    }
}
