/*
 * Finds the OAID in two steps and delivers it to the AppIdsUpdater given to the constructor. The
 * reflective call is tried first, and the content provider is queried only when that step yields
 * null or an empty string. Both steps catch every Throwable and return null, which getOaid turns
 * into an empty string.
 */
package com.zenvono.event.libs.oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads the OAID from the providers a device may carry: the system id provider class found on
 * some ROMs, then the id content provider of others. It always calls back exactly once, on the
 * calling thread, with "" when neither answers.
 */
public class OAIDHelper {
    private AppIdsUpdater mListener;

    public OAIDHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    public void getOaid(Context context) {
        String oaid = getFromIdProvider(context);
        if (TextUtils.isEmpty(oaid)) {
            oaid = getFromContentProvider(context);
        }
        mListener.onIdsAvalid(oaid == null ? "" : oaid);
    }

    private String getFromIdProvider(Context context) {
        try {
            // With reflection the class need not exist at build time; where it is absent,
            // Class.forName throws and the method returns null.
            Class<?> clazz = Class.forName("com.android.id.impl.IdProviderImpl");
            Method method = clazz.getMethod("getOAID", Context.class);
            return (String) method.invoke(clazz.newInstance(), context);
        } catch (Throwable e) {
            return null;
        }
    }

    private String getFromContentProvider(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null);
            // Only the first row is read. A missing value column makes getColumnIndex return -1,
            // getString then throws, and the catch leads to null, while finally closes the cursor
            // in every case.
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
