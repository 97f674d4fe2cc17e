// Stand-in for OkGo (com.lzy.okgo), the HTTP library: the common part of GET and POST requests.
// It collects headers, a tag and parameters, then execute(callback) builds an okhttp3.Request and
// enqueues it on OkGo's client: callback.onStart runs first on the calling thread (so a callback
// may still add parameters), convertResponse runs on okhttp's thread, and onSuccess or onError
// (with the exception) and then onFinish are posted to the main thread. A call that fails with an
// IOException is tried again up to OkGo's retry count; a call cancelled through OkGo.cancelTag
// reports nothing, as in OkGo.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    /** Sets a header, replacing one of the same name; a null name or value is skipped. */
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return (R) this;
    }

    /** Adds all of the given parameters; a key that is already here takes the new values. */
    public R params(HttpParams httpParams) {
        if (httpParams != null) {
            for (Map.Entry<String, List<String>> entry : httpParams.urlParamsMap.entrySet()) {
                params.urlParamsMap.put(entry.getKey(), new java.util.ArrayList<>(entry.getValue()));
            }
            for (Map.Entry<String, List<File>> entry : httpParams.fileParamsMap.entrySet()) {
                params.fileParamsMap.put(entry.getKey(), new java.util.ArrayList<>(entry.getValue()));
            }
        }
        return (R) this;
    }

    /** Builds the okhttp request from the url, headers, tag and parameters. */
    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder newBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public void execute(final AbsCallback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onStart(this);

        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (final RuntimeException e) {
            // A malformed url or header: reported like a failed call.
            deliver(mainHandler, callback, Response.<T>error(e, null));
            return;
        }

        final OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        final int retryCount = OkGo.getInstance().getRetryCount();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            private int retriesLeft = retryCount;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                // Every IOException is retried here; OkGo retries only a SocketTimeoutException.
                if (retriesLeft > 0) {
                    retriesLeft--;
                    client.newCall(call.request()).enqueue(this);
                    return;
                }
                deliver(mainHandler, callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    // Every status reaches convertResponse here; OkGo sends 404 and 5xx replies to
                    // onError unconverted.
                    T body = callback.convertResponse(rawResponse);
                    deliver(mainHandler, callback, Response.success(body, rawResponse));
                } catch (Throwable t) {
                    if (!call.isCanceled()) {
                        deliver(mainHandler, callback, Response.<T>error(t, rawResponse));
                    }
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    /** Hands the response to onSuccess, or to onError when it carries an exception, then onFinish. */
    private void deliver(Handler mainHandler, final AbsCallback<T> callback, final Response<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (response.getException() == null) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
