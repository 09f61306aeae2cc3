package network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;

import java.util.Map;

import pay.HttpUtil;
import pay.Logger;

public abstract class HttpTasks {

  /**
   * The URL is adServingUrl + split, built without UrlBuilder. This is the only entry point that
   * passes retryCount to the task.
   */
  public static boolean postSplitUrl(
    Context context,
    String adServingUrl,
    String split,
    Map params,
    int retryCount,
    com.zenvono.commonapi.net.RequestCallback callback,
    String...cookies
  ) {
    // Returns false before any task exists, so the callback is never invoked.
    if (TextUtils.isEmpty(split) || callback == null || context == null) {
      return false;
    }
    final GetDataTask task = new GetDataTask(context, adServingUrl + split, params, callback, retryCount);
    task.setParams(cookies);
    Logger.logError("GetDataTask", "excute4Post: " + adServingUrl + split);
    if (ExecutorConfig.isParallel()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
    return true;
  }

  /**
   * showErrors only gates the failure log line; failedOnError is still called.
   */
  public static boolean getRequest(
    Context context,
    String split,
    Map params,
    com.zenvono.commonapi.net.RequestCallback callback,
    boolean showErrors,
    String...cookies
  ) {
    if (TextUtils.isEmpty(split) || callback == null || context == null) {
      return false;
    }
    final GetDataTask task = new GetDataTask(context, UrlBuilder.buildUrl(split), params, callback, showErrors);
    task.setParams(cookies);
    if (ExecutorConfig.isParallel()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
    return true;
  }

  public static boolean postRequest(
    Context context,
    String split,
    Map params,
    com.zenvono.commonapi.net.RequestCallback callback,
    String...cookies
  ) {
    if (TextUtils.isEmpty(split) || callback == null || context == null) {
      return false;
    }
    final GetDataTask task = new GetDataTask(context, UrlBuilder.buildUrl(split), params, callback);
    task.setParams(cookies);
    if (ExecutorConfig.isParallel()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
    return true;
  }

  /**
   * This is a raw AsyncTask. doInBackground yields a String[], or null when offline or after an
   * exception, and onPostExecute casts it back.
   */
  private static class GetDataTask extends AsyncTask {

    private RequestCallback callback;
    String url;
    private int retryCount;
    Map formData;
    private boolean showErrors = true;
    private Context context;
    private String[] params;

    public GetDataTask(Context context, String srcUrl, Map data, RequestCallback callback, int retryCount) {
      this(context, srcUrl, data, callback);
      this.retryCount = retryCount;
    }

    public GetDataTask(Context context, String srcUrl, Map data, RequestCallback callback) {
      this.url = srcUrl;
      this.formData = data;
      this.context = context;
      this.callback = callback;
    }

    public GetDataTask(Context context, String srcUrl, Map data, RequestCallback callback, boolean showErrors) {
      this(context, srcUrl, data, callback);
      this.showErrors = showErrors;
    }

    /**
     * This reads this.params, the cookie array. The varargs argument is empty because the execute
     * calls pass none.
     */
    @Override
    protected String[] doInBackground(Object... params) {
      String[] contents = null;
      if (!NetworkUtil.isNetworkAvailable(context)) {
        LogUtil.e("GetDataTask", "网络不可用....");
        return null;
      }
      try {
        // A null map means GET, and only the POST call receives retryCount and cookies.
        if (formData != null) {
          //有post数据
          contents = HttpUtil.requestPost(url, formData, retryCount, this.params);
        } else {
          //正常get
          contents = HttpUtil.requestGet(url);
        }
      } catch (Exception e) {
        // The exception is swallowed, so contents stays null and handleResult takes the failure
        // path.
        LogUtil.e("GetDataTask", "请求数据异常：srcUrl" + url + "  Exception " + e.getMessage());
        e.printStackTrace();
      }
      return contents;
    }

    protected void handleResult(String[] contents) {
      // Expects at least two entries: [0] prefixes the error log and [1] is the response body.
      if (contents != null && contents[1] != null) {
        callback.succeedOnResult(contents[1]);
        return;
      }
      //失败
      if (showErrors) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
          LogUtil.e("GetDataTask", "网络不可用....");
        } else {
          String exceptionMsg = (contents != null ? contents[0] + ":" : "") + ZenvoNoPaySDK.getString("server_exception");
          LogUtil.e("GetDataTask", exceptionMsg);
        }
      }
      // The error code is always 0, whatever the cause.
      callback.failedOnError(0, ZenvoNoPaySDK.getString("af_msg_download_error"));
    }

    public void setParams(String[] cookies) {
      this.params = cookies;
    }

    @Override
    protected void onPostExecute(Object result) {
      handleResult((String[]) result);
    }

    @Override
    protected void onPreExecute() {
      // Runs on the main thread before doInBackground, so beginOnNetWork precedes the result
      // callback.
      callback.beginOnNetWork();
      super.onPreExecute();
    }
  }
}
