/*
 * Fetches a list of announcements for an activity, turns each JSON entry into a Notice and walks
 * them in order with one iterator kept on the singleton. requestNotice builds the list and shows
 * the first entry. showNoticeDialog handles one entry and then either leaves the advance to the
 * dismiss listener of the dialog it stored in dialogActivity, or moves on itself. The image path
 * fills dialogActivity before its download finishes, so the listener can be attached to a dialog
 * that is not yet shown. A new request replaces the iterator that pending listeners read.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.dialog.ImageNoticeDialog;
import com.zenvono.pay.dialog.NoticeDialog;
import com.zenvono.pay.entity.Notice;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.ImageDownloaderNoCache;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.SizeUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;

import pay.DeviceUtil;

/**
 * Singleton that fetches announcements and shows them one after another; the next notice appears
 * when the current text or image dialog closes, however it closes.
 */
public class NoticeMgr {
    protected static final String TAG = "NoticeMgr";
    private static final String ACTION_NOTICE = "user/announcement";
    /**
     * Shared cursor over the current notices; every chaining path calls hasNext or next on this
     * field, so requestNotice must have set it before showNoticeDialog runs.
     */
    Iterator<Notice> iterator;
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    public static NoticeMgr instance = new NoticeMgr();
    /**
     * Dialog of the notice being handled; only text and image notices set it.
     */
    private Dialog dialogActivity;

    /**
     * Static, so each getInstance call overwrites it for every holder of the singleton.
     */
    private static UserInfo userInfo;
    private ArrayList<Notice> notices;

    private NoticeMgr() {
    }

    public static NoticeMgr getInstance() {
        // Reread on every call, so the field follows the SDK's current user.
        userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
        return instance;
    }

