package cn.ixtelix.miaomuapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScrollViewExtend that reports its scroll offsets to a single callback (the screens that page a
 * list at the bottom of a scrolling page).
 */
public class NestedScrollViewExtend extends ScrollViewExtend {

    public NestedScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChanged(final OnScrollChanged onScrollChanged) {
        // Replaces any listener set before. Top and bottom events are dropped.
        setScanScrollChangedListener(new ISmartScrollChangedListener() {
            @Override
            public void onScrolledToTop() {
            }

            @Override
            public void onScrolledToBottom() {
            }

            @Override
            public void onScrolledDistance(int currentDy) {
                // t is the currentDy passed in by ScrollViewExtend.
                onScrollChanged.onScroll(getScrollX(), currentDy);
            }
        });
    }

    public interface OnScrollChanged {
        void onScroll(int l, int t);
    }
}
