// Stand-in for XUpdate (com.xuexiang.xupdate), the update checker: one update check.
// update() asks XUpdate's IUpdateHttpService by GET and reads the reply as XUpdate's default JSON,
// comparing its "VersionCode" with the app's. Failures reach the failure listener on the main thread:
//   2000 request failed; 2004 VersionCode not greater than the app's;
//   2005 empty reply; 2006 reply not a JSON object with a numeric VersionCode.
// A newer version gets XUpdate's prompt: its "VersionName" and what changed ("ModifyContent"), an
// update button that hands "DownloadUrl" to the system to open, and a cancel. Nothing is downloaded here.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.UpdateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

public class UpdateManager {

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
        final JSONObject json;
        int newCode;
        try {
            json = new JSONObject(result);
            // Only VersionCode decides here; XUpdate's default parser also reads Code and
            // UpdateStatus.
            newCode = json.getInt("VersionCode");
        } catch (JSONException e) {
            fail(UpdateError.ERROR.CHECK_PARSE, e.getMessage());
            return;
        }
        int current = UpdateUtils.getVersionCode(mContext);
        if (newCode <= current) {
            fail(UpdateError.ERROR.CHECK_NO_NEW_VERSION, "no new version (" + newCode + " <= " + current + ")");
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                prompt(json.optString("VersionName"), json.optString("ModifyContent"), json.optString("DownloadUrl"));
            }
        });
    }

    private void prompt(String name, String content, final String url) {
        new AlertDialog.Builder(mContext)
                .setTitle("是否升级到" + name + "版本？")
                .setMessage(content)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The system opens the URL; XUpdate downloads and installs the APK itself.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void fail(final int code, final String message) {
        // Null unless the app set one, and then the posted call throws; XUpdate starts with a
        // default listener.
        final OnUpdateFailureListener listener = XUpdate.get().mOnUpdateFailureListener;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new UpdateError(code, message));
            }
        });
    }
}
