package cn.ixtelix.miaomuapp.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.common.BaseActivity;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a web page; the page's title becomes the screen's title. Type 1 is a member's page: it is
 * loaded with the login token in the Token header, as the API requests are.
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
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        Map<String, String> headers = new HashMap<>();
        String token = AppConfig.getInstance().getUserToken();
        if (getIntent().getIntExtra("type", 0) == 1 && token != null) {
            headers.put("Token", token);
        }
        mWebView.loadUrl(url, headers);
    }

    @Override
    public boolean onBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBack();
    }
}
