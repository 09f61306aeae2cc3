/*
 * Creates, updates and dismisses a ProgressDialog, catching exceptions so callers never see a
 * failure. Both show overloads return the new cancelable dialog, or null if building or showing it
 * threw. Callers pass that result back to setText and dismiss, and both do nothing on null.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.zenvono.pay.view.ProgressDialog;

public class ProgressUtil {
    public static void dismiss(ProgressDialog progressDialog) {
        // Dialogs that are hidden or have no window are skipped, so a dialog never shown or
        // already gone is left alone. Any exception from dismiss is only printed.
        if (progressDialog == null || !progressDialog.isShowing() || progressDialog.getWindow() == null) {
            return;
        }
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setText(ProgressDialog progressDialog, String title, String message, DialogInterface.OnCancelListener onCancelListener) {
        if (progressDialog == null) {
            return;
        }
        // A null argument leaves the current listener, title or message as it was, so only the
        // given parts change.
        if (onCancelListener != null) {
            progressDialog.setOnCancelListener(onCancelListener);
        }
        if (title != null) {
            progressDialog.setTitle(title);
        }
        if (message != null) {
            progressDialog.setMessage(message);
        }
    }

    public static ProgressDialog show(Context context, String title, String message) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
            progressDialog.show();
            return progressDialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ProgressDialog show(Context context, int titleId, int messageId, DialogInterface.OnCancelListener onCancelListener) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(titleId);
            // The title is set from its resource id directly, while the message id is first
            // resolved to text through the context.
            progressDialog.setMessage(context.getText(messageId));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(onCancelListener);
            progressDialog.show();
            return progressDialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
