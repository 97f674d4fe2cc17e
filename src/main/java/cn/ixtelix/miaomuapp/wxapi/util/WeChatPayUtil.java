package cn.ixtelix.miaomuapp.wxapi.util;

import android.app.Activity;

import cn.ixtelix.miaomuapp.utils.L;
import cn.ixtelix.miaomuapp.wxapi.interfaces.OnWXPayListener;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * WeChat Pay (app payment, API v2) with the merchant settings that come with each order. doPay
 * sends the signed PayReq for the order to the WeChat app through the SDK; with no WeChat app it
 * reports onError(-1) and sends nothing. WeChat Pay's own server, which would give the order a
 * prepay id, is a billing service that is not here: the order number stands for the prepay id.
 * The WeChat app answers through wxapi.WXPayEntryActivity, which hands the answer to onResp: it
 * goes once to the listener of the last doPay whose request was sent (the pay in progress).
 * Whether the order is paid is for the app's server to say: WeChat Pay tells it at the notify URL.
 */
public class WeChatPayUtil {
    private static String mchId;
    private static String storeKey;
    private static OnWXPayListener payListener;
    private static String payOrderNo;

    /**
     * notifyUrl is where WeChat Pay's server reports the result to the app's server; it goes with
     * the prepay order, which is WeChat Pay's part (see above), so it is not kept here.
     */
    public static void initPay(String mchId, String notifyUrl) {
        WeChatPayUtil.mchId = mchId;
    }

    public static void setStoreKey(String storeKey) {
        WeChatPayUtil.storeKey = storeKey;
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
        payListener = listener;
        payOrderNo = orderNo;
        PayReq req = null;
        try {
            req = payReq(orderNo);
        } catch (Exception e) {
            L.e("WeChatPay", "pay request failed: " + e.getMessage());
        }
        if (req == null || !api.sendReq(req)) {
            payListener = null;
            listener.onError(BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }

    /**
     * The WeChat app's answer to the pay in progress: 0 paid, -2 cancelled, else an error.
     */
    public static void onResp(BaseResp resp) {
        OnWXPayListener listener = payListener;
        payListener = null;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess(payOrderNo);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onError(resp.errCode);
        }
    }

    private static PayReq payReq(String prepayId) throws Exception {
        PayReq req = new PayReq();
        req.appId = WeChatHelper.APP_ID;
        req.partnerId = mchId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonce();
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> p = new TreeMap<>();
        p.put("appid", req.appId);
        p.put("partnerid", req.partnerId);
        p.put("prepayid", req.prepayId);
        p.put("package", req.packageValue);
        p.put("noncestr", req.nonceStr);
        p.put("timestamp", req.timeStamp);
        req.sign = sign(p);
        return req;
    }

    /**
     * WeChat Pay's MD5 signature: the parameters by name, then the merchant key.
     */
    private static String sign(Map<String, String> sorted) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(storeKey);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, md5));
    }

    private static String nonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
