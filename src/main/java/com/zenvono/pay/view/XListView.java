/*
 * A ListView with a tappable refresh header and a FooterView state machine for paging, both
 * reporting to one IXListViewListener. Scrolling to the end and tapping the footer both go through
 * startLoadMore, which moves the footer to loading before calling onLoadMore, so further triggers
 * wait until the caller ends the load with stopLoadMore or sets error or no-more through
 * getFooterView.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.pay.utils.AFResourceUtil;

/**
 * A paging list. It always has one header row (the refresh row, empty while refresh is off), so
 * item positions start at 1, and a footer row that loads the next page: reaching the end of the
 * list or tapping the footer calls onLoadMore. Load-more is on and refresh is off until set.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private View mHeaderContent;
	private FooterView mFooterView;
	private boolean mEnablePullRefresh = false;
	private boolean mEnablePullLoad = true;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Inflated without a root; only its inner content view is hidden or shown, so the header
		// row itself always stays in the list.
		View header = View.inflate(context, AFResourceUtil.getLayoutId(context, "view_xlistview_header"), null);
		mHeaderContent = header.findViewById(AFResourceUtil.getId(context, "xlistview_header_content"));
		mHeaderContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullRefresh && mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			}
		});
		mHeaderContent.setVisibility(View.GONE);
		// Header and footer are not items: they take no item clicks.
		addHeaderView(header, null, false);
		setHeaderDividersEnabled(false);

		mFooterView = new FooterView(context);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap also retries after an error (state 3).
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		// The list is its own scroll listener; a caller's setOnScrollListener would replace it and
		// end loading on scroll.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * With refresh on, the header row shows and a tap on it calls onRefresh.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * With load-more off, nothing calls onLoadMore; the footer keeps showing its state (e.g. 4,
	 * no more).
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Turning load-more on resets the footer to normal, even from no-more or error, which
			// is how paging restarts.
			mFooterView.setState(FooterView.STATE_NORMAL);
		}
	}

	/**
	 * Ends a load that is running; the footer goes back to "load more".
	 */
	public void stopLoadMore() {
		// An error or no-more state set during the load is kept.
		if (mFooterView.getState() == FooterView.STATE_LOADING) {
			mFooterView.setState(FooterView.STATE_NORMAL);
		}
	}

	public FooterView getFooterView() {
		return mFooterView;
	}

	private void startLoadMore() {
		int state = mFooterView.getState();
		if (!mEnablePullLoad || state == FooterView.STATE_LOADING || state == FooterView.STATE_NO_MORE) {
			return;
		}
		// Loading is set before the callback so that a synchronous onLoadMore calling stopLoadMore
		// ends in normal, and scroll events during the load cannot start a second one.
		mFooterView.setState(FooterView.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The end is reached when the footer row comes into view while the list has items. Only the
	 * normal state loads by itself; after an error the footer waits for a tap.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer: with 10 items it is 12, and first visible
		// 5 plus 7 visible reaches 12, so loading starts; with no items, 2 is not above 2.
		if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& mFooterView.getState() == FooterView.STATE_NORMAL) {
			startLoadMore();
		}
	}

	/**
	 * The footer row. States: 0 "load more", 2 loading, 3 load failed (tap to retry), 4 no more.
	 */
	public static class FooterView extends LinearLayout {
		public static final int STATE_NORMAL = 0;
		public static final int STATE_LOADING = 2;
		public static final int STATE_ERROR = 3;
		public static final int STATE_NO_MORE = 4;

		private int mState = STATE_NORMAL;
		private ProgressBar mProgressBar;
		private TextView mHintView;

		public FooterView(Context context) {
			super(context);
			View.inflate(context, AFResourceUtil.getLayoutId(context, "view_xlistview_footer"), this);
			mProgressBar = findViewById(AFResourceUtil.getId(context, "xlistview_footer_progressbar"));
			mHintView = findViewById(AFResourceUtil.getId(context, "xlistview_footer_hint_textview"));
			// Sets the hint text before the footer is first shown.
			setState(STATE_NORMAL);
		}

		public int getState() {
			return mState;
		}

		/**
		 * Any value is stored: an unlisted one shows the load-more text but is not STATE_NORMAL,
		 * so scrolling skips it while a tap still loads.
		 */
		public void setState(int state) {
			mState = state;
			mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
			String name;
			switch (state) {
				case STATE_LOADING:
					name = "af_hint_loading";
					break;
				case STATE_ERROR:
					name = "af_hint_load_failed";
					break;
				case STATE_NO_MORE:
					name = "af_hint_no_more";
					break;
				default:
					name = "af_hint_load_more";
					break;
			}
			mHintView.setText(AFResourceUtil.getStringId(getContext(), name));
		}
	}
}
