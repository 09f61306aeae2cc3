/*
 * Payment-failure dialog with a customer-service option. Both listener callbacks close it only
 * while the host activity is available and the dialog is showing. The cancel callback also opens
 * customer service for the host, even when nothing was dismissed. Tapping outside closes it too.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.utils.IntentUtils;

public class PayFailDialog extends CommonDialog {

	private Activity mActivity;

	public PayFailDialog(Activity activity) {
		super(activity,
				ZenvoNoPaySDK.getString("af_pay_failed"),
				ZenvoNoPaySDK.getString("af_contact_service"), null);
		mActivity = activity;

		setContentChar(ZenvoNoPaySDK.getString("af_server_helper"));
		setCanceledOnTouchOutside(true);
		setOnDialogClickListener(new OnDialogClickListener() {

			@Override
			public void OnAffirmListener() {
				if (activityIsAvailable() && isShowing()) {
					dismiss();
				}
			}

			@Override
			public void OnCancelListener() {
				if (activityIsAvailable() && isShowing()) {
					dismiss();
				}
				IntentUtils.startCustomService(getActivity(PayFailDialog.this));
			}
		});
	}

	static Activity getActivity(PayFailDialog p) {
		return p.mActivity;
	}

}
