/*
 * Plain holder of a buy request's fields, with a getter and a setter for each; BuyListAdapter
 * shows title, area and addtime.
 */
package cn.ixtelix.miaomuapp.bean;

/**
 * A buy request: in the public lists (index/page) and the member's own (buy/mlist).
 */
public class BuyBean {
    private int itemid;
    private String title;
    private String introduce;
    private String area;
    /**
     * addtime is a String and is shown as it stands; nothing here parses it as a date.
     */
    private String addtime;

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

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
