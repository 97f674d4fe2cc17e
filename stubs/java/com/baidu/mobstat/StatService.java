// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat), the analytics SDK: it sends nothing;
// it only remembers the settings and logs each call.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    private static boolean sAuthorized;
    private static String sChannel;
    private static boolean sStarted;

    private StatService() {
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
        sAuthorized = authorized;
        Log.d(TAG, "setAuthorizedState " + authorized);
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
        sChannel = channel;
        Log.d(TAG, "setAppChannel " + channel + " save=" + saveChannelWithCode);
    }

    public static void start(Context context) {
        sStarted = true;
        Log.d(TAG, "start (authorized=" + sAuthorized + ", channel=" + sChannel + ")");
    }
}
