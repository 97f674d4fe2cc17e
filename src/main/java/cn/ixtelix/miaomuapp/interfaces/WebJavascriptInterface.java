package cn.ixtelix.miaomuapp.interfaces;

import android.content.Context;

/**
 * The object the app's web pages reach as "lr" (WebView.addJavascriptInterface); the pages shown
 * so far call none of its methods.
 */
public class WebJavascriptInterface {
    private final Context mContext;

    public WebJavascriptInterface(Context context) {
        mContext = context;
    }
}
