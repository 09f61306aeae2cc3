/*
 * Opens or closes the soft keyboard for one EditText through the system InputMethodManager.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard for one EditText.
 */
public class InputMethodUtils {

    /**
     * Focuses the field and opens the keyboard for it. The request is posted, so it runs once the
     * field's window (e.g. a dialog just shown) has focus.
     */
    public static void showKeyBoard(final EditText editText) {
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT marks the request as not coming directly from the user, so the
                // system may decline to show the keyboard.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Hides the keyboard from the field's window.
     */
    public static void hideKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened; if the field is not attached, its
        // window token is null and nothing is hidden.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
