/*
 * Shows a popup sized to an anchor view that shares one text through WeChat, QQ, SMS or the
 * clipboard. The constructor inflates the layout, wires every option to onClick and builds
 * share_txt by formatting SHARE_TXT with the app label and SDKConfig.getShareUrl(). The WeChat and
 * QQ options ask PackageManager for an ACTION_SEND text activity in a fixed package and launch the
 * first match explicitly; QQ tries a second package before giving up with a toast. A touch
 * released above the pop_layout view dismisses the popup.
 */
package com.zenvono.pay.dialog;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private LinearLayout ll_weixin;
    private LinearLayout ll_qq;
    private LinearLayout ll_dx;
    private LinearLayout ll_copy;
    private ImageView iv_close;
    private View mMenuView;
    private Context mContext;
    private View anchor;
    private String share_txt;
    /**
     * Static, so the string is read once when the class is first initialized and is then formatted
     * with two arguments per instance.
     */
    private static final String SHARE_TXT = ZenvoNoPaySDK.getString("af_share_text");

    @SuppressLint("InflateParams")
    public SharePopupWindow(Context context, View anchor) {
        super(context);
        mContext = context;
        this.anchor = anchor;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(AFResourceUtil.getLayoutId(context, "ppw_sharesdk"), null);
        ll_weixin = mMenuView.findViewById(AFResourceUtil.getId(context, "ll_weixin"));
        ll_qq = mMenuView.findViewById(AFResourceUtil.getId(context, "ll_qq"));
        ll_dx = mMenuView.findViewById(AFResourceUtil.getId(context, "ll_dx"));
        ll_copy = mMenuView.findViewById(AFResourceUtil.getId(context, "ll_copy"));
        iv_close = mMenuView.findViewById(AFResourceUtil.getId(context, "iv_close"));
        iv_close.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_dx.setOnClickListener(this);
        ll_copy.setOnClickListener(this);
        setContentView(mMenuView);
        // The size comes from the anchor at construction time, so an anchor that has not yet been
        // laid out gives a width and height of 0.
        setWidth(this.anchor.getWidth());
        setHeight(this.anchor.getHeight());
        // Lets the popup extend past the screen edges instead of being clamped inside them.
        setClippingEnabled(false);
        share_txt = String.format(SHARE_TXT, getApplicationName(context), SDKConfig.getShareUrl());
        // Focusable so the popup receives key and touch input, including the back key.
        setFocusable(true);
        Drawable drawable = mContext.getResources().getDrawable(AFResourceUtil.getDrawableId(mContext, "bg_ppw_share"));
        setBackgroundDrawable(drawable);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With pop_layout at top 300, a release at y 100 dismisses the popup, while one at
                // y 400 does not. The listener returns true for every event, so it consumes all
                // touches on the root view.
                View popLayoutView = mMenuView.findViewById(AFResourceUtil.getId(mContext, "pop_layout"));
                int height = popLayoutView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    void copy() {
        AppUtil.copy(share_txt, mContext);
        Toast.makeText(mContext,ZenvoNoPaySDK.getString("af_copy2"),Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the app's label, or "" if the lookup throws, including a ClassCastException when the
     * label is not a String.
     */
    public String getApplicationName(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the first WeChat send-text activity; if none is installed, get(0) on the empty list
     * throws IndexOutOfBoundsException.
     */
    public ResolveInfo getShareApps(Context mContext) {
        List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.setPackage("com.tencent.mm");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/*"); // 分享文本

        PackageManager mPackageManager = mContext.getPackageManager();
        List<ResolveInfo> mAllShareApps = mPackageManager.queryIntentActivities(intent, 0);
        return mAllShareApps.get(0);
    }


    @Override
    public void onClick(View v) {
        // Each option is matched by identity against the views found in the constructor.
        if (ll_dx == v) {
            shareToDx();
        } else if (ll_weixin == v) {
            shareToWeixin();
        } else if (ll_qq == v) {
            shareToQq();
        } else if (ll_copy == v) {
            copy();
        } else if (iv_close == v) {
            dismiss();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting the activity from a Context that is not an Activity.
     */
    void openQQ(ComponentName componentName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(componentName);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, share_txt);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * The sms: URI with an sms_body extra opens a messaging app with the text filled in; unlike
     * the WeChat and QQ paths, no resolution check is made before startActivity.
     */
    void shareToDx() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SENDTO);
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
        sendIntent.putExtra("sms_body", share_txt);
        sendIntent.setData(Uri.parse("sms:"));
        mContext.startActivity(sendIntent);
    }

    void shareToQq() {

        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.setPackage("com.tencent.mobileqq");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/*"); // 分享文本
        PackageManager mPackageManager = mContext.getPackageManager();
        List<ResolveInfo> mAllShareApps = mPackageManager.queryIntentActivities(intent, 0);
        // The first matching activity becomes an explicit component, so no chooser is shown.
        if (mAllShareApps != null && !mAllShareApps.isEmpty()) {
            openQQ(new ComponentName("com.tencent.mobileqq", (mAllShareApps.get(0).activityInfo.name)));
        } else {
            // 尝试旁路

            intent.setPackage("com.tencent.minihd.qq");
            // Reuses the same intent with only the package changed to the second QQ package.
            mAllShareApps = mPackageManager.queryIntentActivities(intent, 0);
            if (mAllShareApps != null && !mAllShareApps.isEmpty()) {
                openQQ(new ComponentName("com.tencent.minihd.qq", (mAllShareApps.get(0).activityInfo.name)));
            } else {
                Toast.makeText(mContext, ZenvoNoPaySDK.getString("af_not_find_qq"), Toast.LENGTH_SHORT).show();
            }
        }

    }

    void shareToWeixin() {

        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.setPackage("com.tencent.mm");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/*"); // 分享文本

        PackageManager mPackageManager = mContext.getPackageManager();
        List<ResolveInfo> mAllShareApps = mPackageManager.queryIntentActivities(intent, 0);
        // Mirrors openQQ, but with the WeChat package; the toast is shown only when no activity
        // matches.
        if (mAllShareApps != null && !mAllShareApps.isEmpty()) {
            Intent intent2 = new Intent(Intent.ACTION_SEND);
            intent2.setComponent(new ComponentName("com.tencent.mm", (mAllShareApps.get(0).activityInfo.name)));
            intent2.setType("text/*");
            intent2.putExtra(Intent.EXTRA_TEXT, share_txt);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent2);
        } else {
            Toast.makeText(mContext, ZenvoNoPaySDK.getString("af_not_find_wechart"), Toast.LENGTH_SHORT).show();
        }
    }

    public void show(View view) {
        LogUtil.e("ddd", anchor.getBottom() + "bottom");
        // With BOTTOM gravity, y is an offset up from the screen bottom, so a height of 1920 and
        // an anchor bottom of 1500 give 420, which puts the popup's bottom at 1500. getBottom is
        // relative to the anchor's parent, so this lines up with the anchor only when that parent
        // starts at the top of the screen.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, mContext.getResources().getDisplayMetrics().heightPixels - anchor.getBottom());
    }

}
