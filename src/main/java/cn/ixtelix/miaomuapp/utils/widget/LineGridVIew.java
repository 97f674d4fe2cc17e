/*
 * A GridView measured to its full height, with a line drawn on the right and bottom edges of each
 * child cell.
 */
package cn.ixtelix.miaomuapp.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A grid shown whole (all rows, for use inside a scrolling page) with lines between its cells.
 */
public class LineGridVIew extends GridView {

    private final Paint mPaint = new Paint();

    public LineGridVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    /**
     * An AT_MOST spec with a very large size makes GridView measure every row. The shift by two
     * keeps that size within the bits a MeasureSpec can hold.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As tall as all its rows.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Lines are drawn after the children, so they lie on top of the cells. Cells in the last
        // column and the last row also get lines on their outer edges.
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            int right = cell.getRight();
            int bottom = cell.getBottom();
            canvas.drawLine(right, cell.getTop(), right, bottom, mPaint);
            canvas.drawLine(cell.getLeft(), bottom, right, bottom, mPaint);
        }
    }
}
