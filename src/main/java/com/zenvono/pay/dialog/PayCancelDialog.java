/*
 * Confirmation shown when a payment is cancelled. One button just closes it; the other closes it
 * and, when the host is a RechargeActivity, calls its toPay() to resume paying. The static
 * getActivity lets the anonymous listener reach the private host reference.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.inter.OnDialogClickListener;

public class PayCancelDialog extends CommonDialog {

	private Activity mActivity;

	public PayCancelDialog(Activity activity) {
		super(activity, "",
				ZenvoNoPaySDK.getString("af_cancel_pay"),
				ZenvoNoPaySDK.getString("af_continue_pay"));
		mActivity = activity;

		setContentChar(ZenvoNoPaySDK.getString("af_pay_cancel_tip"));

		setOnDialogClickListener(new OnDialogClickListener() {

			@Override
			public void OnAffirmListener() {
				dismiss();
				Activity activity = getActivity(PayCancelDialog.this);
				if (activity instanceof RechargeActivity) {
					((RechargeActivity) getActivity(PayCancelDialog.this))
							.toPay();
				}
			}

			@Override
			public void OnCancelListener() {
				dismiss();
			}
		});
	}
	
	static Activity getActivity(PayCancelDialog p) {
		return p.mActivity;
	}

}
