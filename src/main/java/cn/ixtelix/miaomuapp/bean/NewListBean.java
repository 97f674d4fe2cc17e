package cn.ixtelix.miaomuapp.bean;

/**
 * A news article of the list (news/index).
 */
public class NewListBean {
    private int itemid;
    private String title;
    private String updatetime;

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
