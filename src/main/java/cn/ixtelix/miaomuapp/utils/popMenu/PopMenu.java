/*
 * Builds a drop-down menu on a DropMenu popup. The constructor finds the ll_items container, and
 * addItems inflates one TextView per item into it. A tap dismisses the popup and then calls the
 * listener, if one is set, with the view, the item and its position. The listener can be set
 * before or after items are added, because each click reads it when it happens.
 */
package cn.ixtelix.miaomuapp.utils.popMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.utils.DropMenu;

import java.util.List;

/**
 * A drop-down list of entries: each entry is a TextView of the item layout, added to the menu
 * layout's ll_items; a tap closes the menu and reports the entry.
 */
public class PopMenu {

    private final DropMenu mMenu;
    private final ViewGroup mItems;
    private final int mItemLayoutId;
    private OnItemSelectedListener mListener;

    public PopMenu(Context context, int layoutId, int itemLayoutId) {
        mMenu = new DropMenu(context, layoutId);
        mMenu.initPopupWindow();
        mItems = mMenu.getPopupWindow().findViewById(R.id.ll_items);
        mItemLayoutId = itemLayoutId;
    }

    public void addItems(List<PopMenuMoreItem> items) {
        for (final PopMenuMoreItem item : items) {
            // The position is the child count before this view is added, so it keeps counting
            // across calls: after a first call with three items, a second call with two gives
            // positions 3 and 4.
            final int position = mItems.getChildCount();
            TextView view = (TextView) LayoutInflater.from(mItems.getContext())
                    .inflate(mItemLayoutId, mItems, false);
            view.setText(item.text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenu.getMenuPopupWindow().dismiss();
                    if (mListener != null) {
                        mListener.selected(v, item, position);
                    }
                }
            });
            mItems.addView(view);
        }
    }

    public void showAsDropDown(View anchor) {
        mMenu.getMenuPopupWindow().showAsDropDown(anchor);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectedListener {
        void selected(View view, PopMenuMoreItem item, int position);
    }
}
