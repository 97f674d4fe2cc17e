// Stand-in for XUpdate (com.xuexiang.xupdate), the update checker: one update check.
// update() asks XUpdate's IUpdateHttpService by GET and reads the reply as XUpdate's default JSON,
// using only its "VersionCode" (and "VersionName" for the log). Results reach the failure
// listener on the main thread:
//   2000 request failed; 2004 VersionCode not greater than the app's;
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

import java.util.Collections;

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
        mContext = context;
        mUpdateUrl = updateUrl;
    }

    private void check() {
        XUpdate.get().mIUpdateHttpService.asyncGet(mUpdateUrl, Collections.<String, Object>emptyMap(),
                new IUpdateHttpService.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        onReply(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        fail(UpdateError.ERROR.CHECK_NET_REQUEST, String.valueOf(throwable));
                    }
                });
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
        final OnUpdateFailureListener listener = XUpdate.get().mOnUpdateFailureListener;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new UpdateError(code, message));
            }
        });
    }
}
