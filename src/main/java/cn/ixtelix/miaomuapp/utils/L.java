/*
 * Error-level logging under the "ixtelix" tag or a given one; a null message logs as "null".
 */
package cn.ixtelix.miaomuapp.utils;

import android.util.Log;

public class L {
    private static final String TAG = "ixtelix";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
