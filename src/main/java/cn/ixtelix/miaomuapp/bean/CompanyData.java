/*
 * Extends RecommendSupplyBean, so a row carries that class's fields and the ones declared here.
 * Which of them are filled depends on the tab the row comes from. Each field has a plain getter
 * and setter.
 */
package cn.ixtelix.miaomuapp.bean;

/**
 * A row of a shop's tabs (company/lst): a supply (id), a buy request (itemid), or the shop's
 * about entry (doc, certification flags "true"/"false", rating).
 */
public class CompanyData extends RecommendSupplyBean {
    /**
     * id is the key of a supply row; click is a count kept as an int, while addtime and area are
     * text.
     */
    private int id;
    private int click;
    private String addtime;
    private String area;
    /**
     * doc, realname, company and chenxing are the about entry's values; nothing here gives them a
     * default, so the other kinds of row can leave them null.
     */
    private String doc;
    private String realname;
    private String company;
    private String chenxing;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getChenxing() {
        return chenxing;
    }

    public void setChenxing(String chenxing) {
        this.chenxing = chenxing;
    }
}
