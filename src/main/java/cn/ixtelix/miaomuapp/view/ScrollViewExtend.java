/*
 * Extends a scroll view so it reports its scroll position to one listener and leaves mostly
 * horizontal drags to its children. After every scroll change it classifies the position as top,
 * bottom or in between and then calls the listener. Touch interception compares horizontal and
 * vertical movement summed since the last down event.
 */
package cn.ixtelix.miaomuapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {
    /**
     * A single listener, replaced by each setScanScrollChangedListener call; null means no
     * callbacks.
     */
    private ISmartScrollChangedListener mSmartScrollChangedListener;

    /**
     * Treated as at the top until the first scroll change recomputes both flags.
     */
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;

    private float xDistance;
    private float yDistance;
    private float xLast;
    private float yLast;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void notifyScrollChangedListeners() {
        // Top takes precedence over bottom, and the distance callback follows on every call
        // whatever the position.
        if (isScrolledToTop && mSmartScrollChangedListener != null) {
            mSmartScrollChangedListener.onScrolledToTop();
        } else if (isScrolledToBottom && mSmartScrollChangedListener != null) {
            mSmartScrollChangedListener.onScrolledToBottom();
        }
        if (mSmartScrollChangedListener != null) {
            mSmartScrollChangedListener.onScrolledDistance(getScrollY());
        }

    }

    /**
     * 拦截滑动事件，水平滑动时不拦截
     *
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event resets the sums so each gesture is measured from its own start.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();
                final float curY = ev.getY();

                // Absolute steps are summed, so back-and-forth motion still counts; for example,
                // moves of (5,2) then (4,1) give 9 against 3, and the event is not intercepted.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                if (xDistance > yDistance) {
                    return false;
                }
        }


        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Bottom means scrollY plus the height inside the padding equals the first child's height
        // exactly; a child of 1500 in a view of 600 with no padding is at the bottom at scrollY
        // 900. This needs a child at index 0.
        if (getScrollY() == 0) {
            isScrolledToTop = true;
            isScrolledToBottom = false;
        } else if ((getScrollY() + getMeasuredHeight()
                - getPaddingTop() - getPaddingBottom()) == getChildAt(0).getMeasuredHeight()) {
            isScrolledToTop = false;
            isScrolledToBottom = true;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = false;
        }


        notifyScrollChangedListeners();
    }

    /**
     * 设置滑动监听器
     *
     * @param smartScrollChangedListener
     */
    public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        mSmartScrollChangedListener = smartScrollChangedListener;
    }

    /**
     * 滑动监听接口
     */
    public interface ISmartScrollChangedListener {
        void onScrolledToTop();//滑动到最上方

        void onScrolledToBottom();//滑动到底部

        void onScrolledDistance(int currentDy);//滑动距离
    }

}
