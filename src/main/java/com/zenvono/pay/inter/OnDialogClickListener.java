/*
 * Each dialog button maps to one method: confirm to OnAffirmListener, cancel to OnCancelListener.
 */
package com.zenvono.pay.inter;

/**
 * The two buttons of the SDK's confirm dialogs (CommonDialog, GiftDrawDialog).
 */
public interface OnDialogClickListener {
    void OnAffirmListener();

    void OnCancelListener();
}
