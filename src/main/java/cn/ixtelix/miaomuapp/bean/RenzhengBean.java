package cn.ixtelix.miaomuapp.bean;

/**
 * A verification type from identifi/config: id 1 personal, 2 company; isAuth 1 once the member's
 * verification of this type is approved, else 0.
 */
public class RenzhengBean {
    public int id;
    public String name;
    public String picture;
    /**
     * This is an int flag, not a boolean. Compare it with 1, since other values are not ruled out
     * here.
     */
    public int isAuth;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public int getIsAuth() {
        return isAuth;
    }
}
