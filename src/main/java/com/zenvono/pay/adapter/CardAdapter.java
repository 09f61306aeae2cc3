/*
 * Shows a list of coupons in a ListView, one row per CouponsBean. setData swaps in the list and
 * asks the view to redraw. getView inflates a row layout looked up by resource name and caches its
 * child views in a ViewHolder stored as the row's tag. It then fills the validity text, the game
 * and rule area according to the coupon type, the title, and the amount rounded to a whole number.
 */
package com.zenvono.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CouponsBean;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;

import java.util.List;
import java.util.Locale;

/**
 * @ClassName CardAdapter.java
 * @Description 优惠券列表的adapter
 */
public class CardAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to resolve layout and view ids by name through AFResourceUtil.
     */
    private Activity mActivity;
    /**
     * Stays null until setData is called, and getCount reports 0 while it is null.
     */
    private List<CouponsBean> mList;
    public CardAdapter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        CouponsBean bean = mList.get(position);
        ViewHolder holder = null;
        // A new row is built only when there is no recycled view to reuse. The holder is kept as
        // the view's tag, so later calls skip the name-based lookups.
        if (v == null) {
            v = LayoutInflater.from(mActivity).inflate(AFResourceUtil.getLayoutId(mActivity, "item_card"), null);
            holder = new ViewHolder();
            holder.mIvState = (ImageView) AFResourceUtil.findViewByName(mActivity, v, "iv_state");
            holder.mAfCardGame = (TextView) AFResourceUtil.findViewByName(mActivity, v, "af_card_game");
            holder.mAfCardRule = (TextView) AFResourceUtil.findViewByName(mActivity, v, "af_card_rule");
            holder.mAfCardSum = (TextView) AFResourceUtil.findViewByName(mActivity, v, "af_card_sum");
            holder.mAfCardTime = (TextView) AFResourceUtil.findViewByName(mActivity, v, "af_card_time");
            holder.mAfCardTitle = (TextView) AFResourceUtil.findViewByName(mActivity, v, "af_card_title");
            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        // Any one of these three conditions shows the fixed no-time-limit text in place of a date
        // range. For example, a start time with an end time of 0 still counts as unlimited.
        if (bean.isUnlimited_time() || bean.getStart_time() == 0 || bean.getEnd_time() == 0)//不限时间
            holder.mAfCardTime.setText(ZenvoNoPaySDK.getString("af_date_used2"));
        else
            holder.mAfCardTime.setText(String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_date_used"), AppUtil.getCurrentTime(bean.getStart_time()), AppUtil.getCurrentTime(bean.getEnd_time())));

        // Type 1 shows the lock_app text after the game label, shows the state icon and hides the
        // rule line. Type 2 shows desc and the use condition and hides the icon.
        if (bean.getType() == 1) {
            holder.mAfCardGame.setText(ZenvoNoPaySDK.getString("af_gift_game") + bean.getLock_app());
            holder.mIvState.setVisibility(View.VISIBLE);
            holder.mAfCardRule.setVisibility(View.GONE);
        } else if (bean.getType() == 2) {//带使用规则的券
            holder.mAfCardGame.setText(ZenvoNoPaySDK.getString("af_gift_game") + bean.getDesc());
            holder.mIvState.setVisibility(View.GONE);
            holder.mAfCardRule.setVisibility(View.VISIBLE);
            holder.mAfCardRule.setText(bean.getUse_condition());
        }
        holder.mAfCardTitle.setText(bean.getName());
        // Math.round rounds half up, so a fee of 12.5 shows as ¥13 and 12.4 shows as ¥12.
        holder.mAfCardSum.setText("¥" + Math.round(bean.getFee()));//金额显示整数
        return v;
    }

    /**
     * Keeps the caller's list reference as given, then notifies the ListView so it calls getCount
     * and getView again.
     */
    public void setData(List<CouponsBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views so a recycled row is rebound without searching its view tree
     * again.
     */
    private static class ViewHolder {
        public ImageView mIvState;
        public TextView mAfCardGame;
        public TextView mAfCardRule;
        public TextView mAfCardSum;
        public TextView mAfCardTime;
        public TextView mAfCardTitle;

        public ImageView mIvTip;

    }
}
