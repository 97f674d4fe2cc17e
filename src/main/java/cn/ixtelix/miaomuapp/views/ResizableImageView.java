/*
 * An ImageView that takes the full width offered by its parent and sets its height from the
 * drawable's aspect ratio, falling back to normal measuring when no drawable is set.
 */
package cn.ixtelix.miaomuapp.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {
    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            // height follows the drawable's aspect ratio at full width
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Rounded up, e.g. width 1080 with a 200×100 drawable gives a height of 540.
            int height = (int) Math.ceil(width * (float)d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
