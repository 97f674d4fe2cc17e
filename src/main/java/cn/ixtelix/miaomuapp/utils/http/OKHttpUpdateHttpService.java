package cn.ixtelix.miaomuapp.utils.http;

import cn.ixtelix.miaomuapp.bean.ConfigBean;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.interfaces.HttpCommonCallback;
import cn.ixtelix.miaomuapp.net.ConfigHttp;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.Map;

/**
 * The update check's HTTP service: the latest version comes with the app settings (app/config),
 * which AppConfig turns into the update reply.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    @Override
    public void asyncGet(String url, Map<String, Object> params, final Callback callBack) {
        // callBack.onSuccess is the only call made on callBack.
        ConfigHttp.getConfig(new HttpCommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                // The reply comes from AppConfig's getAppVersion(), not from bean.
                callBack.onSuccess(AppConfig.getInstance().getAppVersion());
            }
        });
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callBack) {
        // A POST check is answered the same way as a GET.
        asyncGet(url, params, callBack);
    }
}
