/*
 * Carries one listing's fields as the server names them, read and written through plain getters
 * and setters; it holds no logic, checks nothing and keeps no state beyond its own fields.
 */
package cn.ixtelix.miaomuapp.bean;

import java.util.ArrayList;

/**
 * A member's own supply listing (shop/mlist), as listed, edited and refreshed; checked marks it for a
 * bulk refresh and is the app's own.
 */
public class GoodBean {
    private int id;
    private int sid;
    private String name;
    private String album;
    /**
     * The list handed to setAlbums is stored as given and getAlbums returns that same list, so
     * changing it through either side changes the bean; album is a separate single string.
     */
    private ArrayList<String> albums;
    /**
     * Price stays text, so no parsing or rounding happens here.
     */
    private String price;
    private int num;
    /**
     * Unlike UserBean, whose areaid is an int, the area id here is a string.
     */
    private String areaid;
    private String area;
    private String body;
    private String attr;
    /**
     * Both attr and attrjson are plain strings here, while SupplyShowBean holds its attrjson as a
     * list of AttrBean.
     */
    private String attrjson;
    private String edittime;
    private int click;
    /**
     * Starts false in each new instance and only setChecked changes it.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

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

    public ArrayList<String> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<String> albums) {
        this.albums = albums;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getAttrjson() {
        return attrjson;
    }

    public void setAttrjson(String attrjson) {
        this.attrjson = attrjson;
    }

    public String getEdittime() {
        return edittime;
    }

    public void setEdittime(String edittime) {
        this.edittime = edittime;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
