/*
 * Sends JSON POST requests on a fixed pool of ten background threads and reports the outcome
 * through a callback. post queues the work. The worker calls postJson, which does the blocking
 * HttpURLConnection exchange and reduces it to a status code and a message. The worker then
 * chooses onSuccess or onFailed from that code, so the callback runs on a pool thread rather than
 * on the caller's thread.
 */
package com.zenvono.event.helper;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NetHelper {

    private static final String TAG = "AFEvent-Logger:";
    /**
     * Each NetHelper creates its own pool. ApiHandler keeps a single instance, so all uploads
     * share these ten threads.
     */
    private Executor executor = Executors.newFixedThreadPool(10);

    private static class ResponseResult {
        /**
         * The HTTP status code, or NET_ERROR when the request threw.
         */
        int errorCode;
        String msg;

        public ResponseResult(int errorCode, String msg) {
            this.errorCode = errorCode;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "ResponseResult{" +
                    "errorCode=" + errorCode +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    public static final int NET_ERROR = -1022;

    /**
     * Every path assigns result, so this never returns null. A 200 status gives the first line of
     * the body, any other status gives an empty message, and an exception gives NET_ERROR with the
     * exception's message.
     */
    private ResponseResult postJson(String path, String data) {
        BufferedReader reader = null;
        ResponseResult result = null;
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(path);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);

            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.setRequestProperty("Accept", "application/json");
            // No body is written for null or empty data. Content-Length is counted with the same
            // getBytes call that produces the bytes written, so the two agree.
            if (data != null && !TextUtils.isEmpty(data)) {
                urlConnection.setRequestProperty("Content-Length", String.valueOf(data.getBytes().length));
                OutputStream outputStream = urlConnection.getOutputStream();
                outputStream.write(data.getBytes());
                outputStream.flush();
                outputStream.close();
            }

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                // Only the first line is kept; the rest of a multi-line response is discarded.
                String responseResult = reader.readLine();
                result = new ResponseResult(urlConnection.getResponseCode(), responseResult);
            } else {
                result = new ResponseResult(urlConnection.getResponseCode(), "");
            }
        } catch (Exception e) {
            result = new ResponseResult(NET_ERROR, e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                // Disconnecting in finally releases the connection whether the exchange succeeded
                // or threw.
                urlConnection.disconnect();
            }
        }

        return result;
    }

    /**
     * post请求，结果为字符串形式。
     *
     * @param path
     * @param data
     * @param dataType
     * @param textCallback
     */
    public void post(final String path, final String data, final RequestDataType dataType,
                     final PlainTextCallback textCallback) {
        Log.d(TAG, "请求的json数据：" + data);
        // When dataType is null, nothing is sent and the callback is never called.
        if (dataType == RequestDataType.Json) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    ResponseResult responseResult = postJson(path, data);

                    Log.d(TAG, "返回的结果：" + responseResult);
                    // Any code other than 200, including other 2xx codes and NET_ERROR, goes to
                    // onFailed.
                    if (responseResult.errorCode == HttpURLConnection.HTTP_OK) {

                        textCallback.onSuccess(responseResult.msg);
                    } else {
                        textCallback.onFailed(responseResult.errorCode, responseResult.msg);
                    }
                }
            });
        }
    }

    public interface PlainTextCallback {
        void onSuccess(String msg);

        void onFailed(int errorCode, String msg);
    }

    /**
     * 请求数据格式。
     */
    public enum RequestDataType {
        Json
    }
}
