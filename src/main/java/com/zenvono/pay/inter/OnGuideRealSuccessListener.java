/*
 * A no-argument callback; none of the server's reply reaches the listener.
 */
package com.zenvono.pay.inter;

/**
 * Told when the server has accepted the real-name form.
 */
public interface OnGuideRealSuccessListener {
    void onGuideRealSuccess();
}
