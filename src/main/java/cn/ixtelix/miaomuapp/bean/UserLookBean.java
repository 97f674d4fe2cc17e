package cn.ixtelix.miaomuapp.bean;

/**
 * One visitor of the member's page, from user/look: who it was and when they last looked.
 */
public class UserLookBean {
    public String nickname;
    public String avatar;
    /**
     * The time as sent; it is not parsed here.
     */
    public String addtime;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAddtime() {
        return addtime;
    }
}
