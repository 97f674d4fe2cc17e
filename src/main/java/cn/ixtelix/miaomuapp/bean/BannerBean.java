package cn.ixtelix.miaomuapp.bean;

/**
 * A home page banner (app/banner): its picture and the page a tap opens.
 */
public class BannerBean {
    /**
     * url is the page a tap opens; picture is the image shown.
     */
    private String url;
    private String picture;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
