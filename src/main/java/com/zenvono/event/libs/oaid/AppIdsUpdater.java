/*
 * The callback through which OAIDHelper hands back the id it found, or the empty fallback.
 */
package com.zenvono.event.libs.oaid;

public interface AppIdsUpdater {
    /**
     * Called once with the device's OAID, or "" when the device offers none.
     */
    void onIdsAvalid(String oaid);
}
