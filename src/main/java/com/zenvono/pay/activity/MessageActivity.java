/*
 * Shows the user's messages as a paged list, fetching five at a time from the message API into
 * mMsgList, which also backs the adapter, and moving page forward only after a non-empty
 * successful page. Tapping a row marks it read locally and lowers the float ball's unread count.
 * If the message was unread, the tap also reports the read to the server. A failed report
 * schedules a new attempt through mHandler every 500 ms until the server answers code 1, and
 * onDestroy clears any pending attempt. Type 1 messages open WebActivity with the URL, and type 2
 * open MessageDetailsActivity with the HTML content. The empty view shows the first page's state,
 * while later pages report through the list footer.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.adapter.MsgAdapter;
import com.zenvono.pay.entity.Msg;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import api.ApiClient;

public class MessageActivity extends BaseActivity implements XListView.IXListViewListener
        , AdapterView.OnItemClickListener, EmptyView.NetErrorClickListener {

    private static final String TAG = "MessageActivity";
    EmptyView emptyView;
    UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
    // -----初始化数据-----------

    private List<Msg> mMsgList;

    private MsgAdapter adapter;

    private XListView mLVMessage;

    // -----网络参数----
    private int page = 1;
    /**
     * Page size sent with each request; a returned list shorter than this is taken as the last
     * page.
     */
    private final int count = 5;
    /**
     * Most recently tapped message; setupRedMsg and its retries always report this one, so a retry
     * pending when another row is tapped reports the newer message instead.
     */
    private Msg mReadMsg;

    public final static String RED_ACTION = "user/message/read";
    public final static int SET_MESSAGE_READ_FAILED = 0xff;
    /**
     * Retry loop for read reports: each SET_MESSAGE_READ_FAILED message calls setupRedMsg again,
     * which may post another one on failure.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SET_MESSAGE_READ_FAILED) {
                setupRedMsg();
            }
        }
    };

    @Override
    protected void bindListener() {
        mLVMessage.setOnItemClickListener(this);
    }

    @Override
    public String getAnfanTitle() {
        return ZenvoNoPaySDK.getString("af_msg_center");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView() {
        View mRootView = getLayoutInflater().inflate(AFResourceUtil.getLayoutId(this,
                "activity_card"), null);
        mLVMessage = mRootView.findViewById(AFResourceUtil.getId(this, "anfan_list"));
        mLVMessage.setXListViewListener(this);
        emptyView = mRootView.findViewById(AFResourceUtil.getId(this, "empty_view"));
        emptyView.setNetErrorListener(this);
        emptyView.setEmptyText(ZenvoNoPaySDK.getString("af_msg"));
        mLVMessage.setEmptyView(emptyView);
        // Pull-to-refresh is off and onRefresh is empty, so new pages arrive only through
        // load-more or the empty view's error click.
        mLVMessage.setPullRefreshEnable(false);
        // The loading state is shown before the first request, which starts below with page 1.
        emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
        mMsgList = new ArrayList<Msg>();

        adapter = new MsgAdapter(this, mMsgList);
        mLVMessage.setAdapter(adapter);

        refreshData();
        return mRootView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a queued retry so no further read report is sent from the handler after the screen
        // closes.
        mHandler.removeMessages(SET_MESSAGE_READ_FAILED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the mMsgList index; a tap at position 0 would ask for
        // index -1 and throw.
        mReadMsg = mMsgList.get(position - 1);
        if (!mReadMsg.isRead()){
            // This local count hides the page-size field; for example an unread count of 3 becomes
            // 2, and 0 is left unchanged so it never goes negative.
            int count = FloatBallMgr.getInstance().getNewMessageCount();
            if (count > 0){
                FloatBallMgr.getInstance().setNewMessageCount(--count);
                FloatBallMgr.getInstance().setTipWithCount();
            }
        	// The server is told only for messages that were unread; already-read taps skip both
        	// the counter change and the request.
        	setupRedMsg();
        }
        // The flag is set locally whatever the server later answers, so the row shows as read even
        // if every report fails.
        mReadMsg.setRead(true);
        mMsgList.set(position -1, mReadMsg);
        if (mReadMsg.getType() == 1) {
            // 跳转
            Intent intent = new Intent(MessageActivity.this, WebActivity.class);
            intent.putExtra("url", mReadMsg.getUrl());
            intent.putExtra("title", mReadMsg.getTitle());
            startActivity(intent);
        } else if (mReadMsg.getType() == 2) {
            // 消息详情
            Intent intent = new Intent(MessageActivity.this, MessageDetailsActivity.class);
            intent.putExtra(MessageDetailsActivity.HTML, mReadMsg.getContent());
            intent.putExtra(MessageDetailsActivity.CONTENT_TITLE, mReadMsg.getTitle());
            startActivity(intent);
        }
        // The adapter is notified 500 ms after the tap, so the row's read state is redrawn only
        // after that delay.
        mLVMessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Fetches the page after the last loaded one; page was already advanced by the previous
        // success.
        emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
        refreshData();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onNetErrorClick(View v) {
        emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
        refreshData();
    }

    /**
     * 方法描述：获取消息列表数据
     */
    protected void refreshData() {
        ApiClient.messageApi().getMessageList(this, page, count, new UserResponse(this) {

            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void succeedOnResponse(int code, String data) {
                mLVMessage.stopLoadMore();
                LogUtil.e(TAG, "消息列表：" + data);
                try {
                    // Only code 1 is parsed; any other code counts as no data on page 1 and as a
                    // footer error on later pages.
                    if (code == 1) {
                        List<Msg> list = Msg.newInstanceWithJson(code, data);
                        if (list != null && list.size() > 0) {
                            emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
                            mMsgList.addAll(list);
                            adapter.notifyDataSetChanged();
                            // Example: page 1 returns 5 items, page becomes 2 and load-more stays
                            // on; had it returned 3, the footer would switch to no-more.
                            page++;
                            if (list.size() < count) {
                                mLVMessage.setPullLoadEnable(false);
                                mLVMessage.getFooterView().setState(XListView.FooterView.STATE_NO_MORE);
                            }
                        } else {
                            // An empty result on a later page happens when the previous page held
                            // exactly five items, and it ends paging there.
                            if (page == 1) {
                                emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
                            } else {
                                emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
                                mLVMessage.setPullLoadEnable(false);
                                mLVMessage.getFooterView().setState(XListView.FooterView.STATE_NO_MORE);
                            }
                        }
                    } else {
                        if (page == 1) {
                            emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
                        } else {
                            mLVMessage.getFooterView().setState(XListView.FooterView.STATE_ERROR);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parsing or UI errors are handled by the same path as a network failure.
                    failedOnError(0, data);
                }
            }

            @Override
            public void failedOnError( int code, String msg) {
                LogUtil.i(TAG, "s----没有消息数据");
                // Only the first page uses the empty view: with network it shows no data, without
                // network it shows the failure state; later pages mark the footer as errored.
                if (page == 1) {
                    if (AppUtil.isNetworkAvailable(MessageActivity.this)) {
                        emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
                    } else {
                        emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_FAIL);
                    }
                } else {
                    mLVMessage.getFooterView().setState(XListView.FooterView.STATE_ERROR);
                }
            }
        });
    }

    public void setupRedMsg() {
        // Nothing is sent until a row has been tapped.
        if (mReadMsg == null) return;
        ApiClient.messageApi().setMessageRead(this, mReadMsg.getId(), new RequestCallback<String>() {

            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void failedOnError(int code, String msg) {
                LogUtil.e(TAG, "上传服务器通知该消息已读失败,进行轮询处理");
                // Each failure queues another attempt in 500 ms, so a server that keeps failing is
                // retried until the activity is destroyed.
                mHandler.sendEmptyMessageDelayed(SET_MESSAGE_READ_FAILED, 500);
            }

            @Override
            public void succeedOnResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    LogUtil.e(TAG, "上传服务器通知该消息已读成功");
                    // Code 1 stops the retry loop; any other code or unparseable JSON is treated
                    // as a failure and retried.
                    if (code == 1) {
                        mHandler.removeMessages(SET_MESSAGE_READ_FAILED);
                    } else {
                        failedOnError(0, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failedOnError(0, "");
                }
            }
        });
    }

}
