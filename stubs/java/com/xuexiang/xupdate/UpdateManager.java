// Stand-in for XUpdate (com.xuexiang.xupdate), the update checker: one update check.
// update() asks XUpdate's IUpdateHttpService (GET or POST as set by isGet, with XUpdate's params)
// and reads the reply as XUpdate's default JSON, using only its "VersionCode" (and "VersionName"
// for the log). Results reach the failure listener on the main thread:
//   2000 request failed, or no update service or url; 2004 VersionCode not greater than the app's;
//   2005 empty reply; 2006 reply not a JSON object with a numeric VersionCode.
// A newer version is only logged: the stand-in shows no prompt and downloads nothing.
package com.xuexiang.xupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.UpdateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateManager {

    private static final String TAG = "XUpdate";

    public static class Builder {

        private final Context mContext;
        private String mUpdateUrl;

        Builder(Context context) {
            mContext = context;
        }

        public Builder updateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public void update() {
            new UpdateManager(mContext, mUpdateUrl).check();
        }
    }

    private final Context mContext;
    private final String mUpdateUrl;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UpdateManager(Context context, String updateUrl) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mUpdateUrl = updateUrl;
    }

    private void check() {
        XUpdate config = XUpdate.get();
        IUpdateHttpService service = config.mIUpdateHttpService;
        if (service == null || TextUtils.isEmpty(mUpdateUrl)) {
            fail(UpdateError.ERROR.CHECK_NET_REQUEST,
                    service == null ? "no IUpdateHttpService set" : "no update url");
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>(config.mParams);
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                onReply(result);
            }

            @Override
            public void onError(Throwable throwable) {
                fail(UpdateError.ERROR.CHECK_NET_REQUEST, String.valueOf(throwable));
            }
        };
        log((config.mIsGet ? "GET " : "POST ") + mUpdateUrl + " " + params);
        try {
            if (config.mIsGet) {
                service.asyncGet(mUpdateUrl, params, callback);
            } else {
                service.asyncPost(mUpdateUrl, params, callback);
            }
        } catch (RuntimeException e) {
            fail(UpdateError.ERROR.CHECK_NET_REQUEST, e.toString());
        }
    }

    private void onReply(String result) {
        if (TextUtils.isEmpty(result)) {
            fail(UpdateError.ERROR.CHECK_JSON_EMPTY, "empty reply");
            return;
        }
        int newCode;
        String newName;
        try {
            JSONObject json = new JSONObject(result);
            newCode = json.getInt("VersionCode");
            newName = json.optString("VersionName", "");
        } catch (JSONException e) {
            fail(UpdateError.ERROR.CHECK_PARSE, e.getMessage());
            return;
        }
        int current = UpdateUtils.getVersionCode(mContext);
        if (newCode <= current) {
            fail(UpdateError.ERROR.CHECK_NO_NEW_VERSION, "no new version (" + newCode + " <= " + current + ")");
            return;
        }
        Log.i(TAG, "new version available: " + newName + " (" + newCode + "), installed " + current);
    }

    private void fail(final int code, final String message) {
        log("check failed: " + code + " " + message);
        final OnUpdateFailureListener listener = XUpdate.get().mOnUpdateFailureListener;
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new UpdateError(code, message));
            }
        });
    }

    private void log(String message) {
        if (XUpdate.get().mDebug) {
            Log.d(TAG, message);
        }
    }
}
