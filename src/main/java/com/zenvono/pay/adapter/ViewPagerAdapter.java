/*
 * Pages a fixed list of prebuilt views through a ViewPager, with an optional title array indexed
 * by the same positions. Each page view is added to the pager on instantiate and removed on
 * destroy, and the view itself serves as the page key.
 */
package com.zenvono.pay.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * viewpager适配器
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {
    public List<View> mListViews;

    private String[] title;

    public ViewPagerAdapter(List<View> mListViews, String[] title) {
        this.mListViews = mListViews;
        this.title = title;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(mListViews.get(position));// 删除页卡
    }

    @Override
    public int getCount() {
        if (mListViews != null && mListViews.size() > 0) {
            return mListViews.size();// 返回页卡的数量
        } else return 0;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (title != null && title.length > 0) {
            // When titles are given, the array needs an entry for every page position, or this
            // index throws.
            return title[position];
        } else return null;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(mListViews.get(position));// 添加页卡
        return mListViews.get(position);// 返回页卡
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
