/*
 * Static helpers for member-side requests: image upload, profile edits, supply and buy posts,
 * balance, sharing and upgrade orders. Each builds a POST on the shared HttpClient, fills in its
 * fields and forwards the raw response to the caller's HttpCallback. Some paths are reached by
 * several methods: shop/referer by refersh and both refererSupply overloads, and upgrade/order by
 * both order overloads. sendShop and sendShopNew pass the same Constants.SEND_SHOP although they
 * post to different paths.
 */
package cn.ixtelix.miaomuapp.net;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;

import com.lzy.okgo.model.HttpParams;

import java.io.File;

public class MemberHttp {

    /**
     * 上传图片
     */
    public static void uploader(File file, HttpCallback callback) {
        String url = "ajax/upload";

        // The file is sent under the key image. For ajax/upload the second argument repeats the
        // path.
        HttpClient.getInstance().post(url, "ajax/upload")
                .params("image", file)
                .execute(callback);
    }

    /**
     * 修改用户详情信息
     */
    public static void postMember(HttpParams params, HttpCallback callback) {
        String url = "user/update";

        HttpClient.getInstance().post(url, Constants.MEMBER_UPDATE)
                .params(params)
                .execute(callback);
    }

    /**
     * 公司详情
     */
    public static void shop(int id, String flag, HttpCallback callback) {
        String url = "company/detail";

        // id and flag are both sent as given.
        HttpClient.getInstance().post(url, Constants.COMPANY_DETAIL)
                .params("id", id)
                .params("flag", flag)
                .execute(callback);
    }

    /**
     * 余额明细
     */
    public static void myBalance(HttpCallback callback) {
        String url = "task/balance";

        HttpClient.getInstance().post(url, Constants.TASK_BALANCE)
                .execute(callback);
    }

    //验证是否登录
    public static void checkLogin(HttpCallback callback) {
        String url = "token/check";
        HttpClient.getInstance().post(url, Constants.TOKEN_CHECK)
                .execute(callback);

    }

    // 刷新供货，参数由调用方传入
    public static void refersh(HttpParams params, HttpCallback callback) {
        String url = "shop/referer";

        // No itemid or type is added here, so the caller's params are sent alone, unlike
        // refererSupply.
        HttpClient.getInstance().post(url, Constants.REFERER_SHOP)
                .params(params)
                .execute(callback);
    }

    //修改供货

    public static void sendShop(HttpParams params, HttpCallback callback) {
        String url = "shop/send";

        HttpClient.getInstance().post(url, Constants.SEND_SHOP)
                .params(params)
                .execute(callback);
    }

    //修改供货

    public static void sendShopNew(HttpParams params, HttpCallback callback) {
        String url = "goods/send";

        // This posts to goods/send while passing the same Constants.SEND_SHOP as sendShop.
        HttpClient.getInstance().post(url, Constants.SEND_SHOP)
                .params(params)
                .execute(callback);
    }


    /**
     * 账户详情
     */
    public static void getMember(HttpCallback callback) {
        String url = "user/detail";

        HttpClient.getInstance().post(url, Constants.MEMBER_DETAIL)
                .execute(callback);
    }

    /*
     * 刷新功能调此接口
     * (itemid  供货编号)
     * （type  0，刷新  1置顶）
     * */
    public static void refererSupply(String itemId, HttpCallback callback) {
        String url = "shop/referer";

        // type is fixed at 0, which the comment above describes as a plain refresh rather than
        // pinning to top.
        HttpClient.getInstance().post(url, Constants.REFERER_SHOP)
                .params("itemid", itemId)
                .params("type", 0)
                .execute(callback);
    }

    public static void refererSupply(String itemId, int type, HttpCallback callback) {
        String url = "shop/referer";

        // This is the same request with a caller-chosen type, for example 1 to pin to top. itemId
        // is a String here, while deleteSupply takes an int.
        HttpClient.getInstance().post(url, Constants.REFERER_SHOP)
                .params("itemid", itemId)
                .params("type", type)
                .execute(callback);
    }


    /*
     * 删除供货信息
     * */
    public static void deleteSupply(int itemId, HttpCallback callback) {
        String url = "shop/delete";

        // The int id is sent under the key itemid.
        HttpClient.getInstance().post(url, Constants.DELETE_SHOP)
                .params("itemid", itemId)
                .execute(callback);
    }

    /*
     * 编辑供货信息
     * */
    public static void editSupply(String itemId, HttpCallback callback) {
        String url = "shop/edit";

        HttpClient.getInstance().post(url, Constants.EDIT_SHOP)
                .params("itemid", itemId)
                .execute(callback);
    }

    /*
     * 发布求购信息
     * */
    public static void sendBuy(HttpParams params, HttpCallback callback) {
        String url = "buy/send";
        HttpClient.getInstance().post(url, Constants.SEND_BUY)
                .params(params)
                .execute(callback);
    }

    /**
     * 删除我的求购
     */
    public static void meBuyDel(HttpParams params, HttpCallback callback) {
        String url = "buy/delete";
        HttpClient.getInstance().post(url, Constants.ME_BUY_DEL)
                .params(params)
                .execute(callback);
    }

    /**
     * 品种图片数量
     */
    public static void imageNum(HttpCallback callback) {
        String url = "pingzhong/image";

        HttpClient.getInstance().post(url, "pingzhong/image")
                .execute(callback);
    }


    /**
     * 会员扩展信息
     */
    public static void extend(HttpCallback callback) {
        String url = "app/extend";

        HttpClient.getInstance().post(url, "app/extend")
                .execute(callback);
    }

    // 分享行为

    public static void share(int type, HttpCallback callback) {
        String url="user/share";

        HttpClient.getInstance().post(url,Constants.USER_SHARE)
                .params("type",type).execute(callback);
    }

    // 查询购买订单号

    public static void order(int groupid, HttpCallback callback) {
        String url="upgrade/order";

        // groupid travels under the key gid.
        HttpClient.getInstance().post(url, Constants.UPGRADE_ORDER)
                .params("gid",groupid).execute(callback);
    }
    public static void order(int groupid, int type, HttpCallback callback) {
        String url="upgrade/order";

        // This adds a type field to the same upgrade/order request.
        HttpClient.getInstance().post(url, Constants.UPGRADE_ORDER)
                .params("gid",groupid).params("type",type).execute(callback);
    }

    // 订单通知
    public static void notify(String orderNo, HttpCallback callback) {
        String url="upgrade/notify";

        // orderNo is sent under the key orderNo.
        HttpClient.getInstance().post(url, Constants.UPGRADE_NOTIFY)
                .params("orderNo",orderNo).execute(callback);
    }

    public static void checkPhone(HttpCallback callback) {
        String url="index/checkTel";

        // No fields are sent, and the second argument repeats the path.
        HttpClient.getInstance().post(url,"index/checkTel")
                .execute(callback);
    }

    public static void phoneSub(HttpCallback callback) {
        String url="index/telSub";

        // This also sends no fields, and the second argument again repeats the path.
        HttpClient.getInstance().post(url,"index/telSub")
                .execute(callback);
    }
}
