package cn.ixtelix.miaomuapp.wxapi.interfaces;

import java.util.Map;

/**
 * The outcome of a WeChat sign-in started with WeChatLoginUtil.doLogin.
 */
public interface OnWXLoginListener {

    /**
     * WeChat granted the sign-in: the parameters of the app's own login (app/login).
     */
    void onSuccess(Map<String, String> map);

    /**
     * -1: WeChat is not installed; otherwise the error code of WeChat's reply.
     */
    void onError(int errorStatus);

    /**
     * The member cancelled in WeChat; neither onSuccess nor onError follows.
     */
    void onCancel();

    /**
     * Offered WeChat's authorization code first; true when the listener has dealt with it, so no
     * onSuccess follows.
     */
    boolean returnCode(String code);
}
