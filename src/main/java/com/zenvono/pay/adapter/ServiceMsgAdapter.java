/*
 * Binds a list of ServiceMsgBean messages into RecyclerView rows, each row showing the message
 * text and its time from the service_msg_adapter_item layout. The caller hands over the list with
 * setData before inserting through addData; until then the count is zero and nothing is bound.
 * RecyclerView calls the base onBindViewHolder, which forwards to the typed overload that reads
 * the bean at that position and fills the holder's two text views.
 */
package com.zenvono.pay.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.pay.R;
import com.zenvono.pay.entity.ServiceMsgBean;

import java.util.List;

public class ServiceMsgAdapter extends RecyclerView.Adapter {

    private List<ServiceMsgBean> mList;
    private Context mContext;

    public ServiceMsgAdapter(Context context) {
        this.mContext = context;
    }

    public void addData(int position, ServiceMsgBean data) {
        mList.add(position, data);
        this.notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (mList != null) {
            size = mList.size();
        }
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's own
        // ViewHolder type.
        onBindViewHolder((ViewHolder) viewHolder, position);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear
     * after the next notify.
     */
    public void setData(List<ServiceMsgBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceMsgBean mMsgBean = mList.get(position);
        // A null bean leaves the holder untouched, so it keeps whatever a recycled row last
        // showed; otherwise both typeface branches set a style, so no stale bold carries over
        // between rows.
        if (mMsgBean != null) {
            // Type 2 messages get bold text, all others normal text.
            if (mMsgBean.getType() == 2) {
                holder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            holder.content.setText(mMsgBean.getMsg());
            holder.time.setText(mMsgBean.getTime());
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.service_msg_adapter_item, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.content_time);
        }
    }

}
