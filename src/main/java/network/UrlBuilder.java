/*
 * Prefixes a request path with the staging or live base URL, chosen by debug mode; a system
 * property can override either base.
 */
package network;

import com.zenvono.pay.ZenvoNoSDK;

public abstract class UrlBuilder {

  public static String buildUrl(String path) {
    if (ZenvoNoSDK.isDebugMode()) {
      return System.getProperty("zenvono.staging.url", "https://staging.paygate.example/") + path;
    }
    return System.getProperty("zenvono.live.url", "https://live.paygate.example/") + path;
  }
}
