package cn.ixtelix.miaomuapp.utils;

import android.view.View;

/**
 * A click listener that lets a quick second tap through only once ClickUtil allows it.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Shares ClickUtil's app-wide 500 ms window, so taps on other views count too.
        if (ClickUtil.canClick()) {
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
