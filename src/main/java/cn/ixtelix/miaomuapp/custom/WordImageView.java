package cn.ixtelix.miaomuapp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon button whose art is a plain placeholder: it shows its content description, the word for
 * what a tap does, over the picture (white with a dark halo, readable on any placeholder colour).
 */
public class WordImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The word's size, 12sp, or less where the word would not fit. */
    private final float size;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The shadow is the dark halo: radius 3 with no offset rings each letter.
        paint.setShadowLayer(3, 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // Example: with 12sp = 36px on a 3x screen, a 4-character word in a 100px view gets
        // min(36, (100 - 6) / 4) = 23.5px.
        paint.setTextSize(Math.min(size, (getWidth() - size / 6) / word.length()));
        // ascent is negative, so (height - ascent - descent) / 2 puts the baseline where the
        // text's middle meets the view's middle.
        canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
