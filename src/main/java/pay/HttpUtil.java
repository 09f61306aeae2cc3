/*
 * Provides the SDK's HTTP plumbing: a background file download with progress callbacks, a plain
 * GET, and a signed form POST. requestPost adds locale and version fields to the caller's map and
 * hands it to buildSignedQuery. That method merges in buildCommonParams for sign type 0, sorts the
 * keys and appends an MD5 signature; requestPost then writes the query and reads the body through
 * readResponse. Both request methods return a two-element array: the status code as text, and the
 * body, which is null unless the status is 200. The static appId, rid and signKey are shared by
 * every sign type 0 request.
 */
package pay;

import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import app.account.AccountApi;
import com.zenvono.pay.Profile;
import com.zenvono.pay.ZenvoNoPaySDK;
import network.UrlEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 网络访问工具类
 */

public abstract class HttpUtil {
	/**
	 * Sent as _appid and _rid in every sign type 0 request; these are mutable statics, so a change
	 * affects all later requests.
	 */
	public static String appId = "2";
	public static String rid = "1";
	/**
	 * Secret appended as key=... to the type 0 signing string only; it is never written into the
	 * sent query.
	 */
	public static String signKey = "";

	/**
	 * Callbacks arrive through AsyncTask's main-thread hooks: start before the download, an
	 * integer percent only when it changes, then exactly one of success or fail.
	 */
	public interface DownloadListener{
		public void onDownloadStart();
		public void onDownloading(int progress);
		public void onDownloadSuccess(File apkFile);
		public void onDownloadFail();
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            文件的路径
	 */
	public static void downloadFile(final String url, final DownloadListener listener) {
		// The URL must end in a path segment, which names the final file; the same name with .apk
		// replaced by .tmp names the partial file, so .../app.apk downloads into app.tmp and
		// becomes app.apk only after completion.
		Uri uri = Uri.parse(url);
		String fileName = uri.getLastPathSegment();
		final String tempFileName = fileName.replace(".apk", ".tmp");

		// 创建下载存储目录
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// A null dir is not created, and File(null, name) then yields a path made of just the file
		// name.
		if (null != dir && !dir.isDirectory()) {
			dir.mkdirs();
		}

		// 创建一个存储临时文件
		final File tempfile = new File(dir, tempFileName);
		final File file = new File(dir, fileName);

		AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {

			@Override
			protected void onPreExecute() {
				listener.onDownloadStart();
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				listener.onDownloading(values[0]);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(result){
					listener.onDownloadSuccess(file);
				}else{
					listener.onDownloadFail();
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				InputStream inputStream = null;
				FileOutputStream fos = null;
				try {
					URL urlInstance = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) urlInstance.openConnection();
					inputStream = conn.getInputStream();
					// getContentLength returns -1 when the server sends no length, which keeps
					// progress at 0 below and makes end of stream count as success.
					long length = conn.getContentLength();
					int readCount;
					long count = 0;
					int progress = 0, last = 0;

					// 将文件写入到临时文件中
					fos = new FileOutputStream(tempfile);
					byte[] bytes = new byte[1024 * 8];

					// Reads in 8 KB chunks and computes progress as count*100/length, so 8192 of
					// 200000 bytes gives 4. Only a change in that integer calls publishProgress,
					// which keeps updates to at most about one per percent.
					while ((readCount = inputStream.read(bytes)) != -1) {
						fos.write(bytes, 0, readCount);
						count += readCount;

						// 计算当前下载进度（长度未知时为0）
						progress = length > 0 ? (int) ((count * 100) / length) : 0;

						// 如果进度有变化,则更新进度状态
						if (progress != last) {
							publishProgress(progress);
							Logger.logInfo("HttpUtil", "下载进度：" + progress);

							last = progress;
						}
					}

					// 长度未知时读到流末尾即为下载完成
					if (progress >= 100 || length <= 0) {
						Logger.logInfo("HttpUtil", "重新命名");
						// 将文件的后缀名 改为原来的后缀
						tempfile.renameTo(file);
						return true;
					}
				} catch (Exception e) {
					// Any failure, including connect, read or write errors, deletes the partial
					// file and falls through to return false.
					e.printStackTrace();
					// 如果下载失败
					tempfile.delete();
					Logger.logInfo("HttpUtil", "下载失败删除临时文件");
				} finally {
					// Both streams are closed on every path, after the result has been decided.
					try {
						if (fos != null) {
							fos.close();
						}

						if (inputStream != null) {
							inputStream.close();
						}

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Reached after an exception, or when the stream ended before the reported length
				// arrived; in the second case the .tmp file is left in place.
				return false;
			}

		};

		// downloadFile returns at once; the outcome is reported only through the listener.
		task.execute();
	}

	/**
	 * Fields for every sign type 0 request; caller params are merged after these, so a caller key
	 * with the same name replaces the common value. The device id fills both _device_id and _imei,
	 * and _token is added only when the account holds a non-empty token.
	 */
	private static Map buildCommonParams(){
		Map params = new HashMap();
		params.put("_appid", appId);
		params.put("_type", "json");
		// Millisecond timestamp as text, so the signing input differs for requests made in
		// different milliseconds.
		params.put("_timestamp", System.currentTimeMillis() + "");
		params.put("_rid", rid);
		params.put("_sign_type", "md5");
		params.put("_device_id", DeviceUtil.deviceId);
		params.put("_imei", DeviceUtil.deviceId);
		params.put("_os", "0");
		if(!TextUtils.isEmpty(AccountApi.getInstance().getUserToken())){
			Logger.logError("HttpUtil", "用户token数据已附加"); // token本身不写入日志
			params.put("_token",  AccountApi.getInstance().getUserToken());
		}
		return params;
	}

	/**
	 * 使用GET请求, 返回数组带两个值: [0],响应码;[1], 响应结果文本
	 * 
	 * @param url
	 *            请求的网路地址
	 */
	public static String[] requestGet(String url) throws IOException {
		// The URL is used unchanged: unlike requestPost, no common, locale or signature fields are
		// added.
		StringBuilder sb = new StringBuilder();
		sb.append(url);

		URL requestUrl = new URL(sb.toString());
		HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();

		conn.setRequestMethod("GET");
		conn.setReadTimeout(10 * 1000); // 设置超时时间
		conn.setConnectTimeout(10 * 1000);
		conn.setDoOutput(false); // 允许输出会把GET变成POST
		conn.setDoInput(true);

		// getResponseCode performs the request; only 200 reads the body, so any other code,
		// including other 2xx codes, returns a null body.
		int code = conn.getResponseCode();
		if (code == HttpURLConnection.HTTP_OK) {// 说明连接成功
			String res = readResponse(conn);
			return new String[] { String.valueOf(code), res };
		}

		return new String[] { String.valueOf(code), null };
	}
	
	
	/**
	 *  规则： 空值按空串处理，key字典排序，最后拼接签名
	 */
	private static String buildSignedQuery(Map params, int signType) throws UnsupportedEncodingException{
		// sb becomes the sent query and stringbuilder the signing input; both receive the same
		// sorted k=v& pairs and differ only in how the signature is added.
		StringBuilder sb = new StringBuilder();

		Map allParams = new HashMap();
		
			// Type 0 starts from the common params; any other type signs only the caller's map.
			if(signType == 0){
				allParams = HttpUtil.buildCommonParams();
			}
			allParams.putAll(params);
			
			List list = new ArrayList(allParams.keySet());
			// Sorted by String natural order, which is case-sensitive: uppercase keys come before
			// _-prefixed keys, which come before lowercase keys.
			Collections.sort(list);
			StringBuilder stringbuilder = new StringBuilder();
			String sk = "";
			for (int i = 0; i < list.size(); i++) {
				String s = (String) list.get(i);
				
				// For non-zero types the caller's key entry is the signing secret, kept out of the
				// query and appended last to the signing input. For type 0 a key entry is sent and
				// signed like any other field.
				if(s.equals("key") && signType != 0){
					sk = (String)allParams.get(s);
				}else{
					String value = (String) allParams.get(s);
					// Null and empty values are both sent as k=, and every value must be a String
					// or the cast throws.
					if(TextUtils.isEmpty(value)){
						value = "";
					}
					// Values are URL-encoded before signing, so the signature covers the encoded
					// form.
					sb.append(s + "=" + UrlEncoder.encode(value, "utf-8") + "&");
					stringbuilder.append(s + "=" + UrlEncoder.encode(value, "utf-8") + "&");
				}
			}

			// With type 1 and {b:"2", a:"1", key:"k"}, the query is a=1&b=2&sign= followed by the
			// lowercase MD5 of a=1&b=2&key=k. Type 0 instead signs with key=signKey and names the
			// field _sign.
			if(signType == 0){
				String sign = Md5Util.md5(stringbuilder.append("key=").append(signKey).toString());
				sb.append("_sign=");
				sb.append(sign.toLowerCase());
			}else{
				Logger.logError("HttpUtil", "签名前sign: "+stringbuilder.toString()+"key=***"); // 签名密钥不写入日志
				stringbuilder.append("key="+sk);
				String sign = Md5Util.md5(stringbuilder.toString()).toLowerCase();
				Logger.logError("HttpUtil", "签名后sign: "+sign);
				sb.append("sign=");
				sb.append(sign.toLowerCase());
			}

		// The signature field is last, so the query has no trailing ampersand.
		return sb.toString();
	}

	/**
	 * 使用POST请求, 返回数组带两个值: [0],响应码;[1], 响应结果文本
	 * 
	 * @param url
	 *            请求的网路地址
	 * @param params
	 *            POST请求中的数据参数
	 */
	public static String[] requestPost(String url, Map params, int signType, String[] headers) throws IOException {
		// The caller's map is modified in place: _locale, _version and _app_version remain in it
		// after return.
		Logger.logError("HttpUtil", "请求网址" +url);
		URL requestUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
		// Headers are applied before the connection opens, because HttpURLConnection rejects
		// setRequestProperty once connected.
		applyHeaders(conn, headers);
		conn.setRequestMethod("POST");
		conn.setReadTimeout(10 * 1000);
		conn.setConnectTimeout(10 * 1000);
		conn.setDoOutput(true);// 如果通过post提交数据，必须设置允许对外输出数据
		conn.setDoInput(true);
		conn.setInstanceFollowRedirects(true);
		Logger.logError("HttpUtil", "加密前"+params.toString().replaceAll("\\bkey=[^,}]*", "key=***")); // 签名密钥不写入日志


		// Maps the system locale tag: zh-CN gives zh-cn, any other tag containing zh (e.g. zh-TW)
		// gives zh-tw, then en gives en-us, then ko, and anything else falls back to en-us.
		// contains matches anywhere in the language-country tag.
		Locale locale = Resources.getSystem().getConfiguration().locale;
		String localeTag = locale.getLanguage() + "-" + locale.getCountry();
		//请求参数中，增加语言区域
		if(localeTag.equals("zh-CN")) {
			params.put("_locale", "zh-cn");
		}else if(localeTag.contains("zh")) {
			params.put("_locale", "zh-tw");
		} else if(localeTag.contains("en")) {
			params.put("_locale", "en-us");
		} else if(localeTag.contains("ko")) {
			params.put("_locale", "ko");
		}else{
			params.put("_locale", "en-us");
		}
		params.put("_version", Profile.SDK_VERSION_NAME);	//SDK版本号
		params.put("_app_version", DeviceUtil.getAppVersion(ZenvoNoPaySDK.getApplication()));	//App版本号

		// Signing happens after the locale and version fields are added, so they are covered by
		// the signature.
		String query = HttpUtil.buildSignedQuery(params, signType);
		
		Logger.logError("HttpUtil", "加密后"+query.replaceAll("_token=[^&]*", "_token=***")); // token不写入日志
		// The query is already URL-encoded, so the default-charset bytes are plain ASCII form
		// data.
		conn.getOutputStream().write(query.getBytes());// 输入参数
		conn.getOutputStream().flush();
		conn.getOutputStream().close();

		int code = conn.getResponseCode();

		Logger.logError("HttpUtil", "code="+code);

		if (code == HttpURLConnection.HTTP_OK) {
			String res = readResponse(conn);
			Logger.logError("HttpUtil", "返回结果res:"+res);
			return new String[] { String.valueOf(code), res };
		}

		return new String[] { String.valueOf(code), null };
	}

	/**
	 * Joins lines with the line breaks dropped, so a body a\nb comes back as ab. A read failure
	 * returns null instead of throwing, and the connection is disconnected on every path.
	 */
	private static String readResponse(HttpURLConnection conn) throws IOException {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String line = reader.readLine();
			while (line != null) {
				sb.append(line);
				line = reader.readLine();
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				reader.close();
			}
			conn.disconnect();
		}
	}
	
	/**
	 * headers is a flat list of name/value pairs, so {"Accept","json","X-A","1"} sets two headers;
	 * a null array or an odd length sets none.
	 */
	private static void applyHeaders(HttpURLConnection conn, String[] headers) {
		if (headers == null) return;
		int n = headers.length;
		if (n % 2 != 0) return;
		for (int i = 0; i < n; i += 2) {
			conn.setRequestProperty(headers[i], headers[i + 1]);
		}
	}
	
}
