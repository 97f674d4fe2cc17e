/*
 * Loads the url extra into a WebView with JavaScript on and keeps clicked links inside it; the
 * back action steps back through the page history before it closes the screen.
 */
package cn.ixtelix.miaomuapp.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.BaseActivity;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;

/**
 * Shows a web page; the page's title becomes the screen's title. The type callers pass changes
 * nothing.
 */
@Layout(R.layout.activity_webview)
@SwipeBack(true)
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;

    public static void forward(Context context, String url) {
        forward(context, url, 0);
    }

    public static void forward(Context context, String url, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // Only a Context that is not an activity needs a new task; from an activity, the page
        // opens in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, links clicked in the page would go to an outside browser
        // instead of loading here.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onBack() {
        // While there is history, back goes one page back and returning true keeps the screen
        // open; only on the first page does the default back run.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBack();
    }
}
