/*
 * Feeds every touch the RecyclerView offers to a GestureDetector. On a tap or a long press, the
 * detector finds the row under the finger and passes its ViewHolder to the subclass's onItemClick
 * or onLongClick. Because onInterceptTouchEvent returns false, the listener only watches:
 * scrolling and the rows' own click handling go on as usual.
 */
package cn.ixtelix.miaomuapp.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Taps and long presses on the rows of a RecyclerView, reported with the row's holder; the touches
 * still reach the rows.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetectorCompat mGestureDetector;

    public OnRecyclerItemClickListener(final RecyclerView recyclerView) {
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // This is null over padding or the gaps between rows, and then nothing is
                        // reported.
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null) {
                            onItemClick(recyclerView.getChildViewHolder(child));
                        }
                        // True tells the detector the tap was handled; it does not take the touch
                        // away from the RecyclerView.
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // GestureDetector skips onSingleTapUp for a press that became a long
                        // press, so one press reports only one of the two callbacks.
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null) {
                            onLongClick(recyclerView.getChildViewHolder(child));
                        }
                    }
                });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onLongClick(RecyclerView.ViewHolder vh);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
