package cn.ixtelix.miaomuapp.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes.
 */
public class DisplayUtil {

    /**
     * The height in pixels of the screen area the app can use (without the navigation bar); the
     * callers take the status bar off to size full-height popups.
     */
    public static int getScreenRelatedInformation(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Resources' metrics follow the current orientation: in landscape this is the short side.
        return metrics.heightPixels;
    }
}
