/*
 * Hosts a WebView that loads an SDK page, lets that page call back through a JavaScript bridge
 * named "sdk", and turns those calls into login, payment and navigation results. onCreateView
 * builds and configures the WebView and its clients, and onCreate then reads the intent extras and
 * starts loading. Bridge methods run off the main thread, so they pass work to mHandler or
 * runOnUiThread. pageUrl, updated on every page start, decides whether the bridge hands out the
 * token or accepts a login. Page file inputs go through mHandler to a camera-or-gallery dialog,
 * and onActivityResult returns the chosen image to the stored WebView callback.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.engine.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.FileManager;
import com.zenvono.pay.utils.FileUtil;
import com.zenvono.pay.utils.IntentUtils;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ObjectStore;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.pay.utils.WebViewUtil;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import network.UrlBuilder;
import pay.DeviceUtil;
import pay.HttpUtil;

/**
 * WEB显示界面
 */
public class WebActivity extends BaseActivity {

    /**
     * onCreateView appends this suffix, followed by DeviceUtil.version, to the WebView's default
     * user agent.
     */
    public static final String USER_AGENT           = "/examplepay_mobile_android_sdk";
    public static final String TAG                  = WebActivity.class.getSimpleName();

    /**
     * Keys for intent extras this activity reads; USER is instead the Bundle key that carries the
     * UserInfo inside a GO_LOGIN message.
     */
    public static final String TITLE                = "title";
    public static final String URL                  = "url";
    public static final String HTML                 = "html";
    public static final String INVITE               = "INVITE";
    public static final String FINISH_ONE           = "finish_one";
    public static final String USER                 = "user";
    public static final String STORED_PAY_RESULT_OBJ = "store_pay_result_obj";

    /**
     * mHandler message codes; GO_FUNCTION is public so other code can send it with a method name
     * in msg.obj.
     */
    private static final int UPLOAD_IMAGE   = 2;
    private static final int GO_LOGIN       = 120;
    public  static final int GO_FUNCTION    = 255;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static final int REQ_CAMERA     = 2;
    private static final int REQ_CHOOSE     = 3;
    public static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Name under which the bridge object is exposed, so page scripts reach it as window.sdk.
     */
    private static final String INTERFACE_NAME = "sdk";

    /** 用户回调 */
    ZenvoNoSDKListener loginCallback = ZenvoNoPaySDK.getInstance().getSdkListener();

    /** 是否是赠送币使用 */
    private boolean invite_gift = false;

    /** 支付回调 */
    ZenvoNoSDKListener payCallback = ZenvoNoPaySDK.getInstance().getSdkListener();

    /**
     * Looked up from ObjectStore in onCreate; when set, payResult forwards to it and the back key
     * does not report a cancel.
     */
    private WebPayResult mWebPayResult;

    private String userRecommendTitle;

    /**
     * Captured when the activity object is built; setLogin updates the SDK singleton, not this
     * field, so requestToken keeps using this user.
     */
    UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
    WebView mWebView;

    private ProgressBar mPB;

    private boolean isReceiveWebTitle;
    /**
     * Target of the current image pick: a timestamped .jpg under FileManager.appTempFile, reset by
     * each selectImage call and reused to store the final bitmap.
     */
    String imagePaths;
    /** sd卡是否存在 */
    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    /**
     * Camera/gallery chooser; openCamera and chosePic remove its dismiss listener before leaving
     * it.
     */
    AlertDialog dialog;
    /**
     * Pending WebView file callbacks, single and multi; uploadImage answers whichever is set and
     * then clears it, so each is answered once.
     */
    ValueCallback<Uri[]> mUploadMessages;//多选回调
    ValueCallback<Uri> mUploadMessage;
    /** 主框架当前页面的地址：令牌与登录只交给SDK自己主机的页面 */
    private volatile String pageUrl;

