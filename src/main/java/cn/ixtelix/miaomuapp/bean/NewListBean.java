package cn.ixtelix.miaomuapp.bean;

/**
 * One article of the news list (news/index).
 */
public class NewListBean {
    public int itemid;
    public String title;
    /**
     * Kept as the text sent; nothing here parses it as a date.
     */
    public String updatetime;

    public int getItemid() {
        return itemid;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
