/*
 * Shows a list of coupons in a dialog and reports the one the user taps to a listener. The list
 * view is inflated and filled in the constructor and becomes the content in onCreate. Taps outside
 * close the dialog, and choosing a coupon does not close it.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvono.pay.entity.Coupon;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.SizeUtil;
import com.zenvono.pay.view.TicketListView;

import java.util.List;

public class ChoiceCouponDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private Context mContext;
    private TicketListView mListView;
    private List<Coupon> mList;

    public ChoiceCouponDialog(Context context, List<Coupon> list) {
        super(context);
        this.mContext = context;
        this.mList = list;
        mListView = (TicketListView) AFResourceUtil.inflateViewByXML(context, "dialog_ticket");
        // Adds 10 dp of horizontal padding on each side, with none at the top or bottom.
        mListView.setPadding(SizeUtil.dip2px(mContext, 10), 0, SizeUtil.dip2px(mContext, 10), 0);
        mListView.setTicketData(mList);
        mListView.setOnItemClickListener(this);
        LogUtil.e("dia", mListView.toString());
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(mListView);
        AppUtil.dialogWindow(mContext, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list that was passed to setTicketData, so the view and
        // mList must stay in step.
        Coupon entity = mList.get(position);
        // The listener has no null check, so setOnChoiceCouponListener must be called before the
        // user can tap an item.
        onChoiceCouponListener.onChoiceCouponListener(entity);
    }

    public interface OnChoiceCouponListener {
        public void onChoiceCouponListener(Coupon ticketEntity);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ChoiceCouponDialog setOnChoiceCouponListener(OnChoiceCouponListener onChoiceCouponListener) {
        this.onChoiceCouponListener = onChoiceCouponListener;
        return this;
    }

    private OnChoiceCouponListener onChoiceCouponListener;
}