    /**
     * Failures only log: a failed request, a code other than 1, empty data or a JSON parse error
     * show nothing and leave the iterator as it was.
     */
    public void requestNotice(final Activity act) {
        ApiClient.getUserApi().requestAnnouncement(act,new RequestCallback<String>(){
            @Override
            public void succeedOnResult(String result) {
                LogUtil.i(TAG, "获取" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    String data = json.getString("data");
                    if (code == 1) {
                        // isDataEmpty judges the raw string before parsing, so an empty payload
                        // ends here.
                        if(AppUtil.isDataEmpty(data))return;
                        JSONArray jsonArray = new JSONArray(data);
                        if (jsonArray.length() > 0) {

                            // A fresh list for each response; the iterator created below is the
                            // only cursor into it.
                            notices = new ArrayList<Notice>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Notice notice = Notice.dataFormat(jsonArray.getJSONObject(i));

                                // Entries that Notice.dataFormat turns into null are dropped, so
                                // three entries with one unreadable give a list of two.
                                if (notice != null) {
                                    notices.add(notice);
                                }
                            }
                            // If every entry was dropped, no iterator is created and nothing is
                            // shown.
                            if (!notices.isEmpty()) {
                                iterator = notices.iterator();
                                // The first notice starts the chain; later ones are reached from
                                // showNoticeDialog itself.
                                showNoticeDialog(iterator.next(),act);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedOnError(int errorCode, String error) {
                LogUtil.i(TAG, "获取" + error);
            }

            @Override
            public void beginOnNetWork() {

            }
        });
    }

    /**
     * show_times of 0 shows the notice without a check, and any other value asks
     * AppUtil.showActivity first. aType 1 is a text dialog, 2 an image dialog and 3 a web page;
     * any other aType shows nothing and moves on. Each skipped notice recurses one call deeper.
     */
    public void showNoticeDialog(Notice notice, final Activity act) {
        // Cleared first, so a dialog from the previous notice cannot get a second listener or stop
        // the direct advance at the end.
        dialogActivity = null;
        int aType = notice.getaType();
        int show_times = notice.getShow_times();
        if (show_times == 0){
            switch (aType) {
                case 1:
                    dialogActivity = new NoticeDialog(act, notice);
                    // Returning while the activity is finishing skips both the show and the
                    // chaining step, so no later notice is reached from here.
                    if(act.isFinishing()) return;
                    dialogActivity.show();
                    break;
                case 2:
                    showImageNoticeDialog(act, notice);
                    break;
                case 3:
                    showH5Notice(act, notice);
                    break;
            }
        }else {
            // The key joins the notice id, the time from AppUtil.timeNowFormat and show_times with
            // commas; for id 7 and show_times 2 it reads 7,<time>,2.
            String n_id = notice.get_id()+","+(AppUtil.timeNowFormat())+","+ show_times;
            LogUtil.e(TAG,"n_id:"+n_id);
            // AppUtil.showActivity decides from that key; false skips the notice and the chain
            // moves on.
            boolean isShow = AppUtil.showActivity(act, n_id);
            if(isShow){
                switch (aType) {
                    case 1:
                        dialogActivity = new NoticeDialog(act, notice);
                        if(act.isFinishing()) return;
                        dialogActivity.show();
                        break;
                    case 2:
                        showImageNoticeDialog(act, notice);
                        break;
                    case 3:
                        showH5Notice(act, notice);
                        break;
                }
            }
        }
        // Chaining depends on the dismiss listener of the dialog this call stored in dialogActivity
        // (a cancel also dismisses). A skipped notice or a web page stores none, so the next
        // notice follows at once.
        if(dialogActivity!=null){
            dialogActivity.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Reads the field when the dismiss happens, so it follows whichever iterator
                    // is current at that time.
                    boolean hasNext = iterator.hasNext();
                    if(hasNext){
                        showNoticeDialog(iterator.next(),act);
                    }
                }
            });
        } else if (iterator.hasNext()) {
            showNoticeDialog(iterator.next(), act);
        }
    }

    private void showH5Notice(Activity act, Notice notice) {
        Intent intent = new Intent(act, WebActivity.class);
        // Same url and title extra keys that the image click passes to WebActivity.
        intent.putExtra("url", notice.getUrl());
        intent.putExtra("title", notice.getTitle());
        // The web notice is opened only while the activity is alive; the next notice follows it at
        // once.
        if(!act.isFinishing()) act.startActivity(intent);
    }

    /**
     * Builds the image dialog but shows it only after the image has loaded. On load failure
     * nothing is displayed and the next notice follows.
     */
    private void showImageNoticeDialog(Activity act, Notice notice) {
        LayoutInflater inflater = act.getLayoutInflater();
        // The layout and its iv_main and iv_close views are looked up by name through
        // AFResourceUtil at run time.
        ViewGroup imagedialog = (ViewGroup) inflater.inflate(AFResourceUtil.getLayoutId(act, "dialog_activity"), null);
        final ImageView img_pop_main = imagedialog.findViewById(AFResourceUtil.getId(act, "iv_main"));
        final ImageView iv_close = imagedialog.findViewById(AFResourceUtil.getId(act, "iv_close"));
        int imageHeight = 0;
        int imageWidth = 0;
        // Landscape sizes the image from 75% of the screen height and portrait from 90% of the
        // screen width; SizeUtil gives the other side. A 1080-pixel portrait width gives a width
        // of 972.
        int orientation = act.getResources().getConfiguration().orientation;
        if(orientation== Configuration.ORIENTATION_LANDSCAPE){
            imageHeight = (int) (DeviceUtil.getScreenHeight(act) * 0.75);
            imageWidth = SizeUtil.getProportionWidth(imageHeight);
        }else {
            imageWidth = (int) (DeviceUtil.getScreenWidth(act) * 0.9);
            imageHeight = SizeUtil.getProportionHeight(imageWidth);
        }
        LogUtil.e(TAG,"imageHeight:"+ imageHeight);
        LogUtil.e(TAG,"imageWidth:"+ imageWidth);
        final ImageNoticeDialog alertDialog = new ImageNoticeDialog(act);
        // Stored before the image loads, so showNoticeDialog attaches its dismiss listener to this
        // dialog.
        dialogActivity = alertDialog;
        // A touch outside the dialog does not close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The content field is passed as the image source; the listener decides whether the dialog
        // ever appears.
        ImageDownloaderNoCache.get(act).loadBitmap(notice.getContent(), img_pop_main, imageWidth, imageHeight, new ImageDownloaderNoCache.ImageLoadListener() {
            @Override
            public void success() {
                LogUtil.e(TAG,"图片加载成功");
                // While the activity is finishing, the dialog is never shown, so it never
                // dismisses and no later notice follows.
                if(!act.isFinishing()){
                    alertDialog.show();
                    // The inflated layout becomes the window content only after show().
                    alertDialog.getWindow().setContentView(imagedialog);
                    // Clears the downloader's listener once this image is on screen.
                    ImageDownloaderNoCache.get(act).setListener(null);
                }
            }

            @Override
            public void failure() {
                // The unshown dialog keeps its dismiss listener but never fires it, so this is the
                // only advance for a failed image.
                if (iterator.hasNext()) {
                    showNoticeDialog(iterator.next(), act);
                }
            }
        });

        img_pop_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, WebActivity.class);
                intent.putExtra("title", notice.getTitle());
                intent.putExtra("url", notice.getUrl());
                // The web page opens first; the dismiss that follows fires the listener that shows
                // the next notice.
                act.startActivity(intent);
                if (!act.isFinishing() && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The isShowing check skips a dialog that is not on
                                            // screen; a real dismiss advances the chain.
                                            if (!act.isFinishing() && alertDialog.isShowing()) {
                                                alertDialog.dismiss();
                                            }
                                        }
                                    }
        );
    }
}
