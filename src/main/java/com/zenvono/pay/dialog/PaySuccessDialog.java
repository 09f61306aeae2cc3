/*
 * Payment-success dialog that neither back nor an outside tap can dismiss, so one of its two
 * buttons must be used. Affirm closes it and finishes the host activity; cancel opens customer
 * service and leaves the dialog showing.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.utils.IntentUtils;

public class PaySuccessDialog extends CommonDialog {

	private Activity mActivity;
	/**
	 * Loaded once when the class loads; the constructor reads indexes 0 to 2, so the array needs
	 * at least three entries.
	 */
	private static String[] sFlags = ZenvoNoPaySDK.getStringArray("af_pay_flag");

	public PaySuccessDialog(Activity activity) {
		super(activity, sFlags[0],sFlags[1], sFlags[2]);
		mActivity = activity;

		setContentChar(ZenvoNoPaySDK.getString("af_pay_succ_tip"));
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		setOnDialogClickListener(new OnDialogClickListener() {

			@Override
			public void OnAffirmListener() {
				dismiss();
				getActivity(PaySuccessDialog.this).finish();
			}

			@Override
			public void OnCancelListener() {
				IntentUtils
						.startCustomService(getActivity(PaySuccessDialog.this));
			}
		});
	}

	static Activity getActivity(PaySuccessDialog p) {
		return p.mActivity;
	}

}
