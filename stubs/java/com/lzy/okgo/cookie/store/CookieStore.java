// Stand-in for OkGo (com.lzy.okgo), the HTTP library: where CookieJarImpl keeps its cookies.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /** Stores the cookies that a reply from url set; an expired cookie removes a stored one. */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The stored, unexpired cookies that match url. */
    List<Cookie> loadCookie(HttpUrl url);
}
