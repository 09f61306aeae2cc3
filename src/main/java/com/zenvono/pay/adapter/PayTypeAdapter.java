/*
 * Shows payment-type icons in an adapter-backed view. Each row is itself an ImageView inflated by
 * name through the BaseActivity, and the item at position 0 always gets the selected background.
 */
package com.zenvono.pay.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.entity.PayType;
import com.zenvono.pay.utils.AFResourceUtil;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

	private BaseActivity acty;
	private List<PayType> mPayTypes;

	public PayTypeAdapter(BaseActivity acty, List<PayType> mPayTypes) {
		super();
		this.acty = acty;
		this.mPayTypes = mPayTypes;
	}

	@Override
	public int getCount() {
		// The list from the constructor is used as given, so it must be non-null.
		return mPayTypes.size();
	}

	@Override
	public PayType getItem(int position) {
		return mPayTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled views are reused as they are, so every call resets both the icon and the
		// background.
		if (view == null)
			view = acty.inflateViewByXML("item_pay_type");
		PayType pt = mPayTypes.get(position);
		ImageView iv = (ImageView) view;
		iv.setImageDrawable(pt.icon);

		// Selection is fixed to the first entry, and every other position gets the normal
		// background.
		if (position == 0)
			view.setBackgroundResource(AFResourceUtil.getDrawableId(acty, "ic_paytype_sel"));
		else
			view.setBackgroundResource(AFResourceUtil.getDrawableId(acty, "af_paytype_normal_bg"));
		return view;
	}
}
