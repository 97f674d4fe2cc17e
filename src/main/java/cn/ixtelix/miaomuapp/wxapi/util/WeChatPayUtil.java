package cn.ixtelix.miaomuapp.wxapi.util;

import android.app.Activity;

import cn.ixtelix.miaomuapp.wxapi.interfaces.OnWXPayListener;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * WeChat Pay (app payment, API v2) with the merchant id and the signed pay request that come with
 * each order: the app's server signs it, as the merchant key stays there. doPay sends the PayReq
 * for the order to the WeChat app through the SDK; with no WeChat app it
 * reports onError(-1) and sends nothing. WeChat Pay's own server, which would give the order a
 * prepay id, is a billing service that is not here: the order number stands for the prepay id.
 * The WeChat app answers through wxapi.WXPayEntryActivity, which hands the answer to onResp: it
 * goes once to the listener of the last doPay whose request was sent (the pay in progress).
 * Whether the order is paid is for the app's server to say: WeChat Pay tells it at the notify URL.
 */
public class WeChatPayUtil {
    /**
     * These are static, so the latest initPay and setSign values go into every later doPay until
     * they are replaced.
     */
    private static String mchId;
    private static String nonceStr;
    private static String timeStamp;
    private static String sign;
    private static OnWXPayListener payListener;
    private static String payOrderNo;

    /**
     * notifyUrl is where WeChat Pay's server reports the result to the app's server; it goes with
     * the prepay order, which is WeChat Pay's part (see above), so it is not kept here.
     */
    public static void initPay(String mchId, String notifyUrl) {
        WeChatPayUtil.mchId = mchId;
    }

    /** The pay request's nonce, time and signature, as the app's server made them for the order. */
    public static void setSign(String nonceStr, String timeStamp, String sign) {
        WeChatPayUtil.nonceStr = nonceStr;
        WeChatPayUtil.timeStamp = timeStamp;
        WeChatPayUtil.sign = sign;
    }

    /**
     * price in yuan ("298.00"); name is what the member sees the payment for.
     */
    public static void doPay(Activity activity, String price, String orderNo, String name, OnWXPayListener listener) {
        IWXAPI api = WeChatHelper.getApi(activity);
        if (!api.isWXAppInstalled()) {
            listener.onError(-1);
            return;
        }
        // Set before sendReq so the answer has somewhere to go, and cleared again if the send
        // fails.
        payListener = listener;
        payOrderNo = orderNo;
        // false means the request did not reach the WeChat app. It is reported as ERR_SENT_FAILED,
        // and no onResp is expected.
        if (!api.sendReq(payReq(orderNo))) {
            payListener = null;
            listener.onError(BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }

    /**
     * The WeChat app's answer to the pay in progress: 0 paid, -2 cancelled, else an error.
     */
    public static void onResp(BaseResp resp) {
        OnWXPayListener listener = payListener;
        // Cleared before calling out, so each answer goes to one listener once.
        payListener = null;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The order number kept by doPay is what the listener gets.
            listener.onSuccess(payOrderNo);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onError(resp.errCode);
        }
    }

    private static PayReq payReq(String prepayId) {
        PayReq req = new PayReq();
        req.appId = WeChatHelper.APP_ID;
        req.partnerId = mchId;
        req.prepayId = prepayId;
        // The fixed package value of WeChat Pay app payment.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // The server's signature covers these fields as it set them. Any field changed here no
        // longer matches the signature.
        req.sign = sign;
        return req;
    }
}
