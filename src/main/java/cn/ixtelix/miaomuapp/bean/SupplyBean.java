package cn.ixtelix.miaomuapp.bean;

/**
 * A supply listing in the lists (shop/index): as recommended, and its area, a short attribute text, and
 * the member group and certification flags of its seller.
 */
public class SupplyBean extends RecommendSupplyBean {
    /**
     * Neither edittime nor area exists in RecommendSupplyBean, so nothing is shadowed.
     */
    private String edittime;
    private String area;
    private String shortAttr;
    /**
     * groupId, isCompany and isUser are ints as sent. Treat the certification flags as set only
     * when they equal 1.
     */
    private int groupId;
    private int isCompany;
    private int isUser;

    public String getEdittime() {
        return edittime;
    }

    public void setEdittime(String edittime) {
        this.edittime = edittime;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getShortAttr() {
        return shortAttr;
    }

    public void setShortAttr(String shortAttr) {
        this.shortAttr = shortAttr;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(int isCompany) {
        this.isCompany = isCompany;
    }

    public int getIsUser() {
        return isUser;
    }

    public void setIsUser(int isUser) {
        this.isUser = isUser;
    }
}
