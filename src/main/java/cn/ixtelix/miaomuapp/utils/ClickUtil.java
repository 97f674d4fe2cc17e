package cn.ixtelix.miaomuapp.utils;

/**
 * Ignores a second tap that comes within half a second of the last accepted one.
 */
public class ClickUtil {
    /**
     * One static time for the whole app: a tap anywhere blocks every other tap for 500 ms.
     */
    private static long sLastClickTime;

    public static boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < 500) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
