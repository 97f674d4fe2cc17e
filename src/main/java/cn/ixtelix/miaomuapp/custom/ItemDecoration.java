/*
 * Reserves a fixed gap to the right of and below each item and fills both gaps with one paint, so
 * a list or grid gets lines between its items.
 */
package cn.ixtelix.miaomuapp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.common.BaseActivity;

/**
 * Gaps to the right of and below every item of a list or grid, painted in a colour (0 leaves them
 * clear); the widths are in dp.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mRight;
    private final int mBottom;

    public ItemDecoration(Context context, int color, float right, float bottom) {
        mPaint.setColor(color);
        // Gap sizes are converted from dp to pixels once, here, through BaseActivity.dip2px.
        mRight = BaseActivity.dip2px(context, right);
        mBottom = BaseActivity.dip2px(context, bottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets both gaps, the last row and column too, so a gap also trails the list's
        // end.
        outRect.set(0, 0, mRight, mBottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int right = child.getRight();
            int bottom = child.getBottom();
            // With 4px gaps, a child spanning x 0..100 and y 0..200 gets x 100..104, y 0..204
            // painted here, then x 0..100, y 200..204 below it, so the corner is painted only
            // once.
            c.drawRect(right, child.getTop(), right + mRight, bottom + mBottom, mPaint);
            c.drawRect(child.getLeft(), bottom, right, bottom + mBottom, mPaint);
        }
    }
}