    @Override
    public String getAnfanTitle() {
        // Returns the title extra for the title bar. The user-agreement title also hides the
        // back-to-game control, the recommend title becomes an empty string, and any other value,
        // including null, is returned unchanged.
        String anfanTitle = getIntent().getStringExtra("title");
        if (getString("user_agreement_title").equals(anfanTitle)) {
            setAnfanBackGameVisibility(false);
        } else if (
                getString("user_recommend").equals(anfanTitle)){
            anfanTitle = "";
        }

        return anfanTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null here; a missing STORED_PAY_RESULT_OBJ gives key 0 and a
        // missing INVITE gives false.
        int key = getIntent().getExtras().getInt(STORED_PAY_RESULT_OBJ);
        invite_gift = getIntent().getExtras().getBoolean(INVITE);
        mWebPayResult = (WebPayResult) ObjectStore.get(key);

        setContainerBackgroundWhite();

        // mWebView must already have been assigned by onCreateView, or this line throws.
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // Seeding pageUrl with the launch URL lets isSdkPage answer before the first onPageStarted
        // fires.
        pageUrl = getIntent().getStringExtra(URL);
        WebViewUtil.loadUrl(this,mWebView);
        WebViewUtil.loadDataUrl(this,mWebView);
        setupThirdLoginBack();

    }

    /**
     * 设置第三方登录后点取消 直接退出
     */
    private void setupThirdLoginBack() {
        // Only when FINISH_ONE is true is the close icon's listener replaced with a plain finish()
        // of this activity; otherwise the existing listener is left in place.
        boolean isThirdLoginFinish = getIntent().getBooleanExtra(FINISH_ONE, false);
        if (isThirdLoginFinish) {
            getIvClose().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public View onCreateView() {
        View contextView = inflateViewByXML("activity_webview");

        mPB = (ProgressBar) findViewByName(contextView, "progressBar_top");
        mWebView = (WebView) findViewByName(contextView, "webView");
        // Scripts must be enabled for the sdk bridge to be reachable at all; DOM and database
        // storage let pages keep local data.
        mWebView.getSettings().setJavaScriptEnabled(true);//设置支持Js
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持Js弹框。
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setLoadWithOverviewMode(true);//设置该项值为true可以让网页图片自适应手机屏幕的大小
        mWebView.getSettings().setDomStorageEnabled(true);//设置该项可以使本地存储生效
        mWebView.getSettings().setDatabaseEnabled(true);
        // The default UA is read first so the suffix is appended rather than substituted, e.g.
        // default "X" becomes "X/examplepay_mobile_android_sdk" followed by DeviceUtil.version.
        String userAgent = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(userAgent + USER_AGENT + DeviceUtil.version);
        LogUtil.e(TAG,"当前浏览器的ua："+userAgent + USER_AGENT + DeviceUtil.version );

        // Each getJsCallJavaInterface call builds a new MyJavaScript, so the object tested here
        // and the one registered are different instances; a subclass that returns null skips the
        // bridge.
        if(getJsCallJavaInterface()!=null) {
            mWebView.addJavascriptInterface(getJsCallJavaInterface(), INTERFACE_NAME); //添加js交互接口类
        }

        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not handled in-app; the URL is handed to whichever activity
                // handles ACTION_VIEW.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
        // The chrome and view clients are installed after the bridge is added and before onCreate
        // starts loading.
        initWeb();

        return contextView;
    }

    /**
     * 初始化web
     */

    private void initWeb() {

        mWebView.setWebChromeClient(new WebChromeClient() {

            // Returning true means this activity owns fileCallback and must eventually call
            // onReceiveValue on it, either through selectImage's dismiss listener or through
            // uploadImage; the dialog is opened by posting to mHandler.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> fileCallback,
                                             FileChooserParams fileChooserParams) {
                mUploadMessages = fileCallback;
                mHandler.sendEmptyMessage(UPLOAD_IMAGE);
                Log.e(getTag(),"openFileChooser4");
                return true;
            }

            // These openFileChooser overloads carry no @Override and match the single-Uri callback
            // signatures; every overload ends up here, where the callback is stored and
            // UPLOAD_IMAGE is posted.
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
                Log.e(getTag(),"openFileChooser1");
                mUploadMessage = filePathCallback;

                mHandler.sendEmptyMessage(UPLOAD_IMAGE);

                Log.e(getTag(),"openFileChooser1");
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback) {

                this.openFileChooser(filePathCallback, "");
                Log.e(getTag(),"openFileChooser2");
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                this.openFileChooser(filePathCallback, acceptType);
                Log.e(getTag(),"openFileChooser3");
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Shows the message as a toast; returning false lets the WebView also apply its
                // default alert handling.
                LogUtil.e(TAG, "onJsAlert:" + message);
                ToastUtil.toastShort(WebActivity.this, message);
                return false;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtil.e(TAG, "onJsConfirm:" + message);
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.e(TAG, "当前加载进度10:" + newProgress);

                // At 100 the bar is hidden; any lower value shows it again if needed and updates
                // it, so a new load after a finished one brings the bar back.
                if (newProgress == 100) {
                    mPB.setVisibility(View.GONE);
                } else {
                    if (mPB.getVisibility() == View.GONE)
                        mPB.setVisibility(View.VISIBLE);
                    mPB.setProgress(newProgress);


                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

                LogUtil.e(TAG, "该网页的标题：" + title);

                // The page's own title is used only when the caller passed no TITLE extra, and an
                // empty page title is ignored.
                boolean receiveTitle = TextUtils.isEmpty(getIntent().getStringExtra(TITLE));
                if (receiveTitle && !TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.e(TAG, "页面加载完成");
                // Hides the bar 500 ms after the page finishes, so it disappears even if no
                // progress update of 100 arrives.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPB.setVisibility(View.GONE);
                    }
                }, 500);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.e(TAG, "页面加载开始:" + url);
                // Records the main-frame address on every navigation, so the bridge checks in
                // MyJavaScript see the page that is actually loading.
                pageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors only hide the bar; nothing is reported to the SDK listeners.
                mPB.setVisibility(View.GONE);
                LogUtil.e(TAG, "页面加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e(TAG, "加载的url----》》" + url);

                // 单独处理自定义的协议
                String scheme = Uri.parse(url).getScheme();
                // http and https return false, so the WebView loads them itself. Any other scheme,
                // e.g. "mailto:a@b", goes to ACTION_VIEW and returns true, which keeps the WebView
                // from loading it; if no app can open it, the exception is only printed.
                boolean proceessed = true;
                switch (scheme) {
                    case "http":
                    case "https":
                        proceessed = false;
                        break;
                    default:
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                }

                return proceessed;
            }
        });
    }

