package cn.ixtelix.miaomuapp.utils;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that, shown below a view, is cut to the height left below that view, so a popup sized to
 * the screen still ends at the screen's bottom edge.
 */
public class PopupWindowUtils extends PopupWindow {

    public PopupWindowUtils(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visible = new Rect();
        anchor.getGlobalVisibleRect(visible);
        // E.g. a 1920 px screen with the anchor's bottom at 400: the popup is cut to 1520.
        int below = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom;
        // MATCH_PARENT and WRAP_CONTENT are negative, so they are never cut; an anchor at or past
        // the bottom edge leaves the height alone. A height cut once stays for later shows.
        if (below > 0 && getHeight() > below) {
            setHeight(below);
        }
        super.showAsDropDown(anchor);
    }
}
