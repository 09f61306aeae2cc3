/*
 * Adds no behaviour to NovasProgressDialog and only forwards its Context constructor.
 */
package com.zenvono.pay.view;

import android.content.Context;

import com.zenvono.pay.dialog.NovasProgressDialog;

/**
 * The SDK's waiting dialog under the name most screens use; it is NovasProgressDialog
 * (dialog_loading, setMessage).
 */
public class ProgressDialog extends NovasProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}
}
