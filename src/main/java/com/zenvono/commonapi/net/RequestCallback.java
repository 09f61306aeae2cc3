/*
 * T is the result type; ApiClient always uses String, so succeedOnResult receives the body as
 * text, and failedOnError gets a code and message.
 */
package com.zenvono.commonapi.net;

/**
 * Outcome of one request made through network.HttpTasks. beginOnNetWork runs on the main thread
 * before the request; then exactly one of succeedOnResult (the raw response body) or
 * failedOnError follows.
 */
public interface RequestCallback<T> {

    void beginOnNetWork();

    void succeedOnResult(T result);

    void failedOnError(int code, String message);
}
