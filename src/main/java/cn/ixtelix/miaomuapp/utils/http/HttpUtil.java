/*
 * Static shortcuts to the HttpClient singleton, plus a shared ObjectCallback that ignores the
 * result.
 */
package cn.ixtelix.miaomuapp.utils.http;

import com.lzy.okgo.model.Response;

public class HttpUtil
{
    public static final ObjectCallback NO_CALLBACK = new ObjectCallback()
    {
        @Override
        public void onSuccess(Response response) {
        }
    };

    public static void init()
    {
        HttpClient.getInstance().init();
    }

    public static void cancel(String tag)
    {
        HttpClient.getInstance().cancel(tag);
    }
}
