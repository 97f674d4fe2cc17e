/*
 * Outcome of a permission request: success with a list of permissions, or failure.
 */
package cn.ixtelix.miaomuapp.interfaces;

public interface OnPermissionResponseListener {
    void onSuccess(String[] permissions);

    void onFail();
}
