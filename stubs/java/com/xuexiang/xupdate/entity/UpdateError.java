// Stand-in for XUpdate (com.xuexiang.xupdate), the update checker: the error that the failure
// listener gets. The codes are XUpdate's own, listed in ERROR below.
package com.xuexiang.xupdate.entity;

/**
 * A plain class here; XUpdate's UpdateError extends Throwable.
 */
public class UpdateError {

    /** The codes that the stand-in reports. */
    public static final class ERROR {
        /** The check request failed. */
        public static final int CHECK_NET_REQUEST = 2000;
        /** The reply's VersionCode is not greater than the app's version code. */
        public static final int CHECK_NO_NEW_VERSION = 2004;
        /** The reply was empty. */
        public static final int CHECK_JSON_EMPTY = 2005;
        /** The reply was not a JSON object with a numeric VersionCode. */
        public static final int CHECK_PARSE = 2006;

        private ERROR() {
        }
    }

    private final int code;
    private final String message;

    public UpdateError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Code:" + code + ", msg:" + message;
    }
}
