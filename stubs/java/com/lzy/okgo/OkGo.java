// Stand-in for OkGo (com.lzy.okgo), the HTTP library, handing the real work on to okhttp3.
// It holds the OkHttpClient that requests run on (set at the app's start) and the retry count
// for failed calls, and makes GET and POST requests; cancelTag cancels queued and running calls
// by tag. The application and cache mode it is given change nothing: the stand-in has no cache.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo sInstance = new OkGo();

    private OkHttpClient okHttpClient;
    /**
     * Starts at 0 here and the client at null; OkGo itself starts with 3 retries and a default
     * client.
     */
    private int retryCount;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return sInstance;
    }

    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /** A call that fails (an IOException, not an HTTP error status) is tried again up to n times. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Cancels the queued and running calls of client whose request carries tag. */
    public static void cancelTag(OkHttpClient client, Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
