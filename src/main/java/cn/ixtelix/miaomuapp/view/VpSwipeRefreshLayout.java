/*
 * Keeps a pull-to-refresh layout from taking horizontal drags, so a horizontally scrolling child
 * such as a pager can handle them. Once a move goes past the touch slop more sideways than
 * vertically, the rest of the gesture passes without interception until up or cancel.
 */
package cn.ixtelix.miaomuapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The platform touch slop in pixels, scaled for the display.
     */
    private final int mTouchSlop;
    //记录viewPager是否正在被拖拽
    private boolean mIsVpDragger;
    private float startX;
    private float startY;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //按下一定要把mIsVpDragger变量设为false，否则有可能返回false导致后续事件无法下发
                mIsVpDragger = false;
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once marked, every later move in the gesture passes through without
                // interception.
                if (mIsVpDragger) {
                    return false;
                }
                float endX = ev.getX();
                float endY = ev.getY();
                // Distances are measured from the down point, not summed; for example, with a slop
                // of 8, dx 12 and dy 5 mark the gesture as horizontal.
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                //横向滑动时不拦截，交给vp处理，同时修改标记
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
