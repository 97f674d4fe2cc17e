/*
 * Static helpers for four identity-verification calls. Each one builds a POST on the HttpClient
 * singleton, attaches any fields and passes the raw response to the caller's HttpCallback without
 * reading it.
 */
package cn.ixtelix.miaomuapp.net;

import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;

import com.lzy.okgo.model.HttpParams;

import java.io.File;

public class AuthHttp {
    /**
     * 上传实名认证
     */
    public static void submitRealName(HttpParams params, HttpCallback callback) {

        HttpClient.getInstance().post("identifi/add", "auth_submit")
                .params(params)
                .execute(callback);
    }

    /**
     * 实名认证配置
     */
    public static void config(HttpCallback callback) {

        HttpClient.getInstance().post("identifi/config", "auth_config")
                .execute(callback);
    }

    /**
     * 检测商家资质
     */
    public static void check(HttpParams params, HttpCallback callback) {

        // This posts to the same auth/check path as ConfigHttp.checkPower. Here the caller
        // supplies every field, not a single tag.
        HttpClient.getInstance().post("auth/check", "auth_check")
                .params(params)
                .execute(callback);
    }

    /**
     * 上传实名认证图片
     */
    public static void authentication(File file, HttpCallback callback) {
        // The file is attached under the key image, the same key that MemberHttp.uploader uses for
        // ajax/upload.
        HttpClient.getInstance().post("ajax/authentication", "ajax/authentication")
                .params("image", file)
                .execute(callback);
    }

}
