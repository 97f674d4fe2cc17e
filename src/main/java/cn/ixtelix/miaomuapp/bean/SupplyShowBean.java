/*
 * Holds one listing's detail as plain fields with getters and setters, with the seller nested as a
 * User. No method computes anything, and each getter returns the stored value or reference itself,
 * so the lists and the User can be changed through what they return.
 */
package cn.ixtelix.miaomuapp.bean;

import java.util.List;

/**
 * A supply listing's detail (shop/detail): pictures, price, text, specification (attrjson), whether the
 * member keeps it as a favourite (isfav 1), and the seller.
 */
public class SupplyShowBean {
    private String name;
    private String album;
    /**
     * Kept apart from album, the single picture string; each stays null until its setter is
     * called.
     */
    private List<String> albums;
    private String area;
    /**
     * Area and price are kept as text, not numbers.
     */
    private String price;
    private int click;
    private int userid;
    /**
     * An int, not a boolean; it stays 0 until setIsfav is called.
     */
    private int isfav;
    private String body;
    private String edittime;
    /**
     * The contact number is kept as text.
     */
    private String mobile;
    /**
     * Unlike GoodBean's attrjson string, the specification here is already a list of AttrBean
     * items; it stays null until set.
     */
    private List<AttrBean> attrjson;
    /**
     * Null until setUser is called, so a caller reading the seller's details must allow for a
     * missing User.
     */
    private User user;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public List<String> getAlbums() {
        return albums;
    }

    public void setAlbums(List<String> albums) {
        this.albums = albums;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getIsfav() {
        return isfav;
    }

    public void setIsfav(int isfav) {
        this.isfav = isfav;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getEdittime() {
        return edittime;
    }

    public void setEdittime(String edittime) {
        this.edittime = edittime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<AttrBean> getAttrjson() {
        return attrjson;
    }

    public void setAttrjson(List<AttrBean> attrjson) {
        this.attrjson = attrjson;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The seller: avatar, name, days as a member, certifications (1 = yes) and member group.
     */
    public static class User {
        private String headimgurl;
        private String username;
        /**
         * Days as a member are held as text, not as a count.
         */
        private String day;
        /**
         * These flags and the group id are plain ints, 0 until their setters are called.
         */
        private int realname;
        private int company;
        private int groupid;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public int getRealname() {
            return realname;
        }

        public void setRealname(int realname) {
            this.realname = realname;
        }

        public int getCompany() {
            return company;
        }

        public void setCompany(int company) {
            this.company = company;
        }

        public int getGroupid() {
            return groupid;
        }

        public void setGroupid(int groupid) {
            this.groupid = groupid;
        }
    }
}
