package cn.ixtelix.miaomuapp.bean;

/**
 * A region from app/area: its id and name; the children of a region are asked for by its id.
 */
public class AreaBean {
    /**
     * The id a region's children are asked for; areaname is only shown.
     */
    private int areaid;
    private String areaname;

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }
}
