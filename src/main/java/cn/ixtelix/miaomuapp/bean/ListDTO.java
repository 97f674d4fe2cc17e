package cn.ixtelix.miaomuapp.bean;

/**
 * One benefit of a membership plan: what (key) and how much (value).
 */
public class ListDTO {
    public String key;
    /**
     * Both key and value are text; value is not parsed as a number here.
     */
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
