/*
 * Holds the app's fixed strings: each request constant is a path of two parts, a server module and
 * then an action, joined by a slash, and the WeChat values sit at the end. These are compile-time
 * constants, so Java copies their values into each class that uses them, and a changed value needs
 * those classes rebuilt too.
 */
package cn.ixtelix.miaomuapp;

/**
 * Request tags (also the names the permission gate auth/check knows the features by) and the
 * WeChat settings.
 */
public class Constants {
    /**
     * The constants are sorted by their names, not grouped by module, so one module's tags are
     * spread out; the shop paths, for example, sit under DELETE_SHOP, EDIT_SHOP, REFERER_SHOP,
     * SEND_SHOP and SHOP_DETAIL.
     */
    public static final String AUTH_FORM = "identifi/add";
    public static final String AUTH_REZHENG = "identifi/config";
    public static final String BUY_DETAIL = "buy/detail";
    public static final String COMPANY_DETAIL = "company/detail";
    public static final String COMPANY_LIST = "company/index";
    public static final String DELETE_SHOP = "shop/delete";
    public static final String EDIT_SHOP = "shop/edit";
    public static final String FAV_UPDATE = "fav/update";
    public static final String INDEX_BUYC = "index/buyc";
    /**
     * The name and the path differ here: the path is index/buySupply, the mixed list that
     * BuySupplyBean rows come from.
     */
    public static final String INDEX_BUY_SHOP = "index/buySupply";
    public static final String INDEX_CUSTOMER = "index/customer";
    public static final String INDEX_SHARE = "index/share";
    public static final String IS_LOGIN = "auth/isLogin";
    /**
     * The MEMBER_ and ME_ prefixes do not name the module; these paths, like the USER_ ones, all
     * go to user.
     */
    public static final String MEMBER_DETAIL = "user/detail";
    public static final String MEMBER_UPDATE = "user/update";
    public static final String ME_BUY = "buy/mlist";
    public static final String ME_BUY_DEL = "buy/delete";
    public static final String ME_USER_INFO = "user/info";
    public static final String NEWS_LIST = "news/index";
    public static final String NEWS_SHOW = "news/show";
    public static final String PZ_HOT = "pingzhong/hot";
    public static final String PZ_SEARCH = "pingzhong/search";
    public static final String REFERER_SHOP = "shop/referer";
    public static final String REPORT_UPDATE = "report/update";
    public static final String SEARCH_KEYWORD = "search/keyword";
    public static final String SEARCH_UPDATE = "search/update";
    public static final String SEND_BUY = "buy/send";
    public static final String SEND_SHOP = "shop/send";
    public static final String SHOP_DETAIL = "shop/detail";
    public static final String TASK_BALANCE = "task/balance";
    public static final String TASK_SIGN = "task/sign";
    public static final String TOKEN_CHECK = "token/check";
    public static final String UPGRADE_NOTIFY = "upgrade/notify";
    public static final String UPGRADE_ORDER = "upgrade/order";
    public static final String USER_BIND = "user/bind";
    public static final String USER_FOOT = "user/foot";
    public static final String USER_GROUPI = "user/groupi";
    /**
     * USER_GROUPS sends user/group without an s, and it differs from USER_GROUPI only in its last
     * letter.
     */
    public static final String USER_GROUPS = "user/group";
    public static final String USER_RENEW = "user/renew";
    public static final String USER_SHARE = "user/share";
    public static final String USER_UPGRADE = "user/upgrade";

    // The app's WeChat Open Platform registration, given by that platform; the id here is a
    // placeholder until the app's own is known, the secret is not known.
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String WX_APP_SECRET = "";
    public static final boolean WX_DEBUG = false;
}
