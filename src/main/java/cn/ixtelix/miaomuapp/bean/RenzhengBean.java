package cn.ixtelix.miaomuapp.bean;

/**
 * One kind of certification (identifi/config): 1 personal, 2 company; isAuth 0 while not
 * certified.
 */
public class RenzhengBean {
    public int id;
    public String name;
    public String picture;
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
