package cn.ixtelix.miaomuapp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import cn.ixtelix.miaomuapp.R;

/**
 * Immersive screens: the window draws under a transparent status bar, and the screen's top view
 * is padded by the bar's height so its content starts below the bar.
 */
public class AndroidBarUtils {

    /**
     * Pads view's top by the status bar height; a view is padded once however often this is called.
     * A null view (a layout without it) only makes the bar transparent.
     */
    public static void setBarPaddingTop(Activity activity, View view) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // OR-ed into the current flags, so flags set elsewhere stay.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setStatusBarColor needs API 21 or later.
        window.setStatusBarColor(Color.TRANSPARENT);
        // The tag marks a padded view; without the check every call would add the bar height
        // again.
        if (view == null || view.getTag(R.id.bar_padding_top) != null) {
            return;
        }
        int barHeight = AppTool.getStatusBarHeight(activity);
        // The tag holds the height added, e.g. 63 for a 63 px bar.
        view.setTag(R.id.bar_padding_top, barHeight);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + barHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
