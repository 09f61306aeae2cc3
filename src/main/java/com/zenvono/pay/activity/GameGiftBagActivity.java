/*
 * Shows a paged list of one game's gift packs under a header with the game's cover, name, today's
 * count and total count. onCreateView inflates the layout, and fillNotGet wires up the list, empty
 * view and adapter before making the first loadGift request. Each reply is URL-decoded and parsed
 * into a GiftInfo. It replaces mGiftInfo on page 1 or is appended to it on later pages, then
 * duplicates are removed by id before the list goes to the adapter. Load-more and the empty view's
 * retry both call loadGift again with the current page.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.adapter.RelationGiftAdapter;
import com.zenvono.pay.entity.Gift;
import com.zenvono.pay.entity.GiftInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.OnRefreshGiftListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.ImageDownloader;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.XListView;

import api.ApiClient;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameGiftBagActivity extends BaseActivity implements XListView.IXListViewListener,
		OnRefreshGiftListener, EmptyView.NetErrorClickListener {

	public static final String AF_GIFT_TAG = "10";// 礼包前缀

	private final static String TAG = "GameGiftBagActivity";
	private XListView mLVGetGift;// 可领取的列表
	private XListView mLVGift;// 所有礼包的列表
	
	EmptyView emptyView;// 空view

	/**
	 * Holds the next page to request. It advances only after a successful reply that has data, so
	 * a failed request is retried with the same page number.
	 */
	int page = 1;// 默认加载的页数
	int count = 5;// 默认加载每页的gift个数
	/**
	 * Static, so every instance of this activity shares it and the value outlives any one
	 * instance.
	 */
	private static int total_pages;// 有礼包的页数

	/**
	 * Read once, when the activity object is constructed.
	 */
	UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
	private RelationGiftAdapter adapter;
	
	private GiftInfo mGiftInfo;
	private List<String> mGiftIdList;

	@Override
	public String getAnfanTitle() {
		return ZenvoNoPaySDK.getString("af_gift");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView() {
		ViewGroup headerContentView = (ViewGroup) inflateViewByXML("activity_gift_tab");
		// Starts as an empty GiftInfo. The first page that has data replaces it.
		mGiftInfo = new GiftInfo();
		mGiftIdList = new ArrayList<String>();
		fillNotGet(headerContentView);// 可领取
		return headerContentView;
	}
	
	/**
	 * 去重
	 * @param info
	 */
	private List<Gift> checkoutGiftList(GiftInfo info){
		// Works on the list itself, so removals also change info.game.data, and the same list is
		// returned. For each i, the first occurrence is kept. Scanning j backwards means a removal
		// never shifts an index still to be checked. Example: ids [a,b,a,c,b] become [a,b,c,b]
		// when i=0, then [a,b,c] when i=1. An empty list skips both loops.
		List<Gift> tempList = info.game.data;
		//去重
		for (int i = 0; i < tempList.size()-1; i++) {
			for (int j = tempList.size()-1; j > i; j--) {
				if(tempList.get(j).id.equals(tempList.get(i).id)){
					tempList.remove(j);
				}
			}
		}
		
		return tempList;
	}

	/* 可领取礼包 */
	private void fillNotGet(View content) {
		mLVGift = content.findViewById(AFResourceUtil.getId(this, "anfan_list"));// 列表
		mLVGift.setXListViewListener(this);

		emptyView = content.findViewById(AFResourceUtil.getId(this, "empty_view"));// 都没有这是空view
		// The list shows this view in its place while the adapter is empty.
		mLVGift.setEmptyView(emptyView);
		emptyView.setEmptyText(getAnfanTitle());
		mLVGift.setPullRefreshEnable(false);// 关闭刷新

		emptyView.setNetErrorListener(this);// 网络错误监听

		// Shows the loading state before the first request so the screen is never blank.
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);// 一开始进来假定加载数据

		adapter = new RelationGiftAdapter(this, this);
		mLVGift.setAdapter(adapter);// 将没领取的礼包绑入listview

		// The first request is issued during view creation, with page 1.
		loadGift();// 加载礼包数据
	}

	@Override
	protected void bindListener() {

	}

	@Override
	protected void onMyClick(View what) {

	}

	/* 加载礼包数据 */
	protected void loadGift() {

		// Requests the current page with a size of count. The callbacks below run on the reply.
		ApiClient.getInstance().requestGameGifts(GameGiftBagActivity.this, page, count, new UserResponse(this) {
			@Override
			public void beginOnNetWork() {

			}

			@Override
			public void failedOnError(int stateCode, String errmsg) {
				LogUtil.i(TAG, "error----" + errmsg);
				// 第一次加载，没有数据，显示对应的空view
				if (page == 1) {
					// On page 1 with a network connection, the error means the server returned
					// nothing usable, so the no-data state is shown. Without a connection, the
					// failure state is shown.
					if (AppUtil.isNetworkAvailable(GameGiftBagActivity.this)) {
						// 网络获取不到
						emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
					} else {
						// 没有网络
						emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_FAIL);
					}
				} else { // 页数不为1
					// On later pages, the loaded items stay visible and only the footer shows the
					// error.
					mLVGift.getFooterView().setState(XListView.FooterView.STATE_ERROR);
				}
			}

			@Override
			public void succeedOnResponse(int stateCode, String response) {
				// Runs on every successful reply, even one that later fails to parse.
				mLVGift.stopLoadMore();
				LogUtil.e(TAG, "礼包数据为：" + response);
				try {
					// The body is URL-decoded as UTF-8 before JSON parsing. A malformed encoding
					// throws and ends in the catch below.
					String decoded = URLDecoder.decode(response, "UTF-8");
					LogUtil.i(TAG, "obj----" + decoded);
					GiftInfo info = GiftInfo.getInstanceWithJson(stateCode, decoded);

					if (info != null) {
						// When game is null, the reply is ignored and the views keep their current
						// state.
						if (info.game != null) {
							// 设置总页数
							GameGiftBagActivity.setTotalPages(info.game.total_pages);

							// The header is redrawn on every page that has data.
							fillHeader(info);// 刷新头部布局

							List<Gift> data = info.game.data;
							if (data != null && data.size() > 0) {
								if (page == 1) {
									// Appending on later pages relies on mGiftInfo.game coming
									// from an earlier page 1. That holds because page moves past 1
									// only after page 1 returned data.
									mGiftInfo = info;
								} else {
									// 有数据，先将数据加载进去
									mGiftInfo.game.data.addAll(info.game.data);
								}
								// 去重后填充数据
								List<Gift> list = checkoutGiftList(mGiftInfo);
								// The adapter receives the same list object that later pages
								// append to.
								adapter.setData(list);

								// 页数+1
								++page;
								// This relies on pages of 5, matching count. A short page just
								// received ends paging; for example, a page of 2 gives 2 % 5 = 2,
								// so loading stops. When the total is an exact multiple of 5, one
								// more request is made, and its empty reply hits the no-data
								// branch below.
								if (data.size() % 5 != 0) {
									// 表示全部加载完了
									mLVGift.setPullLoadEnable(false);
									mLVGift.getFooterView().setState(XListView.FooterView.STATE_NO_MORE);
								}

							} else {// 没有数据
								// An empty first page shows the no-data state.
								if (page == 1) {
									emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
								} else {
									// 加载完了，没有更多数据了
									emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
									// An empty later page ends paging. The items already loaded
									// stay in place.
									mLVGift.setPullLoadEnable(false);
									mLVGift.getFooterView().setState(XListView.FooterView.STATE_NO_MORE);
								}
							}
						}
					} else {
						// An unparsable reply is handled like a network error, using code 0 and
						// the raw body as the message.
						failedOnError(0, response);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception in this block, from decoding, parsing or a view call, is
					// routed to the same failure handling.
					failedOnError(0, response);
				}

			}
		});

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Sets the loading state, then requests the current page.
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);// 得加载数据
		loadGift();// 再次加载礼包数据
	}

	@Override
	public void onRefreshGift(Gift updatedGift) {
		LogUtil.e(TAG, "需要刷新的数据:" + updatedGift.toString());
		// Changes the gift object in place, which is the same instance the adapter holds, so a
		// redraw is enough to show it.
		updatedGift.isGet = true;// 改为已经领取了
		adapter.notifyDataSetChanged();
	}

	/* 礼包的游戏头部详情 */
	private void fillHeader(GiftInfo info) {
		ImageView ivAvater = findViewById(AFResourceUtil.getId(this, "icon"));
		if (info != null) {

			// Callers pass info with a non-null game, so only game.game is dereferenced here.
			GiftInfo.Game game = info.game.game;

			// 加载图标
			ImageDownloader imageDownloader = ImageDownloader.get(GameGiftBagActivity.this);
			imageDownloader.loadBitmap(game.cover, ivAvater);

			// 游戏名称
			TextView tvTitle = findViewById(AFResourceUtil.getId(this, "tv_name"));
			tvTitle.setText(game.name);

			// 更新
			TextView tvUpdate = findViewById(AFResourceUtil.getId(this, "tv_update"));
			String updateString = String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_gift_today_add_num"),
					info.game.today_count);
			// The highlight starts just after the first colon and runs to the end. For "Today: 3",
			// the colon is at 5, so the span covers 6 to 8. With no colon, indexOf gives -1 and
			// the whole string is coloured.
			int updateStart = updateString.indexOf(":") + 1;
			int updateEnd = updateString.length();
			tvUpdate.setText(getProcessText(updateString, updateStart, updateEnd));

			// 总计
			TextView tvTotal = findViewById(AFResourceUtil.getId(this, "tv_total"));
			String totolString = String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_gift_num"),
					info.game.gift_count);
			int totolStart = totolString.indexOf(":") + 1;
			int totolEnd = totolString.length();
			tvTotal.setText(getProcessText(totolString, totolStart, totolEnd));
		}
	}

	/**
	 * 改变指定文字颜色
	 * 
	 * @param content
	 * @return
	 */
	public SpannableStringBuilder getProcessText(String content, int start, int end) {
		int usernameColorVal = Color.parseColor("#f95903");
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(usernameColorVal);
		// EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncoloured. start and end
		// must lie within the string, or setSpan throws.
		stringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return stringBuilder;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 155 triggers a redraw. Other results are ignored.
		if (resultCode == 155) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * These static helpers let other classes in the package reach this activity's private state
	 * and methods.
	 */
	static RelationGiftAdapter getAdapter(GameGiftBagActivity activity){
		return activity.adapter;
	}
	
	static List checkoutGifts(GameGiftBagActivity activity,GiftInfo info){
		return activity.checkoutGiftList(info);
	}
	
	static GiftInfo getGiftInfo(GameGiftBagActivity activity){
		return activity.mGiftInfo;
	}
	
	static void setGiftInfo(GameGiftBagActivity activity,GiftInfo giftInfo){
		activity.mGiftInfo = giftInfo;
	}
	
	static XListView getLVGift(GameGiftBagActivity activity){
		return activity.mLVGift;
	}
	
	static void setTotalPages(int pages){
		GameGiftBagActivity.total_pages = pages;
	}
	
	static void updateHeader(GameGiftBagActivity activity,GiftInfo info){
		activity.fillHeader(info);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The window is hidden while paused and shown again in onResume.
		setVisible(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setVisible(true);
	}

	@Override
	public void onNetErrorClick(View v) {// 网络失败点击重连
		// Retry shows the loading state and requests the same page that failed.
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
		loadGift();
	}
}
