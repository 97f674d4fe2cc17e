/*
 * Process-wide holder of the HTTP setup. init builds one OkHttpClient and installs it into OkGo.
 * get and post build OkGo requests against the base url, each with the user token as a header and
 * a tag. cancel uses that tag and the same client, so init has to run before it.
 */
package cn.ixtelix.miaomuapp.utils.http;

import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.common.AppContext;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClient
{

    /**
     * Base prefix for every api path; get and post join it with the api name by plain
     * concatenation. The system property miaomu.api points the app at another server.
     */
    private String mUrl = System.getProperty("miaomu.api", "https://api.shop-service.example/api/");
    private static HttpClient sInstance;
    private OkHttpClient mOkHttpClient;
    private static final int TIMEOUT = 10000;

    private String mLanguage;

    private HttpClient()
    {
    }

    public static HttpClient getInstance()
    {
        // Locking happens only while the instance is still null, so later calls skip the
        // synchronized block.
        if (sInstance == null)
        {
            synchronized (HttpClient.class)
            {
                if (sInstance == null)
                {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    //初始化
    public void init()
    {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // TIMEOUT is in milliseconds, so connect, read and write each give up after 10 seconds.
        builder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        // Cookies live only in memory and are lost when the process ends.
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder.retryOnConnectionFailure(true);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor("ixtelix:");
        logging.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
        mOkHttpClient = builder.build();
        // OkGo is set never to cache and to retry a failed request once, on top of OkHttp's
        // connection retry.
        OkGo.getInstance().init(AppContext.sInstance).setOkHttpClient(mOkHttpClient)
                .setCacheMode(CacheMode.NO_CACHE).setRetryCount(1);
    }

    public void cancel(String tag)
    {
        OkGo.cancelTag(mOkHttpClient, tag);
    }

    public GetRequest<Result> get(String api, String tag)
    {
        GetRequest<Result> request = OkGo.<Result>get(mUrl + api);
        // The token is read when the request is built, so a request built before login carries the
        // token of that moment. The tag lets cancel drop the request later.
        request.headers("Connection", "keep-alive")
                .headers("Token", AppConfig.getInstance().getUserToken())
                .tag(tag);
        return request;
    }


    public PostRequest<Result> post(String api, String tag)
    {
        PostRequest<Result> request = OkGo.post(mUrl + api);
        request.headers("Connection", "keep-alive")
                .headers("Token", AppConfig.getInstance().getUserToken())
                .tag(tag);
        return request;
    }
}
