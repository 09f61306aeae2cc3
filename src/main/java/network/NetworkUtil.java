/*
 * Forwards the network-availability check to AppUtil.isNetworkAvailable; the abstract class only
 * holds this static method.
 */
package network;

import android.content.Context;

import com.zenvono.pay.utils.AppUtil;

public abstract class NetworkUtil {

    /**
     * The SDK's own check: true when any network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return AppUtil.isNetworkAvailable(context);
    }
}
