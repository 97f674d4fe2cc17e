package cn.ixtelix.miaomuapp.interfaces;

import java.util.ArrayList;

/**
 * A tap on a picture of a picture grid: its position and the grid's pictures.
 */
public interface OnShowPicturesListener {
    /**
     * An ArrayList, as Bundle.putStringArrayList takes, for AlbumDialog's "imageData".
     */
    void onShow(int position, ArrayList<String> urls);
}
