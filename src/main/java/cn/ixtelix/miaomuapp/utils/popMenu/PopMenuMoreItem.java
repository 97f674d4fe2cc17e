package cn.ixtelix.miaomuapp.utils.popMenu;

/**
 * An entry of a PopMenu: the id the selection reports, and its text.
 */
public class PopMenuMoreItem {
    public int id;
    /**
     * The entry's label, set on its TextView once when the entry is added.
     */
    public String text;

    public PopMenuMoreItem(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
