// Stand-in for OkGo (com.lzy.okgo), the HTTP library: the cache modes that the app names.
// Only NO_CACHE is used by the app; the stand-in has no cache, so the mode has no effect.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * The only mode here; OkGo has more.
     */
    NO_CACHE
}
