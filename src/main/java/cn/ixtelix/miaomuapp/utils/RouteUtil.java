package cn.ixtelix.miaomuapp.utils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens screens by their route (ARouter group "app"), for code that has no screen at hand. The
 * app has no route interceptors, so navigation takes the green channel.
 */
public class RouteUtil {

    /** Registration: route /app/{path}. */
    public static void forwardRegUser(String path) {
        // E.g. "login" gives /app/login; ARouter takes the group from the first segment.
        ARouter.getInstance().build("/app/" + path).greenChannel().navigation();
    }

    /** Certification: route /app/{path}. */
    public static void forwardAuth(String path) {
        ARouter.getInstance().build("/app/" + path).greenChannel().navigation();
    }

    /** An expired login: tells the member why, then leads to the login screen. */
    public static void forwardLoginInvalid(String msg) {
        // Without a context, ARouter starts the screen from the application context with
        // FLAG_ACTIVITY_NEW_TASK.
        ARouter.getInstance().build("/app/empty")
                .withString("msg", msg)
                .withInt("isTip", 1)
                .greenChannel()
                .navigation();
    }
}
