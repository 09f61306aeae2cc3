/*
 * Shows an update prompt for the running app, downloads the new package on request, and hands it
 * to the installer only when it matches the installed app. onCreate wires the views and buttons.
 * Tapping update starts HttpUtil.downloadFile, whose callbacks swap the buttons for a progress
 * bar, then dismiss the dialog and either install the file or report a failure. force_update
 * decides whether the user can back out before the download; once it starts, the dialog cannot be
 * cancelled.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.SizeUtil;
import com.zenvono.pay.view.TitleView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import pay.DeviceUtil;
import pay.HttpUtil;

/**
 * 游戏更新下载弹窗
 *
 */
public class GameUpdateDialog extends BaseDialog {
    Context mContext;
    /**
     * When true, onCreate hides the cancel button and makes the dialog non-cancelable.
     */
    boolean force_update;
    /**
     * ver fills the prompt text; downUrl must be an http or https URL or the update button does
     * nothing.
     */
    String ver, downUrl;
    private TitleView mTitleView;
    public GameUpdateDialog(Context context, String url, String ver, boolean force_update) {
        super(context);
       
        this.mContext = context;
        this.downUrl = url;
        this.ver = ver;
        this.force_update = force_update;
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, AFResourceUtil.getLayoutId(mContext, "dialog_game_update"), null);
        setContentView(view);
        final LinearLayout llContent = view.findViewById(AFResourceUtil.getId(mContext, "ll_update_content"));
        final TextView tv_update = view.findViewById(AFResourceUtil.getId(mContext, "tv_update"));
        String appName = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
        // The format string receives the app's label first and the version second, in that order.
        String updateText = String.format(mContext.getResources().getString(AFResourceUtil.getStringId(mContext, "anfan_update_txt")), appName, ver );
        tv_update.setText(updateText);
        mTitleView = view.findViewById(AFResourceUtil.getId(mContext, "title_view"));
        mTitleView.setTitleText(AFResourceUtil.getStringId(mContext, "af_update_game"));
        mTitleView.setIvBackGone(true);
        final Button btnUpdate = view.findViewById(AFResourceUtil.getId(mContext, "btn_update"));
        final Button btnCancel = view.findViewById(AFResourceUtil.getId(mContext, "btn_cancel"));
        // The bar and the text view built below are attached to llContent only in onDownloadStart;
        // a max of 100 matches the percentages reported by onDownloading.
        final ProgressBar pb =  new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        pb.setProgressDrawable(mContext.getResources().getDrawable(AFResourceUtil.getDrawableId(mContext, "af_progressbar_horizontal")));
        pb.setMax(100);
        final TextView tvUpdate = new TextView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, DeviceUtil.dip2px(mContext, 15));
        tvUpdate.setLayoutParams(lp);
        tvUpdate.setGravity(Gravity.CENTER);
        tvUpdate.setTextColor(Color.parseColor("#ff000000"));
        tvUpdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // A touch outside never closes the dialog; with force_update the back key is ignored too,
        // otherwise both the back key and the cancel button dismiss it.
        setCanceledOnTouchOutside(false);
        if(force_update){
            btnCancel.setVisibility(View.GONE);
            setCancelable(false);
        }else {
            setCancelable(true);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other scheme makes the tap do nothing, with no message shown.
                if (!URLUtil.isHttpUrl(downUrl) && !URLUtil.isHttpsUrl(downUrl))
                    return;
                tv_update.setVisibility(View.GONE);
                final String update = ZenvoNoPaySDK.getString("af_update_progress");
                tvUpdate.setText(update + "0%");
                // Disabling the button keeps a second tap from starting another download before
                // onDownloadStart hides it.
                btnUpdate.setClickable(false);
                HttpUtil.downloadFile(downUrl, new HttpUtil.DownloadListener() {
                    @Override
                    public void onDownloadStart() {
                        // From here the back key cannot close the dialog even without
                        // force_update, so the download cannot be abandoned through the dialog.
                        setCancelable(false);
                        btnUpdate.setVisibility(View.GONE);
                        btnCancel.setVisibility(View.GONE);
                        // The progress views join the layout only once a download is running;
                        // SizeUtil then fixes the bar height at 12dp.
                        llContent.addView(tvUpdate);
                        llContent.addView(pb);
                        SizeUtil.setLayoutHeight(pb, SizeUtil.dip2px(mContext, 12));
                        if(!llContent.isShown()) llContent.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onDownloadSuccess(File file) {
                        // The dialog closes before the check, so the toast or the installer
                        // appears over whatever lies underneath.
                        dismiss();
                        // A file that is not a parseable package for this app, or is signed
                        // differently, is reported as a failed download and is not installed.
                        if (!matchesInstalledApp(file)) {
                            Toast.makeText(mContext, ZenvoNoPaySDK.getString("af_download_failed"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(mContext, ZenvoNoPaySDK.getString("af_download_succ"), Toast.LENGTH_SHORT).show();
                        AppUtil.installApk(mContext, file);
                    }
                    @Override
                    public void onDownloadFail() {
                        dismiss();
                        Toast.makeText(mContext, ZenvoNoPaySDK.getString("af_download_failed"), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onDownloading(int process) {
                        // process is expected in 0..100; for 42 the bar sits at 42 of 100 and the
                        // text reads the progress label followed by 42%.
                        pb.setProgress(process);
                        tvUpdate.setText(update + process + "%");
                    }
                });
            }
        });
    }
    
    /**
     * Returns true only when the downloaded archive has this app's package name and exactly the
     * same set of signing certificates as the installed copy.
     */
    private boolean matchesInstalledApp(File file) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // getPackageArchiveInfo returns null for a file it cannot parse, which counts as a
            // mismatch.
            if (archive == null || !mContext.getPackageName().equals(archive.packageName)) return false;
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = archive.signatures, b = installed.signatures;
            // An archive with no signatures is rejected, even though two empty sets would compare
            // equal.
            if (a == null || b == null || a.length == 0) return false;
            // Sets make order irrelevant: {A,B} matches {B,A}, but {A,B} against an installed {A}
            // does not.
            return new HashSet<Signature>(Arrays.asList(a)).equals(new HashSet<Signature>(Arrays.asList(b)));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void show() {
        super.show();
        LogUtil.e(getTag(), "游戏更新时，所有的页面杀死");
        BaseActivity.finishAll(); 
    }
}
