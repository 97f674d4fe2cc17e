// Stand-in for XUpdate (com.xuexiang.xupdate), the update checker: the HTTP service that the app
// hands to XUpdate and that a check asks for the update reply. The callback may be called on any
// thread. The stand-in downloads nothing, so there are no download members.
package com.xuexiang.xupdate.proxy;

import java.util.Map;

public interface IUpdateHttpService {

    /** GETs url with params in the query string and reports the reply's body text. */
    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    /** POSTs params to url and reports the reply's body text. */
    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    interface Callback {

        void onSuccess(String result);

        void onError(Throwable throwable);
    }
}
