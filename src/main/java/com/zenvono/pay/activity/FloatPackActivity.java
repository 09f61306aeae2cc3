/*
 * Lists float-menu packs using its own layout instead of the base container: onCreateView returns
 * null, so BaseActivity skips setContentView and initView sets the content. After the base
 * onCreate, initView binds the views and its own progress dialog, then initData queries packs for
 * the user id. On a response with code 1 the RecyclerView is filled, and tapping an item sets its
 * status to 3 and opens FloatPackDetailActivity. The back image, routed through
 * BaseActivity.onClick to onMyClick, calls showTip and then finishes.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.FloatMenu;
import com.zenvono.pay.R;
import com.zenvono.pay.adapter.FloatPackAdapter;
import com.zenvono.pay.entity.FloatPackBean;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.dialog.NovasProgressDialog;

import api.ApiClient;

public class FloatPackActivity extends BaseActivity {

    private RecyclerView rvPacks;
    private FloatPackAdapter mAdapter;
    private RelativeLayout mBackImg;
    /**
     * Stays empty, and is sent that way, when the SDK has no user info.
     */
    private String ucid = "";
    /**
     * Separate from the base class's dialog; the show/dismiss overrides below use this one.
     */
    private NovasProgressDialog loadingDialog;
    private FloatPackBean floatPacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();

    }

    private void initData() {
        if(ZenvoNoPaySDK.getInstance().getUserInfo()!=null){
            ucid  = ZenvoNoPaySDK.getInstance().getUserInfo().getId();
        }
        ApiClient.commonApi().queryFloatPacks(this, ucid, new RequestCallback<String>() {
            @Override
            public void beginOnNetWork() {
                // The base onClick-free loading hooks are overridden below, so this shows the
                // NovasProgressDialog.
                FloatPackActivity.this.showLoading();
            }

            @Override
            public void failedOnError(int status, String errorMsg) {
                FloatPackActivity.this.dismissLoading();
            }

            @Override
            public void succeedOnResult(String model) {
                FloatPackActivity.this.dismissLoading();
                floatPacks = FloatPackBean.getInstanceWithJson(model);
                LogUtil.i("..........",model+".....");
                if (floatPacks != null && floatPacks.code == 1) {
                    // A new layout manager and adapter are set on each successful response.
                    rvPacks.setLayoutManager(new LinearLayoutManager(FloatPackActivity.this, LinearLayoutManager.VERTICAL, false));
                    mAdapter = new FloatPackAdapter(FloatPackActivity.this,floatPacks);
                    rvPacks.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new FloatPackAdapter.OnItemClickListener() {
                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onItemClick(View view, int position) {
                            // Setting status to 3 before opening the detail means showTip below no
                            // longer counts this item.
                            floatPacks.data.list.get(position).status=3;
                            mAdapter.notifyDataSetChanged();
                            Intent intent = new Intent(FloatPackActivity.this,FloatPackDetailActivity.class);
                            // Title id and status are sent as strings; push time is passed as-is.
                            intent.putExtra("position",""+floatPacks.data.list.get(position).title_id);
                            intent.putExtra("time",floatPacks.data.list.get(position).push_time);
                            intent.putExtra("status",""+floatPacks.data.list.get(position).status);
                            startActivity(intent);

                        }
                    });
                }

            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_float_pack);
        mBackImg = findViewById(R.id.back_img);
        rvPacks = findViewById(R.id.rv_human_services);
        // This view is neither the base back nor close button, so BaseActivity.onClick passes its
        // clicks to onMyClick.
        mBackImg.setOnClickListener(this);
        loadingDialog = new NovasProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void dismissLoading() {
        if(activityIsAvailable() && loadingDialog.isShowing() && null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        if(activityIsAvailable() && null != loadingDialog) {
            loadingDialog.show();
        }
    }

    @Override
    public String getAnfanTitle() {
        // Null reaches the hidden base title's setText, which shows empty text.
        return null;
    }

    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    protected void onMyClick(View v) {
        if (v == mBackImg){
            showTip();
            finish();
        }
    }

    public void showTip(){
        if (floatPacks != null) {
            // Stops at the first pack with a status below 3 and sets the "Pack" tip once; e.g.
            // statuses [3, 1] set it at index 1, while [3, 3] set nothing.
            for (int i = 0; i <floatPacks.data.list.size() ; i++) {

                if(floatPacks.data.list.get(i).status<3) {
                    FloatMenu.getInstance().setFloatBallTip("Pack");
                    return;
                }
            }
        }
    }
}
