// Stand-in for XUpdate (com.xuexiang.xupdate), the update checker: told when a check fails or
// finds no new version (code 2004); called on the main thread.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {

    void onFailure(UpdateError error);
}
