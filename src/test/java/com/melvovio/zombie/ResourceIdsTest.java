/*
 * Checks that resource ids from the app and the pay library resolve to the expected entry names in
 * the running app.
 */
package com.melvovio.zombie;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each id must resolve to exactly its named entry in the merged resources, whether it is the app's
 * own or the pay library's.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void givenIdsNameTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("icon", res.getResourceEntryName(R.drawable.icon));
        assertEquals("AppTheme", res.getResourceEntryName(R.style.AppTheme));
        assertEquals("provider_paths", res.getResourceEntryName(R.xml.provider_paths));
        assertEquals("anfan_Transparent", res.getResourceEntryName(com.zenvono.pay.R.style.anfan_Transparent));
    }
}
