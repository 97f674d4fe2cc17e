package cn.ixtelix.miaomuapp.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.adapter.SelectImageAdapter;

import java.util.Collections;

/**
 * Reordering of a picture grid by dragging (started by a long press, or by the caller through
 * ItemTouchHelper.startDrag), and removal by a sideways swipe where swiping is on. The add tile
 * ("" at the end) is never moved.
 */
public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final SelectImageAdapter mAdapter;
    private final boolean mLongPressDrag;
    private final boolean mSwipe;

    public RecyItemTouchHelperCallback(SelectImageAdapter adapter, boolean longPressDrag,
                                       boolean swipe) {
        mAdapter = adapter;
        mLongPressDrag = longPressDrag;
        mSwipe = swipe;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, mSwipe ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (mAdapter.mList.get(to).isEmpty()) {
            return false;
        }
        Collections.swap(mAdapter.mList, from, to);
        mAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        mAdapter.mList.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mLongPressDrag;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The rows hold their bind-time positions (and the first one its mark): bind them again.
        mAdapter.notifyDataSetChanged();
    }
}
