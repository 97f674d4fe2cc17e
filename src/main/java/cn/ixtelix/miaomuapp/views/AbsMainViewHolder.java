package cn.ixtelix.miaomuapp.views;

import android.content.Context;
import android.view.ViewGroup;

import cn.ixtelix.miaomuapp.views.holder.AbsViewHolder;

/**
 * A tab of the main screen. The screen calls loadData() each time the tab is shown.
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    /**
     * No initializer: init() runs in the base constructor, before field initializers would.
     */
    private boolean mFirstLoadDone;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * Empty by default. Since it runs on every showing, a tab that loads once checks
     * isFirstLoadData().
     */
    public void loadData() {
    }

    /**
     * True the first time it is asked, false from then on.
     */
    protected boolean isFirstLoadData() {
        // Kept per holder, and never reset when the tab is hidden.
        if (mFirstLoadDone) {
            return false;
        }
        mFirstLoadDone = true;
        return true;
    }
}
