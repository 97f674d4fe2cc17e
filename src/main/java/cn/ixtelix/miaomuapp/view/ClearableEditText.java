package cn.ixtelix.miaomuapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import cn.ixtelix.miaomuapp.R;

/**
 * An input box with a clear button at its end while it holds text; a tap on the button empties it.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable mClear;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClear = ContextCompat.getDrawable(context, R.mipmap.icon_clear);
        // A square button as large as the text size in pixels.
        int size = (int) getTextSize();
        mClear.setBounds(0, 0, size, size);
        showClear();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called by the base constructor, before the button exists.
        if (mClear != null) {
            showClear();
        }
    }

    private void showClear() {
        Drawable[] d = getCompoundDrawables();
        // Only the right-hand drawable changes; left, top and bottom are kept.
        setCompoundDrawables(d[0], d[1], length() > 0 ? mClear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
            // This also runs onTextChanged, which hides the button again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
