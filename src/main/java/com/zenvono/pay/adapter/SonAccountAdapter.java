/*
 * Feeds a list of SonAccount entries to a list view, one row per account, from the
 * item_son_account layout resolved by name. Each row shows the account name, a status label and
 * the formatted account id, plus a radio button checked when the name equals the current user's
 * sub_nickname from ZenvoNoPaySDK. The activity passed in supplies both the context for inflation
 * and findViewByName for locating the row's views.
 */
package com.zenvono.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.SonAccountActivity;
import com.zenvono.pay.entity.SonAccount;
import com.zenvono.pay.utils.AFResourceUtil;

import java.util.List;

public class SonAccountAdapter extends BaseAdapter {

    private List<SonAccount> accounts;
    private SonAccountActivity activity;

    public SonAccountAdapter(SonAccountActivity sonAccountActivity, List<SonAccount> list) {
        activity = sonAccountActivity;
        accounts = list;
    }

    /**
     * Appends to the shared list without notifying; rows change only after the caller calls
     * notifyDataSetChanged.
     */
    public void addData( SonAccount item) {
        accounts.add(item);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (accounts != null)
            count = accounts.size();
        return count;
    }

    @Override
    public SonAccount getItem(int position) {
        return accounts == null ? null : accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids shift when an account is inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SonAccount mSonAccount = accounts.get(position);

        // Row views are looked up once per newly inflated view and cached in its tag; recycled
        // views reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(AFResourceUtil.getLayoutId(activity, "item_son_account"), parent, false);
            holder = new ViewHolder();
            holder.tvAccountId = (TextView) activity.findViewByName(convertView, "tv_son_account_id");
            holder.tvNo = (TextView) activity.findViewByName(convertView, "tv_son_account_no");
            holder.tvLastStatus = (TextView) activity.findViewByName(convertView, "tv_last_status");
            holder.btnChange = (RadioButton) activity.findViewByName(convertView, "rb_change");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Checked and enabled states are set in every branch because a recycled view keeps the
        // previous row's state.
        if (mSonAccount.getName().equals(ZenvoNoPaySDK.getInstance().getUserInfo().getSub_nickname())) {
            holder.btnChange.setChecked(true);
        } else {
            holder.btnChange.setChecked(false);
        }
        holder.tvNo.setText(mSonAccount.getName());
        // Status 1 shows af_frost and disables selection; status 2 shows af_unused; any other
        // value shows af_normal, and both of those leave the button enabled.
        if (mSonAccount.getStatus() == 1) {
            holder.tvLastStatus.setText(ZenvoNoPaySDK.getString("af_frost"));
            holder.btnChange.setEnabled(false);
        } else if (mSonAccount.getStatus() == 2) {
            holder.tvLastStatus.setText(ZenvoNoPaySDK.getString("af_unused"));
            holder.btnChange.setEnabled(true);
        } else {
            holder.tvLastStatus.setText(ZenvoNoPaySDK.getString("af_normal"));
            holder.btnChange.setEnabled(true);
        }


        // The son_account_id string serves as a format pattern with the account id as its one
        // argument.
        holder.tvAccountId.setText(String.format(activity.getResources().getString(AFResourceUtil.getStringId(activity, "son_account_id")), mSonAccount.getId()));


        return convertView;
    }

    private static class ViewHolder {
        public TextView tvAccountId, tvNo, tvLastStatus;
        public RadioButton btnChange;
    }
}
