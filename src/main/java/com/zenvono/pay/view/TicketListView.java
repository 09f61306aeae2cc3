/*
 * Shows coupons in a single-choice ListView through an anonymous BaseAdapter and checks row 0 when
 * there is at least one coupon.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvono.pay.entity.Coupon;

import java.util.List;

/**
 * The checkout's coupon list: one ChoiceCouponView row per coupon, one of them checked. The first
 * coupon starts checked, as the pay page preselects it.
 */
public class TicketListView extends ListView {

	public TicketListView(Context context) {
		super(context);
	}

	public TicketListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The adapter reads the given list itself, and every call installs a new adapter.
	 */
	public void setTicketData(final List<Coupon> list) {
		setChoiceMode(CHOICE_MODE_SINGLE);
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Coupon getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The cast relies on this adapter producing only ChoiceCouponView rows; whatever
				// setCoupon returns is the row shown.
				ChoiceCouponView view = convertView != null ? (ChoiceCouponView) convertView
						: new ChoiceCouponView(getContext());
				return view.setCoupon(list.get(position));
			}
		});
		if (list.size() > 0) {
			// Position 0 is the first coupon, as this list adds no header rows.
			setItemChecked(0, true);
		}
	}
}
