/*
 * Plain data holder with seven int fields and six String fields, each exposed through a getter and
 * setter pair that stores or returns the value unchanged. Field declarations are mixed in among
 * the accessors, which Java allows because field order does not matter to the methods. No accessor
 * validates or converts anything, so every int starts at 0 and every String starts at null until
 * its setter is called.
 */
package cn.ixtelix.miaomuapp.bean;

public class ShopBean {

    /**
     * The five ints declared here are only reached through their own accessors further down; no
     * other field depends on them.
     */
    private int iv_headstatus;
    private int tv_headstatus_year;
    private int tv_lishi;
    private int tv_guanzhu;
    private int tv_day;

    public String getPingzhong() {
        return pingzhong;
    }

    public void setPingzhong(String pingzhong) {
        this.pingzhong = pingzhong;
    }

    /**
     * Declared after its accessors; this has no effect, since fields exist before any method runs.
     */
    private String pingzhong;

    public int getGuanzhu() {
        return guanzhu;
    }

    public void setGuanzhu(int guanzhu) {
        this.guanzhu = guanzhu;
    }

    /**
     * Kept apart from tv_guanzhu: the two are separate fields, and setting one leaves the other
     * unchanged.
     */
    private int guanzhu;

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    private int groupid;

    /**
     * Holds whatever string the setter is given; nothing here checks its form or builds it from
     * HOST or any other value.
     */
    private String userinfo_img;

    public String getUserinfo_img() {
        return userinfo_img;
    }

    public void setUserinfo_img(String userinfo_img) {
        this.userinfo_img = userinfo_img;
    }

    private int iv_headtype;

    public int getIv_headtype() {
        return iv_headtype;
    }

    public void setIv_headtype(int iv_headtype) {
        this.iv_headtype = iv_headtype;
    }

    private String tv_dianpu;
    private String tv_dizhi;

    public String getTv_dianpu() {
        return tv_dianpu;
    }

    public void setTv_dianpu(String tv_dianpu) {
        this.tv_dianpu = tv_dianpu;
    }

    public String getTv_dizhi() {
        return tv_dizhi;
    }

    public void setTv_dizhi(String tv_dizhi) {
        this.tv_dizhi = tv_dizhi;
    }

    private String top_title;

    public String getTop_title() {
        return top_title;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }

    public int getIv_headstatus() {
        return iv_headstatus;
    }

    public void setIv_headstatus(int iv_headstatus) {
        this.iv_headstatus = iv_headstatus;
    }

    public int getTv_headstatus_year() {
        return tv_headstatus_year;
    }

    public void setTv_headstatus_year(int tv_headstatus_year) {
        this.tv_headstatus_year = tv_headstatus_year;
    }

    public int getTv_lishi() {
        return tv_lishi;
    }

    public void setTv_lishi(int tv_lishi) {
        this.tv_lishi = tv_lishi;
    }

    public int getTv_guanzhu() {
        return tv_guanzhu;
    }

    public void setTv_guanzhu(int tv_guanzhu) {
        this.tv_guanzhu = tv_guanzhu;
    }

    public int getTv_day() {
        return tv_day;
    }

    public void setTv_day(int tv_day) {
        this.tv_day = tv_day;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Set only through setMobile; stays null until then.
     */
    private String mobile;
}
