// Stand-in for Kongzue BaseFramework (com.kongzue.baseframework): a callback for one activity
// result, matched by its result id (the request code; 0 means no id has been given yet).
package com.kongzue.baseframework.interfaces;

import android.content.Intent;

public abstract class ActivityResultCallback {

    private int resultId;

    public int getResultId() {
        return resultId;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
