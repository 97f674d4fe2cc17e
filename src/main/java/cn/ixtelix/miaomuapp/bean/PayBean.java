package cn.ixtelix.miaomuapp.bean;

/**
 * An order from upgrade/order with the WeChat Pay settings to pay it with: price in yuan, the
 * merchant's id and key, and the URL WeChat Pay tells the result to.
 */
public class PayBean {
    public String price;
    public String orderNo;
    public String productName;
    public String urlNotify;
    public String mchId;
    public String storeKey;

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

    public String getStoreKey() {
        return storeKey;
    }
}
