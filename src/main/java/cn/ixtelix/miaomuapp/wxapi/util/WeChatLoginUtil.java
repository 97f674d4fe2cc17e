package cn.ixtelix.miaomuapp.wxapi.util;

import android.app.Activity;

import cn.ixtelix.miaomuapp.wxapi.interfaces.OnWXLoginListener;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat sign-in: asks the WeChat app for an authorization, whose reply comes back through
 * wxapi.WXEntryActivity to the listener of the sign-in in progress.
 */
public class WeChatLoginUtil {

    private static OnWXLoginListener sListener;

    public static void doLogin(Activity activity, OnWXLoginListener listener) {
        IWXAPI api = WeChatHelper.getApi(activity);
        if (!api.isWXAppInstalled()) {
            listener.onError(-1);
            return;
        }
        // Set only after the install check. A second doLogin replaces the earlier listener, so
        // only the latest gets the reply.
        sListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the member's profile as well as the sign-in.
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /**
     * WeChat's reply: the authorization code goes to the app's login as "code".
     */
    public static void onResp(SendAuth.Resp resp) {
        OnWXLoginListener listener = sListener;
        // Cleared before calling out, so a reply reaches a listener once and a reply with no
        // sign-in in progress is dropped.
        sListener = null;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // A listener that deals with the code itself returns true and gets no onSuccess.
            if (!listener.returnCode(resp.code)) {
                Map<String, String> map = new HashMap<>();
                map.put("code", resp.code);
                listener.onSuccess(map);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onError(resp.errCode);
        }
    }
}
