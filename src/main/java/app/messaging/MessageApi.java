/*
 * Singleton wrapper for message, notice and ball endpoints. Each call builds a parameter map, then
 * passes it to HttpTasks together with a relative URL and the caller's RequestCallback.
 */
package app.messaging;

import android.content.Context;

import com.zenvono.commonapi.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import network.HttpTasks;
import api.BaseApi;

public class MessageApi extends BaseApi{

  /**
   * Created eagerly at class load, so getInstance never returns null.
   */
  private static MessageApi INSTANCE = new MessageApi();

  public static MessageApi getInstance() {
    return INSTANCE;
  }

  private MessageApi() {}


  public void getBallInfo(Context ctxt, String title, RequestCallback cb) {
    String url = "api/ball/get_info";
    HttpTasks.postRequest(ctxt, url, titleParams(title), cb);
  }

  public void getBallTitle(Context ctxt, String ucid, RequestCallback cb) {
    String url = "api/ball/get_title";
    HttpTasks.postRequest(ctxt, url, ucidParams(ucid), cb);
  }

  public void getMessages(Context ctxt, int page, int count, RequestCallback cb) {
    String url = "msa/v4/messages";
    HttpTasks.postRequest(ctxt, url, pageParams(page, count), cb);
  }

  public void getNotices(Context ctxt, RequestCallback cb) {
    String url =  "msa/v4/notices";
    HttpTasks.postRequest(ctxt, url, noticeParams(), cb);
  }

  public void updateBallStatus(Context ctxt,String title, String status, RequestCallback cb) {
    String url = "api/ball/update_status";
    HttpTasks.postRequest(ctxt, url, statusParams(title, status), cb);
  }

  public void markMessageRead(Context ctxt, String messageId, RequestCallback cb) {
    String url = "msa/v4/message/read";
    // Sent as a GET, unlike the POST requests above; the trailing false is an option of
    // getRequest.
    HttpTasks.getRequest(ctxt, url, messageParams(messageId), cb, false);
  }

  /**
   * The argument becomes the title_id value. A null name is stored as a null value, since HashMap
   * accepts nulls.
   */
  public static Map titleParams(String name) {
    Map map = new HashMap();
    map.put("title_id", name);
    return map;
  }

  public static Map ucidParams(String ucid) {
    Map map = new HashMap();
    map.put("ucid", ucid);
    return map;
  }

  /**
   * Uses the same title_id key as titleParams, plus status.
   */
  public static Map statusParams(String title, String status) {
    Map map = new HashMap();
    map.put("title_id", title);
    map.put("status", status);
    return map;
  }

  private static Map messageParams(String messageId) {
    Map map = new HashMap();
    map.put("message_id", messageId);
    // The type is fixed to message, so only the id varies per call.
    map.put("type", "message");
    return map;
  }

}
