package cn.ixtelix.miaomuapp.interfaces;

/**
 * A tap on the add tile of a picture grid.
 */
public interface OnAddPicturesListener {
    /**
     * No position is passed: the add tile is not one of the pictures.
     */
    void onAdd();
}
