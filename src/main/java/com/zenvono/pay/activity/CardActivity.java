/*
 * Shows the user's coupons in a paged list with load-more. onCreateView builds the list, empty
 * view and adapter and fires the first refreshData. Each request asks for page `page` with a page
 * size of 5. A success appends the items and advances the page, and a short or empty page turns
 * load-more off. Failures on the first page change the empty view, while failures on later pages
 * set the list footer to an error. Tapping an item opens CardDetailActivity with that coupon.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.adapter.CardAdapter;
import com.zenvono.pay.entity.CouponsBean;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.XListView;

import api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class CardActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, EmptyView.NetErrorClickListener
{
	private static int total_pages;
	private XListView mLVCard;
	private List<CouponsBean> mList;     // 卡券数据
	private CardAdapter mAdapter;       // 卡券适配器
	private static final String TAG = "CardActivity";
	private int page = 1;                // 当前页数
	/**
	 * Page size sent with every request; a page with fewer items marks the end.
	 */
	private final int count = 5;
	EmptyView emptyView;
	/**
	 * Read once, when the activity object is constructed.
	 */
	UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();

	@Override
	public String getAnfanTitle()
	{
		return ZenvoNoPaySDK.getString("af_card");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void bindListener() {

	}

	@Override
	public View onCreateView()
	{
		View inflate = getLayoutInflater().inflate(AFResourceUtil.getLayoutId(this, "activity_card"), null);
		mLVCard = inflate.findViewById(AFResourceUtil.getId(this, "anfan_list"));
		mLVCard.setXListViewListener(this);
		emptyView = inflate.findViewById(AFResourceUtil.getId(this, "empty_view"));
		emptyView.setEmptyText(getAnfanTitle());
		emptyView.setNetErrorListener(this);
		mLVCard.setEmptyView(emptyView);
		// Pull-to-refresh is off and onRefresh is empty, so only load-more drives paging.
		mLVCard.setPullRefreshEnable(false);
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
		mAdapter = new CardAdapter(this);
		mLVCard.setAdapter(mAdapter);
		mLVCard.setOnItemClickListener(this);
		// Created before the first request so the success callback has a list to append to.
		mList = new ArrayList<CouponsBean>();
		// Runs during BaseActivity.onCreate, before the returned view is attached to the window.
		refreshData();
		return inflate;
	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onLoadMore()
	{
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
		refreshData();
	}

	@Override
	protected void onMyClick(View v)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击卡片进入详情
		if (mList != null && mList.size() > 0) {
			// 传递数据
			CouponsBean couponsBean = mList.get(position - 1);
			Intent intent = new Intent(this, CardDetailActivity.class);
			// Key under which CardDetailActivity reads the coupon back with getSerializableExtra.
			intent.putExtra("CardDetailActivity",couponsBean);
			startActivity(intent);
		}
	}

	@Override
	public void onNetErrorClick(View v)
	{
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
		refreshData();
	}

	protected void refreshData() {
		ApiClient.userApi().queryCoupons(this, page, count, new UserResponse(this) {
			@Override
			public void beginOnNetWork() {
			}

			@Override
			public void failedOnError(int errorCode, String errorMsg) {
				LogUtil.i(TAG, "s----没有消息数据");
				// page is still 1 only while nothing has loaded, so the empty view shows no data
				// when online and a retryable failure when offline.
				if (page == 1) {
					if (AppUtil.isNetworkAvailable(CardActivity.this)) {
						emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
					} else {
						emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_FAIL);
					}
				} else {
					mLVCard.getFooterView().setState(XListView.FooterView.STATE_ERROR);
				}
			}

			@Override
			public void succeedOnResponse(int code, String data) {
				mLVCard.stopLoadMore();
				try {
					// Only code 1 is parsed; any other code is handled like an empty result.
					if (code == 1) {
						List<CouponsBean> list = CouponsBean.getJsonFromString(code, data);
						if (list != null && list.size() > 0) {
							emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
							mList.addAll(list);
							mAdapter.setData(mList);
							// Example: page 1 returns 5 items, so page becomes 2 and load-more
							// stays on. Page 2 then returns 3, so page becomes 3 and load-more is
							// turned off with a no-more footer.
							page++;
							if (list.size() < count) {
								mLVCard.setPullLoadEnable(false);
								mLVCard.getFooterView().setState(XListView.FooterView.STATE_NO_MORE);
							}
						} else {
							// An empty page after the first means the end was reached exactly on a
							// page boundary.
							if (page == 1) {
								emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
							} else {
								emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
								mLVCard.setPullLoadEnable(false);
								mLVCard.getFooterView().setState(XListView.FooterView.STATE_NO_MORE);
							}
						}
					} else {
						if (page == 1) {
							emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
						} else {
							mLVCard.getFooterView().setState(XListView.FooterView.STATE_ERROR);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse error goes through failedOnError with code 0 and the raw data as the
					// message, so the screen shows the same states as a failed request.
					failedOnError(0, data);
				}
			}
		});
	}
}
