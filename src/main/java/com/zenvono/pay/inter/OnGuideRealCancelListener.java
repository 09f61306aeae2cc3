/*
 * One no-argument callback, so the cancel carries no data back to the listener.
 */
package com.zenvono.pay.inter;

/**
 * Told when the user leaves the real-name guide without filling in the form.
 */
public interface OnGuideRealCancelListener {
    void onGuideRealCancelListener();
}
