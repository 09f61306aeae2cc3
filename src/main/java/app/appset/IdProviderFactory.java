/*
 * Builds an AdIdClient from the context as the IdProvider implementation.
 */
package app.appset;

import android.content.Context;

import client.AdIdClient;

public abstract class IdProviderFactory {

    public static IdProvider newProvider(Context context) {
        return new AdIdClient(context);
    }
}
