package cn.ixtelix.miaomuapp.wxapi.interfaces;

/**
 * The outcome of a WeChat Pay payment as the WeChat app reports it: onError(-1) when there is no
 * WeChat app to pay with, else the SDK's error code.
 */
public interface OnWXPayListener {
    /**
     * orderNo is the one passed to doPay.
     */
    void onSuccess(String orderNo);

    void onCancel();

    void onError(int errorStatus);
}
