package cn.ixtelix.miaomuapp.bean;

/**
 * The member's own details from user/detail; company is empty until a company is certified. The
 * area (areaid, areaname) prefills where a new supply is.
 */
public class UserBean {
    /**
     * An unset field is null, not empty, so test for both.
     */
    public String company;
    public String thumb;
    public String email;
    public String pingzhong;
    public String hangye;
    public String doc;
    public String mobile;
    /**
     * An int here, but text in GoodBean; convert it when prefilling a supply.
     */
    public int areaid;
    public String areaname;

    public String getCompany() {
        return company;
    }

    public String getThumb() {
        return thumb;
    }

    public String getEmail() {
        return email;
    }

    public String getPingzhong() {
        return pingzhong;
    }

    public String getHangye() {
        return hangye;
    }

    public String getDoc() {
        return doc;
    }

    public String getMobile() {
        return mobile;
    }

    public int getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }
}
