package cn.ixtelix.miaomuapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentManager;

import cn.ixtelix.miaomuapp.activity.common.WebViewActivity;

/**
 * Small helpers shared by the screens.
 */
public class AppTool {

    /**
     * A web view, sized to its content, that shows the HTML text of a detail (a listing's or an
     * article's body). Links tapped in it open in WebViewActivity.
     */
    public static WebView showWebView(Context context, String html) {
        WebView webView = new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LinkClient());
        // With a null base URL the page is about:blank, so only absolute addresses in the HTML
        // load.
        webView.loadDataWithBaseURL(null, wrapHtml(html), "text/html", "utf-8", null);
        return webView;
    }

    /**
     * As showWebView(Context, String).
     */
    public static WebView showWebView(Context context, String html, FragmentManager fragmentManager) {
        return showWebView(context, html);
    }

    /**
     * The part after the last separator, e.g. "江苏-南京" with "-" gives "南京"; a text without the
     * separator is returned whole, null gives "".
     */
    public static String getLastValue(String value, String separator) {
        if (value == null) {
            return "";
        }
        // lastIndexOf("") would match at the very end and return ""; a null or empty separator is
        // treated as absent, so the whole text comes back.
        int index = TextUtils.isEmpty(separator) ? -1 : value.lastIndexOf(separator);
        // A trailing separator gives "": "江苏-" with "-" yields "".
        return index < 0 ? value : value.substring(index + separator.length());
    }

    /**
     * The status bar height in pixels, from the framework's status_bar_height dimension; 0 if the
     * system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static String wrapHtml(String html) {
        // A null html gives an empty body. max-width:100% keeps wide images inside the screen
        // width set by the viewport.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{margin:0;padding:0 8px;word-wrap:break-word;color:#333333;}"
                + "img{max-width:100%;height:auto;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
    }

    /**
     * Keeps every navigation out of this view: http and https links open in WebViewActivity, and
     * other schemes are dropped.
     */
    private static class LinkClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url.startsWith("http://") || url.startsWith("https://")) {
                WebViewActivity.forward(view.getContext(), url);
            }
            // true for every address, so the view never leaves the given HTML.
            return true;
        }
    }
}
