package cn.ixtelix.miaomuapp.utils;

import android.view.View;

/**
 * A click listener that ignores a tap coming within half a second of the last one (ClickUtil).
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    protected abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        if (ClickUtil.canClick()) {
            onNoDoubleClick(v);
        }
    }
}
