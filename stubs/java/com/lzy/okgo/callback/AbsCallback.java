// Stand-in for OkGo (com.lzy.okgo), the HTTP library: the callback that a request reports to.
// Request.execute calls onStart on the calling thread, convertResponse on okhttp's background
// thread, then onSuccess or onError, and onFinish, on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    /** Turns the raw okhttp reply into the body that onSuccess gets; runs off the main thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** Called first, on the thread that calls execute, before the request is built. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null) {
            Log.w("OkGo", "request failed", exception);
        }
    }

    public void onFinish() {
    }
}
