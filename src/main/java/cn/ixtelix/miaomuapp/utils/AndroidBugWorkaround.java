package cn.ixtelix.miaomuapp.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Works around adjustResize not applying to full-screen windows: when the soft keyboard takes part
 * of the screen, the content is shrunk to the part that is still visible.
 */
public class AndroidBugWorkaround {
    private final View mChildOfContent;
    private int usableHeightPrevious;

    /**
     * Works on the content frame's first child; an empty or non-group view is left alone. Each
     * call adds another listener, so call it once per screen.
     */
    public static void assistActivity(View content) {
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            // The reference is not kept; the instance lives on through the listener it registers.
            new AndroidBugWorkaround(((ViewGroup) content).getChildAt(0));
        }
    }

    private AndroidBugWorkaround(View child) {
        mChildOfContent = child;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom, not the height, so the frame is measured from the screen's top even when it
        // starts below the status bar.
        int usableHeightNow = r.bottom;
        // Only a change is acted on; 0 is skipped.
        if (usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            // The keyboard is taken to be up when it covers more than a quarter of the screen.
            if (usableHeightSansKeyboard - usableHeightNow > usableHeightSansKeyboard / 4) {
                // E.g. a 2000 px root with the visible bottom at 1200: 800 > 500, so the content
                // is cut to 1200.
                params.height = usableHeightNow;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
