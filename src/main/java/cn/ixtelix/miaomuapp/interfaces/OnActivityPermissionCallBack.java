package cn.ixtelix.miaomuapp.interfaces;

import android.app.Activity;

/**
 * A permission callback that is handed the activity before onSuccess runs.
 */
public interface OnActivityPermissionCallBack extends OnPermissionResponseListener {
    /**
     * Lets onSuccess act on the screen that asked for the permissions.
     */
    void setActivity(Activity activity);
}
