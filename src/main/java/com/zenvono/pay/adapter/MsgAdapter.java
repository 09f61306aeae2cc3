/*
 * Shows a list of messages in a ListView, each row having a read-state dot, a title, a summary and
 * an optional image. The constructor records the screen orientation once, and getView uses it to
 * choose the summary's layout in landscape. Rows are recycled through a ViewHolder kept in the
 * view tag, and child views are found through the host MessageActivity's findViewByName. Images
 * are loaded into the row through ImageDownloader when a message has an image address.
 */
package com.zenvono.pay.adapter;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.pay.activity.MessageActivity;
import com.zenvono.pay.entity.Msg;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.ImageDownloader;
import com.zenvono.pay.utils.SizeUtil;

import java.util.List;

/**
 * @ClassName MsgAdapter.java
 * @Description 消息list的adppter
 */
public class MsgAdapter extends BaseAdapter {
    private List<Msg> list;
    private MessageActivity mfMessage;

    /**
     * Captured only in the constructor, so every row uses the orientation in effect when the
     * adapter was created.
     */
    private int orientation;

    public MsgAdapter(MessageActivity mfMessage, List<Msg> list) {
        super();
        this.mfMessage = mfMessage;
        this.list = list;
        Configuration cof = mfMessage.getResources().getConfiguration();
        orientation = cof.orientation;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report 0 rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Msg getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Msg msg = list.get(position);
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mfMessage).inflate(AFResourceUtil.getLayoutId(mfMessage, "item_msg"), null);
            holder = new ViewHolder();
            // Lookups go through the hosting activity's findViewByName, so the activity must be a
            // MessageActivity.
            holder.iv_state = (ImageView) mfMessage.findViewByName(view, "iv_msg_tip");
            holder.tv_title = (TextView) mfMessage.findViewByName(view, "tv_title");
            holder.iv_img = (ImageView) mfMessage.findViewByName(view, "iv_main");
            holder.tv_content = (TextView) mfMessage.findViewByName(view, "tv_content");
            holder.view_div = mfMessage.findViewByName(view, "view_div");

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // Unread messages show the red dot drawable and read messages show the grey one.
        if (!msg.isRead()) //判断是否已读,显示红色点
            holder.iv_state.setImageResource(AFResourceUtil.getDrawableId(mfMessage, "af_red_tip"));
        else
            holder.iv_state.setImageResource(AFResourceUtil.getDrawableId(mfMessage, "af_grey_tip"));

        // The image and the divider never show together: a message with an image shows the picture
        // and hides the divider, and one without shows only the divider.
        if (!TextUtils.isEmpty(msg.getImg())) { //有图显示图片，无图不显示

            ImageDownloader.get(mfMessage).loadBitmap(msg.getImg(), holder.iv_img);
            holder.iv_img.setVisibility(View.VISIBLE);
            holder.view_div.setVisibility(View.GONE);
        } else {
            holder.iv_img.setVisibility(View.GONE);
            holder.view_div.setVisibility(View.VISIBLE);
        }

        // Because orientation is fixed for the adapter's life, portrait rows never receive the
        // landscape layout params and keep the ones from the inflated layout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (TextUtils.isEmpty(msg.getImg())) {//有图还是无图，大小不一样
                // Without an image, the summary gets a fixed height of 35dp converted to pixels
                // and is limited to 2 lines.
                holder.tv_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dip2px(mfMessage, 35.0F)));
                holder.tv_content.setText(msg.getSummary());
                holder.tv_content.setLines(2);
            } else {
                // With an image, the summary fills the leftover space through weight 1 and shows 6
                // lines.
                holder.tv_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                holder.tv_content.setText(msg.getSummary());
                holder.tv_content.setLines(6);
            }
        } else
            holder.tv_content.setText(msg.getSummary());

        holder.tv_title.setText(msg.getTitle());
        return view;
    }

    /**
     * Caches the row's child views between getView calls.
     */
    private static class ViewHolder {
        public TextView tv_title;
        public TextView tv_content;
        public ImageView iv_img;
        public ImageView iv_state;
        public View view_div;
    }
}
