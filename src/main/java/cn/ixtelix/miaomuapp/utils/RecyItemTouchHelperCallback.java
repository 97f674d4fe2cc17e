package cn.ixtelix.miaomuapp.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.adapter.SelectImageAdapter;

import java.util.Collections;

/**
 * Reordering of a picture grid by dragging, which the caller starts through ItemTouchHelper.startDrag
 * (the callers turn long-press drag and swiping off). The add tile ("" at the end) is never moved.
 */
public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Its mList is swapped in place, so the list is always the order shown.
     */
    private final SelectImageAdapter mAdapter;

    public RecyItemTouchHelperCallback(SelectImageAdapter adapter, boolean longPressDrag,
                                       boolean swipe) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        // All four directions, as in a grid; 0 swipe flags, so rows cannot be swiped away.
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A target that is the add tile ("") refuses the move, so nothing passes it and it stays
        // last.
        if (mAdapter.mList.get(to).isEmpty()) {
            return false;
        }
        Collections.swap(mAdapter.mList, from, to);
        mAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A drag starts only through ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The rows hold their bind-time positions (and the first one its mark): bind them again.
        mAdapter.notifyDataSetChanged();
    }
}
