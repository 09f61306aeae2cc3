/*
 * Lists the current user's sub-accounts and lets the user switch to one, create another or leave
 * the current account. onCreateView builds the list, adapter and two footer views, then calls
 * refreshData. refreshData fills the adapter and moves the EmptyView through its start, success,
 * no-data or fail states. Tapping a row leads to changSonAccount's confirm dialog, and the create
 * button calls createSonAcccount. The allowed account count is saved to SDKConfig by refreshData
 * and read back by both footer checks.
 */
package com.zenvono.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.adapter.SonAccountAdapter;
import com.zenvono.pay.dialog.CommonDialog;
import com.zenvono.pay.entity.SonAccount;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.OnDialogClickListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import pay.DeviceUtil;

/**
 * 类用途：切换子账号
 */
public class SonAccountActivity extends BaseActivity implements EmptyView.NetErrorClickListener,AdapterView.OnItemClickListener{
	private static final String TAG = "SonAccountActivity";
	/**
	 * Package name of a helper app; when DeviceUtil reports it is not installed, refreshData adds
	 * the banner footer, and tapping the banner opens the download URL in a browser.
	 */
	private final String HELPER_PACKGE_NAME="com.game.alarm";
	private ListView mSonAccountlv;
	private SonAccountAdapter mAdapter;
	private List<SonAccount> mList ;
	private EmptyView emptyView;
	private Button btnCreateSonAccount;
	private Button btnLogoutTraffic;
	/**
	 * Read once when the activity object is created; onItemClick compares rows against its sub
	 * nickname and changSonAccount writes the chosen id into it.
	 */
	UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
	private LinearLayout llfooter;
	private ImageView ivSubAccountBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerBackgroundWhite();
	}

	@Override
	protected void bindListener() {

	}

	@Override
	public String getAnfanTitle() {
		return ZenvoNoPaySDK.getString("anfan_change_account");
	}

	@Override
	public View onCreateView() {
		View contentView = getLayoutInflater().inflate(AFResourceUtil.getLayoutId(this, "activity_son_account"), null);
		mSonAccountlv = contentView.findViewById(AFResourceUtil
				.getId(this, "anfan_list"));
		emptyView = contentView.findViewById(AFResourceUtil.getId(this, "empty"));
		emptyView.setEmptyText(ZenvoNoPaySDK.getString("af_sub_id"));
		emptyView.setNetErrorListener(this);
		// This list is handed to the adapter, and the footer checks in refreshData and
		// createSonAcccount read its size after addData calls.
		mList = new ArrayList<SonAccount>();
		mAdapter = new SonAccountAdapter(this, mList);
		mSonAccountlv.setAdapter(mAdapter);
		// The create button lives in this footer, which is inflated against the list without being
		// attached; only refreshData adds it, and only while below the limit.
		llfooter = (LinearLayout)getLayoutInflater().inflate(AFResourceUtil.getLayoutId(this, "item_son_account_footer"), mSonAccountlv,
				false);
		btnCreateSonAccount = llfooter.findViewById(AFResourceUtil.getId(this, "btn_create_son_account"));
		btnLogoutTraffic = (Button) findViewByName(contentView, "btn_logout_traffic");
		btnCreateSonAccount.setOnClickListener(this);
		btnLogoutTraffic.setOnClickListener(this);
		mSonAccountlv.setOnItemClickListener(this);

		ivSubAccountBanner = (ImageView)getLayoutInflater().inflate(AFResourceUtil.getLayoutId(this,
				"footer_son_account"),mSonAccountlv,false);
		ivSubAccountBanner.setOnClickListener(this);
		refreshData();
		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Footer rows follow the data rows, so any position past the last account (with 3
		// accounts, position 3 or later) is a footer tap and is ignored here.
		if (position>mList.size()-1){
			return;
		}
		SonAccount account = mAdapter.getItem(position);
		// Tapping the account already in use does nothing; the match is by name against the user's
		// sub nickname.
		if (account.getName().equals(userInfo.getSub_nickname())){
			return;
		}
		// Accounts with status 1 cannot be selected.
		if (account.getStatus()==1){
			return;
		}
		changSonAccount(account.getId());
	}

	@Override
	protected void onMyClick(View v) {
		if (v==btnCreateSonAccount){
			createSonAcccount();
		}else if (v==btnLogoutTraffic){
			exiTraffic();
		}else if (v==ivSubAccountBanner){
			AppUtil.openBrowser(this, SDKConfig.getDownloadAPKUrl());
		}
	}

	@Override
	public void onNetErrorClick(View v) {
		// Retry from the EmptyView error state: shows the loading state again and refetches.
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
		refreshData();
	}

	/**
	 * Fetches the sub-account list; code 1 means the body holds allow_num and a data array, while
	 * any other code or a parse error ends in the fail state.
	 */
	protected void refreshData() {
		ApiClient.getInstance().getSonAccounts(SonAccountActivity.this, new UserResponse(SonAccountActivity.this) {
			@Override
			public void beginOnNetWork() {
				emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
			}

			@Override
			public void failedOnError(int code, String error) {
				emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_FAIL);
			}

			@Override
			public void succeedOnResponse(int code, String message) {
				if (code==1){
					try {
						JSONObject json = new JSONObject(message);
						int allow_num = json.getInt("allow_num");//最大子账号数量
						// Stored in SDKConfig so that createSonAcccount later compares the count
						// against the same limit.
						SDKConfig.setAllowSubNum(allow_num);
						JSONArray jsonArray = json.getJSONArray("data");
						if (jsonArray!=null&&jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								SonAccount account = SonAccount.newWithJson(jsonArray
										.getJSONObject(i));
								if (account != null) {
									mAdapter.addData(account);
								}
							}
							// The create footer appears only while there is room: with allow_num 5
							// and 3 accounts it is added, with 5 accounts it is not; the false
							// argument makes it unselectable.
							if (mList.size()<SDKConfig.getAllowSubNum()){
								mSonAccountlv.addFooterView(llfooter, null, false);
							}
							if (!DeviceUtil.isAppInstalled(SonAccountActivity.this.getActivity(), HELPER_PACKGE_NAME)){
								mSonAccountlv.addFooterView(ivSubAccountBanner);
							}
							mAdapter.notifyDataSetChanged();
							emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
						} else {
							emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed body goes to this callback's own failedOnError, which sets
						// the fail state.
						failedOnError(code, new StringBuilder("Json").append(ZenvoNoPaySDK.getString("af_parse_exception")).toString());
					}
				}else {
					emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_FAIL);
				}
			}
		});
	}

	/**提示退出流量账号**/
	public void exiTraffic(){
		// Only affirm calls changeAccount, and the dialog is shown only if the activity reports
		// itself available.
		final CommonDialog changeDialog = new CommonDialog(getActivity(), null,
				ZenvoNoPaySDK.getString("af_cancel"), ZenvoNoPaySDK.getString("af_affirm"));
		changeDialog.setContentChar(getString("son_account_exit"));
		changeDialog.setOnDialogClickListener(new OnDialogClickListener() {
			@Override
			public void OnAffirmListener() {
				changeDialog.dismiss();
				ZenvoNoPaySDK.getInstance().changeAccount(getActivity());
			}

			@Override
			public void OnCancelListener() {
				changeDialog.dismiss();
			}
		});
		if (getActivity().activityIsAvailable()){
			changeDialog.show();
		}
	}

	/**提示切换子账号**/
	public void changSonAccount(final String subId){
		final CommonDialog changeDialog = new CommonDialog(getActivity(), null,
				ZenvoNoPaySDK.getString("af_no"), ZenvoNoPaySDK.getString("af_yes"));
		changeDialog.setContentChar(getString("son_account_change_hint"));
		changeDialog.setOnDialogClickListener(new OnDialogClickListener() {
			@Override
			public void OnAffirmListener() {
				changeDialog.dismiss();
				// The chosen id is stored before the activities are closed and the listener is
				// notified, so it is already set when onChangeUser runs.
				userInfo.setSwitchSubId(subId);
				BaseActivity.finishAll();
				if(ZenvoNoPaySDK.getInstance().getSdkListener() != null){
					ZenvoNoPaySDK.getInstance().getSdkListener().onChangeUser();
				}
			}

			@Override
			public void OnCancelListener() {
				changeDialog.dismiss();
			}
		});
		if (getActivity().activityIsAvailable()){
			changeDialog.show();
		}
	}

	/**
	 * Requests a new sub-account; on code 1 the body is parsed as a single account and appended,
	 * otherwise the server message or a parse error is shown as a toast.
	 */
	private void createSonAcccount() {
		ApiClient.getInstance().createSonAccount(SonAccountActivity.this, new UserResponse(SonAccountActivity.this) {
			@Override
			public void failedOnError(int statusCode, String errorMsg) {
				SonAccountActivity.this.showShortToast(errorMsg);
			}
			@Override
			public void beginOnNetWork() {

			}
			@Override
			public void succeedOnResponse(int code, String message) {
				if (code==1){
					try {
						JSONObject json = new JSONObject(message);
						SonAccount account = SonAccount.newWithJson(json);
						if (account!=null){
							mAdapter.addData(account);
							mAdapter.notifyDataSetChanged();
							// Reaching the limit removes the create footer: with allow_num 5 and 4
							// accounts, the fifth account triggers the removal.
							if (mList.size()==SDKConfig.getAllowSubNum()){
								mSonAccountlv.removeFooterView(llfooter);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						failedOnError(code, new StringBuilder("Json").append(ZenvoNoPaySDK.getString("af_parse_exception")).toString());
					}
				}else {
					SonAccountActivity.this.showShortToast(message);
				}
			}
		});
	}
}
