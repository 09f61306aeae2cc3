/*
 * An input field, extending ClearEditText, that accepts committed text only when every character
 * is in the CJK ideograph range U+4E00 to U+9FA5. It works by wrapping the InputConnection that
 * the input method uses. commitText rejects any text that does not match. Key events and selection
 * changes pass straight through, so deletion by key still works.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class ChineseEditText extends ClearEditText {

    public ChineseEditText(Context context) {
        this(context, null);
    }

    public ChineseEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ChineseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection =  super.onCreateInputConnection(outAttrs);
        // Wraps whatever connection the superclass creates; false marks the wrapper as not
        // mutable, so setTarget cannot change its target.
        return new ChineseInputConnection(connection, false);
    }

    class ChineseInputConnection extends InputConnectionWrapper implements InputConnection {

        public ChineseInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);

        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // The + also rejects an empty string. Mixed text such as "中a" is dropped whole, and
            // returning false tells the input method the commit did not happen.
            if (!text.toString().matches("[\u4E00-\u9FA5]+")) {
                return false;
            }
            return super.commitText(text, newCursorPosition);

        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }

    }

}
