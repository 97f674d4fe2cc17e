package cn.ixtelix.miaomuapp.bean;

/**
 * A membership card on sale, from user/group.
 */
public class GroupBean {
    /**
     * Public fields without setters: they are filled by direct assignment or reflection.
     */
    public int id;
    public String icon;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }
}
