package cn.ixtelix.miaomuapp.utils;

import android.text.TextUtils;
import android.widget.Toast;

import cn.ixtelix.miaomuapp.common.AppContext;

public class ToastUtil {

    public static void show(String msg) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Application context, so a toast needs no screen; call it on a thread with a Looper.
        Toast.makeText(AppContext.sInstance, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a number, such as an error status, as text.
     */
    public static void show(int number) {
        show(String.valueOf(number));
    }
}
