/*
 * Holds the WeChat credentials read from Constants and gives any caller a registered IWXAPI.
 */
package cn.ixtelix.miaomuapp.wxapi.util;

import android.content.Context;

import cn.ixtelix.miaomuapp.Constants;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's WeChat registration, shared by sign-in, pay and share.
 */
public class WeChatHelper {
    public static String APP_ID = Constants.WX_APP_ID;
    public static String APP_SECRET = Constants.WX_APP_SECRET;
    public static boolean DEBUGMODE = Constants.WX_DEBUG;

    /**
     * Each call builds the API on the application context rather than on the caller's context, and
     * registers it again.
     */
    public static IWXAPI getApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }
}
