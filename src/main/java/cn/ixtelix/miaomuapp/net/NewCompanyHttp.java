/*
 * Two POST helpers for the news paths: newShow fetches one item by its id string and newList
 * fetches one page of the list. Both pass the raw response to the caller's callback.
 */
package cn.ixtelix.miaomuapp.net;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;

public class NewCompanyHttp {

    public static void newShow(String itemId, HttpCallback callback) {
        String url = "news/show";

        HttpClient.getInstance().post(url, Constants.NEWS_SHOW)
                .params("itemid", itemId)
                .execute(callback);
    }

    public static void newList(int page, HttpCallback callback) {
        String url = "news/index";

        // page goes out unchanged, with no lower bound checked here.
        HttpClient.getInstance().post(url, Constants.NEWS_LIST)
                .params("page", page)
                .execute(callback);
    }
}
