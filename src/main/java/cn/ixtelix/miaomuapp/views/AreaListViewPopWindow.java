/*
 * An empty PopupWindow subclass; it adds no behavior of its own.
 */
package cn.ixtelix.miaomuapp.views;

import android.widget.PopupWindow;

public class AreaListViewPopWindow extends PopupWindow {
}
