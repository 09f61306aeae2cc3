/*
 * Binds the entries in a FloatPackBean's data.list to RecyclerView rows, each showing a title, a
 * push time, a tip icon with a content line, and a pack icon. Every row view shares one click
 * listener, the adapter itself. onBindViewHolder writes the row's position into the view tag, and
 * onClick reads it back and forwards it to the OnItemClickListener registered through
 * setOnItemClickListener. The bean is passed once in the constructor, and changes to it appear
 * only when the adapter is notified.
 */
package com.zenvono.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.pay.R;
import com.zenvono.pay.activity.FloatPackActivity;
import com.zenvono.pay.entity.FloatPackBean;

public class FloatPackAdapter extends RecyclerView.Adapter<FloatPackAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Used as the Context for inflating item layouts.
     */
    private FloatPackActivity mContext;
    private FloatPackBean mListBean;

    /**
     * Optional, and clicks are ignored while it is unset.
     */
    private OnItemClickListener mOnItemClickListener;
    public FloatPackAdapter(FloatPackActivity context, FloatPackBean listBean) {
        this.mContext = context;
        this.mListBean = listBean;
    }

    @Override
    public int getItemCount() {
        // A bean whose data is null yields an empty list. When data is present, its list is read
        // directly.
        FloatPackBean.DataBean bean =  mListBean.data;
        if(bean == null){
            return 0;
        }
        return bean.list.size();
    }


    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        holder.item_tv_title.setText(mListBean.data.list.get(position).title_name);
        holder.item_tv_time.setText(mListBean.data.list.get(position).push_time);
        // Status values below 3 show both the tip icon and the content line, so status 2 shows
        // them and status 3 hides them.
        if (mListBean.data.list.get(position).status < 3){
            holder.ic_pack_title_tip.setVisibility(View.VISIBLE);
            holder.item_tv_content.setVisibility(View.VISIBLE);
        }else {
            holder.ic_pack_title_tip.setVisibility(View.GONE);
            holder.item_tv_content.setVisibility(View.GONE);
        }
        // The pack icon appears only when send_gift_code is exactly 1, and any other value hides
        // it.
        if (mListBean.data.list.get(position).send_gift_code == 1){
            holder.ic_pack.setVisibility(View.VISIBLE);
        }else {
            holder.ic_pack.setVisibility(View.GONE);
        }

        // This has to run on every bind, because a recycled view still carries the position it had
        // before. onClick depends on this tag to report the right row.
        holder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item's layout params are not resolved against the
        // RecyclerView.
        View view =  LayoutInflater.from(mContext).inflate(R.layout.float_pack_adapter_item,null);
        ViewHolder viewHolder = new ViewHolder(view);

        // The adapter itself is set as the listener for every row, and rows are told apart only by
        // their tag.
        view.setOnClickListener(this);

        return viewHolder;
    }

    /**
     * Looks up the five child views once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ic_pack_title_tip;
        ImageView ic_pack;
        TextView item_tv_title;
        TextView item_tv_content;
        TextView item_tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            ic_pack_title_tip = itemView.findViewById(R.id.ic_pack_title_tip);
            ic_pack = itemView.findViewById(R.id.ic_pack);
            item_tv_title = itemView.findViewById(R.id.item_tv_title);
            item_tv_content = itemView.findViewById(R.id.item_tv_content);
            item_tv_time = itemView.findViewById(R.id.item_tv_time);
        }
    }

    /**
     * Receives the clicked row view and the adapter position stored in its tag.
     */
    public interface OnItemClickListener{
        void onItemClick(View v,int position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
