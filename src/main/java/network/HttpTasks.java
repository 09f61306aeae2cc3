/*
 * Starts asynchronous HTTP requests and reports each outcome through a RequestCallback. Each
 * static entry point checks its arguments, builds a GetDataTask with the full URL, optional form
 * map and headers, and launches it on the shared thread pool while ExecutorConfig reports parallel
 * mode. The task tells the callback it is starting, runs a GET or POST through HttpUtil in the
 * background, and then turns the result array into either a success carrying the body or a
 * failure. A true return only means a task was launched, not that the request worked.
 */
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
   * The URL is baseUrl + path, built without UrlBuilder. This is the only entry point that
   * passes signType to the task.
   */
  public static boolean postSplitUrl(
    Context context,
    String baseUrl,
    String path,
    Map params,
    int signType,
    com.zenvono.commonapi.net.RequestCallback callback,
    String...headers
  ) {
    // An empty or null path, or a null callback or context, returns false before any task exists,
    // so the callback is never called.
    if (TextUtils.isEmpty(path) || callback == null || context == null) {
      return false;
    }
    // showErrors keeps its default of true, and signType is stored for the POST made in
    // doInBackground.
    final GetDataTask task = new GetDataTask(context, baseUrl + path, params, callback, signType);
    // Headers must be set before execution because doInBackground reads the field; omitted varargs
    // arrive as an empty array.
    task.setHeaders(headers);
    Logger.logError("GetDataTask", "excute4Post: " + baseUrl + path);
    // While isParallel returns true, tasks share the thread pool and may overlap instead of
    // queueing one after another.
    if (ExecutorConfig.isParallel()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
    return true;
  }

  public static boolean getRequest(
    Context context,
    String path,
    Map params,
    com.zenvono.commonapi.net.RequestCallback callback,
    boolean showErrors,
    String...headers
  ) {
    if (TextUtils.isEmpty(path) || callback == null || context == null) {
      return false;
    }
    // Only this entry point lets the caller turn off failure logging; a non-null params map still
    // makes the task send a POST.
    final GetDataTask task = new GetDataTask(context, UrlBuilder.buildUrl(path), params, callback, showErrors);
    task.setHeaders(headers);
    if (ExecutorConfig.isParallel()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
    return true;
  }

  public static boolean postRequest(
    Context context,
    String path,
    Map params,
    com.zenvono.commonapi.net.RequestCallback callback,
    String...headers
  ) {
    if (TextUtils.isEmpty(path) || callback == null || context == null) {
      return false;
    }
    // signType stays at the int default of 0 here.
    final GetDataTask task = new GetDataTask(context, UrlBuilder.buildUrl(path), params, callback);
    task.setHeaders(headers);
    if (ExecutorConfig.isParallel()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
    return true;
  }

  /**
   * Handles one request per instance: onPreExecute, then doInBackground off the main thread, then
   * onPostExecute with its return value.
   */
  private static class GetDataTask extends AsyncTask {

    private RequestCallback callback;
    String url;
    private int signType;
    Map formData;
    /**
     * Controls only the failure logging; failedOnError is called either way.
     */
    private boolean showErrors = true;
    private Context context;
    private String[] headers;

    public GetDataTask(Context context, String srcUrl, Map data, RequestCallback callback, int signType) {
      this(context, srcUrl, data, callback);
      this.signType = signType;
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
     * This reads this.headers, the header array. The varargs argument is empty because the execute
     * calls pass none.
     */
    @Override
    protected String[] doInBackground(Object... params) {
      String[] contents = null;
      // With no network, no request is made and null is returned, which handleResult treats as a
      // failure.
      if (!NetworkUtil.isNetworkAvailable(context)) {
        LogUtil.e("GetDataTask", "网络不可用....");
        return null;
      }
      try {
        // A null map means GET, and only the POST call receives signType and headers.
        if (formData != null) {
          //有post数据
          contents = HttpUtil.requestPost(url, formData, signType, this.headers);
        } else {
          //正常get
          contents = HttpUtil.requestGet(url);
        }
      } catch (Exception e) {
        // Any exception leaves contents null, so the callback sees the same failure as a missing
        // response.
        LogUtil.e("GetDataTask", "请求数据异常：srcUrl" + url + "  Exception " + e.getMessage());
        e.printStackTrace();
      }
      return contents;
    }

    /**
     * Index 1 carries the response body and index 0 a prefix for the error log; success needs both
     * the array and its second element to be non-null.
     */
    protected void handleResult(String[] contents) {
      if (contents != null && contents[1] != null) {
        callback.succeedOnResult(contents[1]);
        return;
      }
      //失败
      if (showErrors) {
        // The network is checked again here, so the log tells a lost connection apart from a
        // server-side failure.
        if (!NetworkUtil.isNetworkAvailable(context)) {
          LogUtil.e("GetDataTask", "网络不可用....");
        } else {
          // For example, {"500", null} logs "500:" followed by the server_exception string; a null
          // array logs that string alone.
          String exceptionMsg = (contents != null ? contents[0] + ":" : "") + ZenvoNoPaySDK.getString("server_exception");
          LogUtil.e("GetDataTask", exceptionMsg);
        }
      }
      // Every failure reports code 0 with the same localized message, whatever caused it.
      callback.failedOnError(0, ZenvoNoPaySDK.getString("af_msg_download_error"));
    }

    public void setHeaders(String[] headers) {
      this.headers = headers;
    }

    @Override
    protected void onPostExecute(Object result) {
      handleResult((String[]) result);
    }

    @Override
    protected void onPreExecute() {
      // This runs on the UI thread before doInBackground, so the callback hears of the start
      // before any result.
      callback.beginOnNetWork();
      super.onPreExecute();
    }
  }
}
