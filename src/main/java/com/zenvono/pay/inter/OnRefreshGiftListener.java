/*
 * Passes the changed Gift itself, so the listener can find and redraw its entry.
 */
package com.zenvono.pay.inter;

import com.zenvono.pay.entity.Gift;

/**
 * Told by the gift list's adapter when a gift has changed, so the list can be redrawn.
 */
public interface OnRefreshGiftListener {
    void onRefreshGift(Gift gift);
}
