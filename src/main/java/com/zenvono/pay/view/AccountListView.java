/*
 * A ListView of saved accounts in which each row is a ClearTextView showing the account's mobile
 * number, or its username when the mobile is empty. Callers set the listeners, then call
 * setAccountData, which builds the adapter over the shared mUsers list. The adapter reads that
 * same list, so any change to mUsers followed by notifyDataSetChanged redraws the rows. Tapping a
 * row's clear icon asks for confirmation, then removes the account from the list and from UserDao.
 * Tapping elsewhere on the row passes the UserInfo to the item-click listener.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.dialog.CommonDialog;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountListView extends ListView {

	protected static final String TAG = "AccountListView";

	Context mContext;

	OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(UserInfo user);
	}

	public interface OnDataEmptyListener {
		void onDataEmpty();
	}

	public interface OnDeleteListener {
		void onDelete(List<UserInfo> userInfos, UserInfo user);
	}

	/**
	 * One list shared by this view and the adapter, because the adapter keeps this reference and
	 * does not copy it.
	 */
	List<UserInfo> mUsers = new ArrayList<UserInfo>();

	UserInfoAdapter mAdapter;

	/**
	 * Left padding for each row, set by setAccountData and applied again every time getView binds
	 * a row.
	 */
	int mLeftPadding;

	public AccountListView(Context context) {
		super(context);
		mContext = context;
	}

	public AccountListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Only setAccountData calls this, so mAdapter stays null until then; refreshUserData avoids it
	 * because mUsers is empty before the first setAccountData.
	 */
	private void init() {
		mAdapter = new UserInfoAdapter(mUsers);
		setAdapter(mAdapter);
	}

	private OnDataEmptyListener listener;
	private OnDeleteListener onDeleteListener;

	public OnDataEmptyListener getListener() {
		return listener;
	}

	public void setListener(OnDataEmptyListener listener) {
		this.listener = listener;
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		this.onDeleteListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private class UserInfoAdapter extends BaseAdapter {

		private List<UserInfo> userInfos;

		public UserInfoAdapter(List<UserInfo> userInfos) {
			this.userInfos = userInfos;
		}

		@Override
		public int getCount() {
			return userInfos.size();
		}

		@Override
		public UserInfo getItem(int position) {
			return userInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, AFResourceUtil.getLayoutId(mContext, "item_account"), null);
			}
			int padding = SizeUtil.dip2px(mContext, 10);

			// The item_account layout's root must be a ClearTextView or this cast throws.
			ClearTextView tv = (ClearTextView) convertView;
			tv.setPadding(mLeftPadding, padding, padding, padding);
			UserInfo user = getItem(position);
			// The same mobile-else-username rule as setAlertMsg, so the dialog names the account
			// the way the row shows it.
			tv.setText(TextUtils.isEmpty(user.getMobile())?user.getUsername():user.getMobile());

			convertView.setBackgroundColor(Color.parseColor("#e2c89b"));

			((ClearTextView) convertView).setOnClearClickListener(new ClearTextView.OnClearTextViewClickListener() {

				@Override
				public void onClearClick(boolean isClear) {
					// isClear is true only when ClearTextView saw the touch land on its clear-icon
					// area; any other release on the row is treated as a row click.
					if (isClear) {
						final CommonDialog delDialog = new CommonDialog(mContext, null, null, ZenvoNoPaySDK.getString("af_delete"));
						delDialog.setContentChar(setAlertMsg(userInfos.get(position)));
						delDialog.setOnDialogClickListener(new OnDialogClickListener() {
							@Override
							public void OnAffirmListener() {
								// Removes by the position captured when this row was bound, then
								// deletes the stored record by id and username.
								UserInfo user = userInfos.remove(position);
								String userId = user.getId();
								String userName = user.getUsername();
								UserDao.getInstance(mContext).removeUser(userId, userName);
								LogUtil.e(TAG, "点击删除了" + userId);
								mAdapter.notifyDataSetChanged();
								// onDeleteListener is called, when set, only while accounts remain;
								// deleting the last one fires only the empty listener.
								if (!userInfos.isEmpty() && onDeleteListener != null) {
									onDeleteListener.onDelete(userInfos, user);
								}
								if (userInfos.isEmpty() && listener != null) {
									listener.onDataEmpty();
								}
								delDialog.dismiss();
							}

							@Override
							public void OnCancelListener() {
								delDialog.dismiss();
							}
						});
						delDialog.show();
					} else {
						if (mOnItemClickListener != null) {
							// mUsers is the same list as userInfos, so this is the row's own
							// account.
							mOnItemClickListener.onItemClick(mUsers.get(position));
						}
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Builds the confirmation text as the grey tip, then the account name in orange-red, then a
	 * grey full-width question mark, and parses it with Html.fromHtml.
	 */
	private Spanned setAlertMsg(UserInfo user) {
		String name = "<font color=\"#ff3600\">";
		name += TextUtils.isEmpty(user.getMobile())?user.getUsername():user.getMobile();
		name += "</font>";

		String tip = "<font color=\"#999999\">";
		tip += ZenvoNoPaySDK.getString("af_"
				+ "delete_account_tip");
		tip += "</font>";

		String mark = "<font color=\"#999999\">";
		mark += "？";
		mark += "</font>";
		return Html.fromHtml(tip + name + mark);
	}

	/**
	 * Removes the first account whose username equals whichOne, then clears UserDao's pending
	 * removal id; user.getUsername() must not be null.
	 */
	public void refreshUserData(String whichOne) {
		if (mUsers.isEmpty()) {
			return;
		} else {
			for (UserInfo user : mUsers) {
				if (user.getUsername().equals(whichOne)) {
					// The break is needed: removing from mUsers inside the for-each and then
					// continuing would throw ConcurrentModificationException.
					mUsers.remove(user);
					break;
				}
			}
			mAdapter.notifyDataSetChanged();
			UserDao.getInstance(mContext).setRemoveUserId("");
		}

	}

	/**
	 * Each call builds a new adapter, but mUsers is not cleared, so the new data is appended to
	 * whatever the list already holds.
	 */
	public void setAccountData(List<UserInfo> data, int leftPadding) {
		init();
		mLeftPadding = leftPadding;
		mUsers.addAll(data);
		mAdapter.notifyDataSetChanged();
	}

}
