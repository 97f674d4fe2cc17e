package cn.ixtelix.miaomuapp.interfaces;

/**
 * A tap on a list row: the row's item and its position in the list.
 */
public interface OnItemClickListener<T> {
    /**
     * T is the list's row type, so bean needs no cast.
     */
    void onItemClick(T bean, int position);
}
