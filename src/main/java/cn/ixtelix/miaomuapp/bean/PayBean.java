package cn.ixtelix.miaomuapp.bean;

/**
 * An order from upgrade/order with what WeChat Pay needs to pay it: price in yuan, the merchant's
 * id, the URL WeChat Pay tells the result to, and the pay request's nonce, time and signature,
 * which the server makes with the merchant key that only it holds.
 */
public class PayBean {
    /**
     * All fields are public without setters. A value changed after the server made sign no longer
     * matches it, so pass them on as received.
     */
    public String price;
    public String orderNo;
    public String productName;
    public String urlNotify;
    public String mchId;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public String getPrice() {
        return price;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getUrlNotify() {
        return urlNotify;
    }

    public String getMchId() {
        return mchId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
