package cn.ixtelix.miaomuapp.bean;

/**
 * One attribute of a listing's specification, as the attribute screen makes it: key, label, value,
 * unit; for the trunk diameter (key "ganjing") value is the kind of measure and makeup the range.
 */
public class AttrBean {
    private String key;
    private String name;
    /**
     * For key "ganjing" this is the kind of measure, not a number. Empty, "-" or text containing
     * "请选择" counts as unfilled.
     */
    private String value;
    /**
     * Added straight after the value or range, with no space.
     */
    private String unit;
    /**
     * Only the trunk diameter uses it, for the range. "-" drops the range and the unit from the
     * shown text.
     */
    private String makeup;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMakeup() {
        return makeup;
    }

    public void setMakeup(String makeup) {
        this.makeup = makeup;
    }
}
