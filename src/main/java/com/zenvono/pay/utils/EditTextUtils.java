/*
 * Small static helpers for an EditText's cursor and editability.
 */
package com.zenvono.pay.utils;

import android.widget.EditText;

/**
 * EditText helpers.
 */
public class EditTextUtils {

    /**
     * Puts the cursor after the last character.
     */
    public static void setETend(EditText editText) {
        // Selecting at the text length gives 5 for "hello" and 0 for an empty field.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Makes the field editable or read-only. A read-only field cannot take focus, so it also loses
     * the focus it had.
     */
    public static void setETEditable(EditText editText, boolean editable) {
        // Both focus flags are set together because setFocusable(true) alone does not restore
        // focus in touch mode.
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        if (!editable) {
            editText.clearFocus();
        }
    }
}