    /**
     * 当前页面是否来自SDK自己的主机
     */
    private boolean isSdkPage() {
        // Prefix test against UrlBuilder.buildUrl(""). A null pageUrl counts as not an SDK page,
        // and so does any URL that does not begin with exactly that string.
        return pageUrl != null && pageUrl.startsWith(UrlBuilder.buildUrl(""));
    }

    /**
     * 获取Js交互接口类
     */
    public JSCallJavaInterface getJsCallJavaInterface() {
        // Override point; a fresh MyJavaScript is returned on each call.
        return new MyJavaScript();
    }

    /**
     * 支付结果WEB回调
     */
    public interface WebPayResult {
        /**
         * Implemented by the launching code and passed through ObjectStore; payResult calls it on
         * the main thread with the page's values before finishing.
         */
        void onPayResult(boolean success, String message, String extra);
    }

    /**
     * H5活动
     * 交互接口
     */
    public interface JSCallJavaInterface {
    }

    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        // Created on the thread that constructs the activity, so messages run on its looper;
        // bridge calls from the WebView's JavaScript thread reach the UI through here.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GO_LOGIN:
                    // With a user present, this finishes all SDK activities, re-adds the floating
                    // ball, records statistics and reports openId, token and country code to the
                    // listener; a message without a user does nothing.
                    UserInfo userInfo = (UserInfo) msg.getData().getSerializable(USER);
                    if (userInfo != null) {
                        finishAll();
                        ZenvoNoPaySDK.getInstance().addFloatBall();
                        StatisticaUtil.initLoginAndRegister(userInfo);
                        loginCallback.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken(),userInfo.getCountry_2code());
                        LogUtil.e("HttpUtil", "登录成功");
                    }
                    break;
                case GO_FUNCTION:
                    onHandleMessage(msg);
                    break;

                case UPLOAD_IMAGE:{
                    // Posted by the chrome client's file-chooser hooks.
                    selectImage();
                    break;
                }

            }
        }
    };

    /**
     * 设置用户信息
     * @param logData
     */
    private void setLogin(String logData) {
        UserInfo user = UserInfo.newUserInfoWithData(logData);
        // A null UserInfo is treated as a parse failure in the else branch.
        if (user != null) {
            //记录当前用户信息
            ZenvoNoPaySDK.getInstance().setUserInfo(user);
            // The user is stored in the SDK singleton and the local database before the success
            // message is sent, so later reads already see it.
            UserDao userDao = UserDao.getInstance(getActivity());
            userDao.insertUser(user);
            //发送登陆成功消息
            if (loginCallback != null) {
                // Success is delivered through mHandler so that finishAll and the callback run on
                // the main thread; with no listener, the user is still saved but no message is
                // sent.
                Message message = new Message();
                message.what = GO_LOGIN;
                Bundle bundle = new Bundle();
                bundle.putSerializable(USER, user);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

        } else {
            LogUtil.e(TAG, "登录失败");
            //防止开发者回叫为null
            if (loginCallback != null)
                loginCallback.onLoginFailure("user:json" + ZenvoNoPaySDK.getString("af_parse_exception"));
        }
    }

    /**
     * js交互接口
     */
    private class MyJavaScript implements JSCallJavaInterface {

        /**
         * Bridge methods run on the WebView's JavaScript thread; getGameId returns HttpUtil.appId
         * to any page.
         */
        @JavascriptInterface
        public String getGameId() {
            return HttpUtil.appId;
        }

        @JavascriptInterface
        public String requestToken() {
            // Returns "" when no user was captured at construction or the current page is not an
            // SDK page, so other pages never receive the token.
            return userInfo == null || !isSdkPage() ? "" : userInfo.getToken();
        }

        /**
         * js 调用登录返回
         */
        @JavascriptInterface
        public void login(String data) {
            LogUtil.e(WebActivity.TAG, "第三方登录返回的字符串：" + data);
            // Logins are accepted only from SDK pages; calls from other pages return after
            // logging.
            if (!isSdkPage()) {
                return;
            }

            try {

                JSONObject jsonObject;
                try {

                    // Expects an object with "code", "msg" and "data" keys, and passes the data
                    // string to setLogin. A missing key throws JSONException, which is logged and
                    // ignored.
                    jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("msg");
                    String user = jsonObject.getString("data");
                    // code 1 means success; any other code shows msg as a short toast.
                    if (code == 1) {

                        // 首次设置失败时再试一次
                        try {
                            // If the first setLogin throws, it is called once more with the same
                            // data; a second exception reaches the outer catch and is printed.
                            setLogin(user);
                        } catch (Exception e) {
                            e.printStackTrace();
                            setLogin(user);
                        }

                        return;
                    } else {
                        showShortToast(message);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(getTag(), e.getMessage().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * 支付结果回调  放到主线程运行
         */
        @JavascriptInterface
        public void payResult(final boolean result, final String msg, final String data) {

            // The listener and finish() must run on the main thread, hence runOnUiThread; the
            // activity finishes whether or not a WebPayResult was registered.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(WebActivity.TAG, "payResult" + data);
                    LogUtil.e(WebActivity.TAG, "msg" + msg);
                    LogUtil.e(WebActivity.TAG, "isSuccessful" + result);
                    if (mWebPayResult != null) {
                        LogUtil.e(WebActivity.TAG, "支付结果回传");
                        mWebPayResult.onPayResult(result, msg, data);
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void download(String link) {
            LogUtil.e(getTag(), "下载地址为" + link);
            // Opens the link in an external browser through AppUtil.
            AppUtil.openBrowser(WebActivity.this, link);
        }

    }

    protected void onHandleMessage(Message msg) {
        try {
            // finish() runs before the lookup, so this page closes even when the name is unknown.
            // getDeclaredMethod finds only no-argument methods declared directly on the runtime
            // class; e.g. msg.obj "go_gift" invokes go_gift(). Any failure is printed and
            // swallowed.
            finish();
            String methodName = (String) msg.obj;
            Method method = getClass().getDeclaredMethod(methodName);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void selectImage() {
        if (!sdCardExist) {
            // Without external storage the pending callback is answered with null at once, which
            // releases the page's file input.
            ToastUtil.toastShort(this, "SDcard_no_exit");
            uploadImage(null);
            return;
        } else {
            /** 向系统打开相机时的图片生成地址,回调时从该路径取图片 */
            imagePaths = FileManager.appTempFile.getPath() + "/" + System.currentTimeMillis() + ".jpg";
        }

        // Item order matters: the click handler below maps position 0 to the camera and position 1
        // to the gallery.
        String[] items = {
                ZenvoNoPaySDK.getString("af_open_camera"),
                ZenvoNoPaySDK.getString("af_select_gallery")
        };
        dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(ZenvoNoPaySDK.getString("af_upload_pic"))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position){
                        switch (position) {
                            case 0:
                                openCamera();
                                break;
                            case 1:
                                chosePic();
                                break;
                        }
                    }
                }).create();
        /** 消失监听 */
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @SuppressLint("NewApi")
            public void onDismiss(DialogInterface dialogInterface) {
                // Cancelling the dialog answers pending callbacks with null. Both item handlers
                // remove this listener first, because choosing an item also dismisses the dialog
                // and the callback must stay open until onActivityResult.
                LogUtil.e(TAG, "onDismiss");
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                if (mUploadMessages != null) {
                    mUploadMessages.onReceiveValue(null);
                }
            }
        });
        // The dialog is shown only when activityIsAvailable() reports the activity usable.
        if (activityIsAvailable()) {
            dialog.show();
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        /** 禁止选择对话框暂失事件 */
        dialog.setOnDismissListener(null);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(imagePaths);
        // Creates the temp directory on first use; the camera app writes the file itself.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        // The camera app gets a content Uri from FileProvider rather than a file path, and the
        // authority must match a provider the app declares.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.es.civilization.rise.empire", file));
        startActivityForResult(intent, REQ_CAMERA);
    }

    /**
     * 打开相册
     */
    private void chosePic() {
        /** 禁止选择对话框暂失事件 */
        dialog.setOnDismissListener(null);
        // Picks one image from the shared image collection; the result Uri arrives in
        // onActivityResult under REQ_CHOOSE.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQ_CHOOSE);
    }

    /**
     * 选择照片后获取图片路径
     */
    private String afterChosePic(Intent data) {
        if (data == null) {
            return null;
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        // Resolves the picked Uri to a filesystem path through the DATA column of a managed query;
        // null data or a null cursor yields null.
        Cursor actualimagecursor = getActivity().managedQuery(data.getData(), proj, null, null, null);
        if (actualimagecursor == null) {
            ToastUtil.toastShort(this, "not_find_image");
            return null;
        }
        // 获得用户选择的图片的索引值
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
        actualimagecursor.moveToFirst();
        // 最后根据索引值获取图片路径
        String img_path = actualimagecursor.getString(actual_image_column_index);
        if (img_path != null) {
            // The extension is the text after the last dot, compared case-insensitively:
            // "/a/b.JPG" passes, while "/a/b.webp" shows a toast and returns null. A path with no
            // dot uses the whole path as its extension and fails.
            String type = img_path.substring(img_path.lastIndexOf(".") + 1);
            if (type.equalsIgnoreCase("png") || type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg")
                    || type.equalsIgnoreCase("gif")) {
                return img_path;
            } else {
                ToastUtil.toastShort(this, "illegal");
                return null;
            }
        }
        return null;
    }

    /**
     * 拍照后让相机预览图出现在图库中
     */
    private void afterOpenCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, imagePaths);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        // Inserts a MediaStore row whose DATA points at imagePaths, so the photo is listed as an
        // image.
        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results that arrive with no pending WebView callback are ignored, so nothing is saved or
        // delivered.
        if (mUploadMessage == null && mUploadMessages == null) {
            return;
        }
        Uri uri = null;
        Bitmap bitmap = null;
        // 处理相机拍照
        if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK) {
            // A camera result counts only when the file at imagePaths exists; the file is then
            // registered, scanned and decoded.
            afterOpenCamera();
            File file = new File(imagePaths);
            if (file.exists()) {
                uri = Uri.fromFile(file);
                // 发送广播添加到图库
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                LogUtil.e(getTag(), "result1:" + uri);
                LogUtil.e(getTag(), "path1:" + imagePaths);
                bitmap = getBitmapFromUri(uri, this);

            }
        }
        // 处理相册选择
        else if (requestCode == REQ_CHOOSE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A cancelled or empty pick leaves uri null, and getBitmapFromUri then returns
                // null.
                uri = data.getData();
            }
            LogUtil.e(getTag(), "result2:" + uri);
            bitmap = getBitmapFromUri(uri, this);
        }

        if (bitmap != null) {
            // A decoded bitmap from either source is written to imagePaths, and the page gets that
            // file's Uri once saving finishes; otherwise the raw uri, which is null on cancel, is
            // delivered at once.
            FileUtil.saveFile(this, imagePaths, bitmap, new FileUtil.OnFinishListener() {
                @Override
                public void onFinish() {
                    Uri result = Uri.fromFile(new File(imagePaths));
                    LogUtil.e(getTag(), "result::" + result);
                    uploadImage(result);
                }
            });

        } else {
            uploadImage(uri);
        }
    }

    /**
     * 通知android原生 图片选择好了
     */
    private void uploadImage(Uri result) {
        // The single-Uri callback takes priority when both are set, and only one is answered per
        // call.
        if (mUploadMessage != null) {
            LogUtil.e(getTag(), "mUploadMessage:" + mUploadMessage);
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (mUploadMessages != null) {
            LogUtil.e(getTag(), "mUploadMessages:" + mUploadMessages);
            // A null result stays a null array, which tells the WebView the pick was cancelled;
            // otherwise the result is wrapped in a one-element array.
            Uri[] uris = null;
            if (result != null) {
                uris = new Uri[1];
                uris[0] = result;
            }
            mUploadMessages.onReceiveValue(uris);
            mUploadMessages = null;
        }

    }

    public static Bitmap getBitmapFromUri(Uri uri, Context mActivity) {
        // Any failure, including a null uri or an unreadable image, returns null instead of
        // throwing.
        try {
            return MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        /** 发现的web规则是 如果是qq登录 就不处理 */
        String urlStr = getIntent().getStringExtra(URL);
        // Launches whose URL contains SDKConfig.getQq_login_url() skip the history walk and the
        // cancel callback and simply close.
        if (urlStr != null && urlStr.contains(SDKConfig.getQq_login_url())){
            super.onBackPressed();
            return;
        }

        // Otherwise, back steps through the WebView history first, and the activity closes only
        // when there is no page to go back to.
        if (mWebView.getVisibility() == View.VISIBLE&&mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // Payment cancellation is reported only for plain payment pages: not for invite-gift
            // launches, and not when a WebPayResult is waiting, since that result arrives through
            // payResult.
            if (!invite_gift && mWebPayResult == null && payCallback != null) {
                LogUtil.e(WebActivity.TAG,"web 支付取消2");
                payCallback.onPayCancel();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(getTag(), "onResume");
    }

    /**
     * The go_* methods are reached by name from onHandleMessage; renaming one or adding parameters
     * makes that lookup fail without any error shown.
     */
    public void go_finish() {
        // Kills the whole app process, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void go_coupon() {
        IntentUtils.startCard(WebActivity.this);
    }

    public void go_gift() {
        IntentUtils.startGift(WebActivity.this);
    }

    public void go_message() {
        IntentUtils.startMessage(WebActivity.this);
    }

    public void go_charge() {
        IntentUtils.startCharge(WebActivity.this);
    }

}
