package cn.ixtelix.miaomuapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down menu of a layout's entries; the caller binds the entries (getPopupWindow() is the
 * menu's view) and shows the window (getMenuPopupWindow()). A tap outside closes it.
 */
public class DropMenu {

    private final Context mContext;
    private final int mLayoutId;
    private View mContentView;
    private PopupWindow mPopupWindow;

    public DropMenu(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * Must be called before either getter; both return null until then. Each call builds a new
     * view and window.
     */
    public void initPopupWindow() {
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        // Measured now, so a caller can line the menu up with its button before the first show.
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Focusable, so the back key closes the menu and it takes key events.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Older Android versions close a popup on outside taps only when it has a background.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public View getPopupWindow() {
        return mContentView;
    }

    public PopupWindow getMenuPopupWindow() {
        return mPopupWindow;
    }
}
