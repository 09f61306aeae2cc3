/*
 * Shows the detail of one floating-panel entry: it reads an id, a time and a status from the
 * launching Intent, fetches HTML content for that id and renders it in a WebView. initView must
 * run before initData, because the request callbacks use the views and the loading dialog that
 * initView creates. It reports type "3" for the id when the screen opens and type "4" when the
 * user taps the human-support row. That tap also opens an AIHelp conversation aimed at a human
 * agent, and whether the row shows depends on the gm_entrance value returned with the detail.
 */
package com.zenvono.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.R;
import com.zenvono.pay.entity.FloatPackDetailBean;
import com.zenvono.pay.view.NoScrollWebView;
import com.zenvono.pay.dialog.NovasProgressDialog;

import api.ApiClient;
import net.aihelp.config.ConversationConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.init.AIHelpSupport;

public class FloatPackDetailActivity extends BaseActivity {


    /**
     * Id sent with the detail request and with every problem report; initView replaces it with the
     * "position" extra, which is null if the Intent lacks that key.
     */
    private String titleId = "";
    private String time = "";

    private LinearLayout llHumanServices;

    //网页描述
    private NoScrollWebView webView;


    private String status ="";

    private TextView tv_time;
    private RelativeLayout mBackImg;


    /**
     * Last parsed response, reassigned on each successful request and null when the body cannot be
     * parsed.
     */
    private FloatPackDetailBean packDetail;

    private NovasProgressDialog loadingDialog;

    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }


    /**
     * The dialog is shown when the request begins and dismissed on both failure and success. Only
     * a parsed response with code 1 changes the screen; any other code, or an unparsable body,
     * leaves the page empty.
     */
    private void initData() {
        ApiClient.floatApi().getPackDetail(FloatPackDetailActivity.this, titleId, new RequestCallback<String>() {
            @Override
            public void beginOnNetWork() {
                showLoading();
            }

            @Override
            public void failedOnError(int code, String msg) {
                dismissLoading();
            }

            @Override
            public void succeedOnResult(String resultStr) {
                    dismissLoading();
                    packDetail = FloatPackDetailBean.getInstanceWithJson(resultStr);
                    if (packDetail != null && packDetail.code==1){
                        // A gm_entrance of 2 hides the human-support row, and any other value
                        // shows it.
                        if (packDetail.data.gm_entrance == 2){
                            llHumanServices.setVisibility(View.GONE);
                        }else {
                            llHumanServices.setVisibility(View.VISIBLE);
                        }
                        // The HTML is loaded as inline data with a null base URL, so relative
                        // links inside it have no page address to resolve against.
                        webView.loadDataWithBaseURL(null, packDetail.data.content, "text/html", "utf-8", null);
                    }
            }
        });

    }


    @Override
    protected void onMyClick(View v) {
        if (v == mBackImg) {
            finish();
        }
        // The report is sent before the conversation opens and is not waited on.
        if (v == llHumanServices) {
            problem("4");
            ConversationConfig.Builder builder = new ConversationConfig.Builder();
            //人工客服
            builder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
            AIHelpSupport.showConversation(builder.build());
        }

    }

    private void initView() {
        setContentView(R.layout.activity_float_pack_detail);
        // Extras are read before the type "3" report below, so that report carries the id from
        // this Intent.
        titleId = getIntent().getStringExtra("position");
        time = getIntent().getStringExtra("time");
        status = getIntent().getStringExtra("status");

        mBackImg = findViewById(R.id.back_img);
        tv_time = findViewById(R.id.tv_time);
        webView = findViewById(R.id.webView);
        problem("3");
        tv_time.setText(time);
        llHumanServices = this.findViewById(R.id.ll_human_services);
        mBackImg.setOnClickListener(this);
        llHumanServices.setOnClickListener(this);
        loadingDialog = new NovasProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(true);
        webView.getSettings().setJavaScriptEnabled(true);
        //设置缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持js打开新的窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLoadWithOverviewMode(false);
        //启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        //页面比例
        webView.getSettings().setTextZoom(100);
        // A download started by the page is handed to whichever app handles ACTION_VIEW for that
        // URL; nothing is downloaded inside this screen.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri downloadUrl = Uri.parse(url);
                //直接调系统浏览器下载
                Intent downloadIntent = new Intent(Intent.ACTION_VIEW, downloadUrl);
                startActivity(downloadIntent);
            }
        });

    }

    /**
     * All three callbacks are empty, so a failed report is ignored and nothing on screen changes.
     */
    private void problem(String type) {
        ApiClient.floatApi().reportProblem(FloatPackDetailActivity.this, titleId, type, new RequestCallback<String>() {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void failedOnError(int code, String msg) {
            }

            @Override
            public void succeedOnResult(String resultStr) {
            }
        });
    }

    @Override
    public void dismissLoading() {
        // Dialog calls are skipped when activityIsAvailable reports false, because a network
        // callback can arrive after the screen has closed.
        if (activityIsAvailable()) {
            if (loadingDialog.isShowing() && loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showLoading() {
        if (activityIsAvailable()) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }
}
