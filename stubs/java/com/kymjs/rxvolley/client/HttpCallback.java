package com.kymjs.rxvolley.client;

/**
 * Stand-in for RxVolley's HttpCallback: the result of a request, called on the main thread.
 */
public abstract class HttpCallback {

    /**
     * @param t the response body of a 2xx answer
     */
    public void onSuccess(String t) {
    }

    /**
     * @param errorNo the HTTP status, or -1 when no answer came
     * @param strMsg  what went wrong
     */
    public void onFailure(int errorNo, String strMsg) {
    }
}
