/*
 * Static helpers for the app's general server calls: config, login, registration, verification
 * codes, areas, items, search, favourites, reports, signing in, payments and ad positions. Every
 * helper except getConfig builds a GET or POST on the HttpClient singleton, adds its fields and
 * hands the untouched response to the caller's HttpCallback. getConfig alone reads the response.
 * It parses the info JSON into a ConfigBean and stores it in the shared AppConfig instance before
 * notifying its own callback.
 */
package cn.ixtelix.miaomuapp.net;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.activity.common.ErrorActivity;
import cn.ixtelix.miaomuapp.bean.ConfigBean;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.interfaces.HttpCommonCallback;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;

import java.util.Map;

public class ConfigHttp {
    /*
     * 获取 后台的 app配置信息 和 用户状态信息
     * */

    public static void getConfig(final HttpCommonCallback<ConfigBean> callback) {

        // A GET request. The callback may be null, and the config is still parsed and stored in
        // that case.
        HttpClient.getInstance().get("app/config", "getConfig")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Only code 1 is handled. Any other code that arrives in onSuccess is
                        // dropped with no toast and no callback.
                        if (code == 1) {
                            // An empty info string also ends here without storing anything or
                            // calling back, so the caller's callback never fires.
                            if (!info.equals("")) {
                                try {

                                    // fastjson first builds a JSONObject and then maps its fields
                                    // onto ConfigBean.
                                    JSONObject jsonObject = JSONObject.parseObject(info);
                                    ConfigBean configBean = JSONObject.toJavaObject(jsonObject, ConfigBean.class);

                                    // The config is stored before the callback, so whatever the
                                    // callback triggers already reads the fresh config from
                                    // AppConfig.
                                    AppConfig.getInstance().setConfig(configBean);

                                    // The null check lets callers fetch and store the config
                                    // without waiting for a result.
                                    if (callback != null) {
                                        callback.callback(configBean);
                                    }
                                } catch (Exception e) {
                                    // This catch covers parse and mapping failures. It also covers
                                    // any exception thrown by the caller's callback, since that
                                    // call sits inside the same try. In each case the error screen
                                    // opens with the raw data, the exception class and its
                                    // message.
                                    ErrorActivity.forward("GetConfig接口返回数据异常", "data:" + info + "\n\n\n" + "Exception:" + e
                                            .getClass() + "---message--->" + e.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Result result) {
                        // A failure only shows the server message as a toast, and the caller's
                        // callback is not called.
                        ToastUtil.show(result.getMsg());
                    }
                });
    }

    /**
     * 登录
     */
    public static void login(Map<String, String> info, HttpCallback callback) {
        // Login fields come entirely from the map, and nothing is added or checked here.
        HttpClient.getInstance().post("app/login", "login")
                .params(info)
                .execute(callback);
    }

    /**
     * 查询省市县+地区
     */
    public static void area(Integer pid, HttpCallback callback) {
        // pid must not be null, because intValue unboxes it before the request is sent.
        HttpClient.getInstance().get("app/area", "area")
                .params("pid", pid.intValue())
                .execute(callback);
    }

    /**
     * 注册会员
     */
    public static void userReg(Map<String, String> info, HttpCallback callback) {
        HttpClient.getInstance().post("app/reg", "reg")
                .params(info)
                .execute(callback);
    }

    // 发送验证码
    public static void sendCode(String mobile, HttpCallback callback) {
        String url = "app/code";
        HttpClient.getInstance().post(url, "code")
                .params("mobile", mobile)
                .execute(callback);
    }

    // 发送验证码 带场景值的
    public static void sendCode(String mobile, String event, HttpCallback callback) {
        // This uses the same path and second argument as the two-argument sendCode, plus an event
        // field for the scene.
        String url = "app/code";
        HttpClient.getInstance().post(url, "code")
                .params("mobile", mobile)
                .params("event", event)
                .execute(callback);
    }

    //接口拉取会员信息
    public static void userInfo(HttpCallback callback) {
        String url = "user/info";
        HttpClient.getInstance().post(url, "info")
                .execute(callback);
    }

    // 绑定会员信息
    public static void userBind(Map<String, String> data, HttpCallback callback) {
        String url = "user/bind";
        HttpClient.getInstance().post(url, "bind")
                .params(data)
                .execute(callback);
    }

    /**
     * 查询权力
     */
    public static void checkPower(String tag, HttpCallback callback) {
        String url = "auth/check";
        // This shares the auth/check path with AuthHttp.check but sends only the tag, and it
        // passes "auth" rather than "auth_check" as the second argument.
        HttpClient.getInstance().post(url, "auth")
                .params("tag", tag)
                .execute(callback);
    }

    /**
     * 打开求购详情页
     */
    public static void buyDetail(int itemId, HttpCallback callback) {
        String url = "buy/detail";
        // itemId goes out under the lower-case key itemid, as it does in shopDetail.
        HttpClient.getInstance().post(url, Constants.BUY_DETAIL)
                .params("itemid", itemId)
                .execute(callback);
    }

    /**
     * 搜索品种
     */
    public static void pzSearch(String keyword, HttpCallback callback) {
        String url = "pingzhong/search";
        HttpClient.getInstance().post(url, Constants.PZ_SEARCH)
                .params("keyword", keyword)
                .execute(callback);
    }


    //接口拉取热门品种
    public static void pzHot(HttpCallback callback) {
        String url = "pingzhong/hot";
        HttpClient.getInstance().post(url, Constants.PZ_HOT)
                .execute(callback);
    }

    /**
     * 获取供应信息
     */
    public static void shopDetail(int itemId, HttpCallback callback) {
        String url = "shop/detail";
        HttpClient.getInstance().post(url, Constants.SHOP_DETAIL)
                .params("itemid", itemId)
                .execute(callback);
    }


    //接口拉取会员卡
    public static void getGroups(HttpCallback callback) {
        String url = "user/group";
        HttpClient.getInstance().post(url, Constants.USER_GROUPS)
                .execute(callback);
    }

    public static void groupInfo(int id, HttpCallback callback) {
        String url = "user/groupi";
        // The id is sent to user/groupi. getGroups above calls user/group with no fields.
        HttpClient.getInstance().post(url, Constants.USER_GROUPI)
                .params("id", id)
                .execute(callback);
    }

    public static void searchKeyword(HttpCallback callback) {
        String url = "search/keyword";
        HttpClient.getInstance().post(url, Constants.SEARCH_KEYWORD)
                .execute(callback);
    }

    //搜索关键词填写
    public static void updateKeyWord(String uuid, String keyword, int type, HttpCallback callback) {
        String url = "search/update";
        // type is passed on as an int with no range check here.
        HttpClient.getInstance().post(url, Constants.SEARCH_UPDATE)
                .params("uuid", uuid)
                .params("keyword", keyword)
                .params("type", type)
                .execute(callback);
    }

	/*
	    type
	    0-添加
	    1-取消
	 */

    public static void setFav(int itemid, int type, HttpCallback callback) {
        // Per the comment above, type 0 adds the favourite and 1 cancels it. Any other value is
        // sent unchanged.
        HttpClient.getInstance().post("fav/update", Constants.FAV_UPDATE)
                .params("itemid", itemid)
                .params("type", type)
                .execute(callback);
    }

    //举报
    public static void updateReport(HttpParams params, HttpCallback callback) {
        // All report fields come from the caller's params.
        HttpClient.getInstance().post("report/update", Constants.REPORT_UPDATE)
                .params(params)
                .execute(callback);
    }

    //获取求购最新求购条数
    public static void getBuyNum(HttpCallback callback) {
        HttpClient.getInstance().post("index/buyc", Constants.INDEX_BUYC)
                .execute(callback);
    }

    //联系客服
    public static void getCustomer(HttpCallback callback) {
        HttpClient.getInstance().post("index/customer", Constants.INDEX_CUSTOMER)
                .execute(callback);
    }

    //接口分享
    public static void getShare(HttpCallback callback) {
        HttpClient.getInstance().post("index/share", Constants.INDEX_SHARE)
                .execute(callback);
    }

    /**
     * 签到
     */
    public static void postSign(HttpCallback callback) {
        String url = "task/sign";
        HttpClient.getInstance().post(url, Constants.TASK_SIGN)
                .execute(callback);
    }

    //判断是否登录
    public static void isLogin(HttpCallback callback) {
        String url = "auth/isLogin";
        HttpClient.getInstance().post(url, Constants.IS_LOGIN)
                .execute(callback);
    }

    /**
     * 后台同步微信支付
     */

    public static void getWxOrder(int id, HttpCallback callback) {
        String url = "user/upgrade";
        // The int argument travels under the key groupid.
        HttpClient.getInstance().post(url, Constants.USER_UPGRADE)
                .params("groupid", id).execute(callback);
    }

    /**
     * 修改手机号
     */
    public static void modifyMobile(Map<String, String> info, HttpCallback callback) {
        // The whole map goes out as form fields, so its keys must be the ones app/mobile reads.
        HttpClient.getInstance().post("app/mobile", "modify")
                .params(info)
                .execute(callback);
    }

    /**
     *抖音pos
     */
    public static void douyin(Map<String,String> info,HttpCallback callback){
        String url="ads/pos";

        // Map entries are sent as given. kuaishou below calls ads/posk with no fields.
        HttpClient.getInstance().post(url,"ads_pos")
                .params(info).execute(callback);
    }

    /**
     *快手pos
     */
    public static void kuaishou(HttpCallback callback){
        String url="ads/posk";

        HttpClient.getInstance().post(url,"ads_posk")
                .execute(callback);
    }

}
