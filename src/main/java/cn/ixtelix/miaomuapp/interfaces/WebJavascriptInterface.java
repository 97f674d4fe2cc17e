package cn.ixtelix.miaomuapp.interfaces;

import android.content.Context;

/**
 * The object the app's web pages reach as "lr" (WebView.addJavascriptInterface); the pages shown
 * so far call none of its methods.
 */
public class WebJavascriptInterface {

    /**
     * The context is not kept; the object holds no state.
     */
    public WebJavascriptInterface(Context context) {
    }
}
