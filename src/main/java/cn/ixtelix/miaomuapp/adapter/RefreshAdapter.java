package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the paged lists that CommonRefreshView fills: the rows are mList, page 1 replaces them
 * (refreshData) and later pages are appended (insertList).
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;
    protected OnItemClickListener<T> mOnItemClickListener;

    public RefreshAdapter(Context context) {
        this(context, null);
    }

    /**
     * The given list is used as it is, not copied; null starts with an empty one.
     */
    public RefreshAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The caller's list becomes the rows themselves, so changing it outside changes what is
        // shown.
        mList = list != null ? list : new ArrayList<T>();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces all rows with the given items; null or empty leaves the list empty.
     */
    public void refreshData(List<T> list) {
        // Given mList itself, the clear is skipped; clearing first would empty it before addAll
        // copied from it.
        if (list != mList) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the given items after the current rows.
     */
    public void insertList(List<T> list) {
        // An empty or null page leaves the rows alone and sends no update.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Example: with 20 rows and 10 appended, rows 20 to 29 are announced as inserted.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }
}
