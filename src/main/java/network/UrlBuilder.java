package network;

import com.zenvono.pay.ZenvoNoSDK;

public abstract class UrlBuilder {

  /**
   * Debug mode is checked on each call, and path is appended unescaped after the slash.
   */
  public static String buildUrl(String path) {
    if (ZenvoNoSDK.isDebugMode()) {
      return "https://staging.paygate.example/" + path;
    }
    return "https://live.paygate.example/" + path;
  }
}
