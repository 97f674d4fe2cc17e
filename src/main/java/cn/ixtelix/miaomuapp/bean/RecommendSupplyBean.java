package cn.ixtelix.miaomuapp.bean;

/**
 * A supply listing as the home page recommends it (supply/recommend): thumbnail, title, price per
 * unit. The fuller listings extend it.
 */
public class RecommendSupplyBean {
    /**
     * The listing's id; the subclasses inherit it and add no id of their own.
     */
    private int itemid;
    private String thumb;
    private String title;
    /**
     * Price and unit are separate text fields; nothing here joins, formats or parses them.
     */
    private String price;
    private String unit;

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
