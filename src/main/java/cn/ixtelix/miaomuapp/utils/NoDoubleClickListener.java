package cn.ixtelix.miaomuapp.utils;

import android.view.View;

/**
 * A click listener that ignores a tap coming within half a second of the last one it took.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime >= 500) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
