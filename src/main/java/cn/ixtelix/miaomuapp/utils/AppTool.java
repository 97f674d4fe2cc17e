package cn.ixtelix.miaomuapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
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
        webView.setWebViewClient(new LinkClient(null));
        webView.loadDataWithBaseURL(null, wrapHtml(html), "text/html", "utf-8", null);
        return webView;
    }

    /**
     * As showWebView(Context, String), and a picture tapped in the text opens full screen in a
     * dialog shown through fragmentManager.
     */
    public static WebView showWebView(Context context, String html, FragmentManager fragmentManager) {
        WebView webView = showWebView(context, html);
        webView.addJavascriptInterface(new ImageClick(fragmentManager), ImageClick.NAME);
        webView.setWebViewClient(new LinkClient(fragmentManager));
        return webView;
    }

    /**
     * The part after the last separator, e.g. "江苏-南京" with "-" gives "南京"; a text without the
     * separator is returned whole, null gives "".
     */
    public static String getLastValue(String value, String separator) {
        if (value == null) {
            return "";
        }
        int index = TextUtils.isEmpty(separator) ? -1 : value.lastIndexOf(separator);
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
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{margin:0;padding:0 8px;word-wrap:break-word;color:#333333;}"
                + "img{max-width:100%;height:auto;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
    }

    private static class LinkClient extends WebViewClient {
        private final FragmentManager mFragmentManager;

        LinkClient(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url.startsWith("http://") || url.startsWith("https://")) {
                WebViewActivity.forward(view.getContext(), url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mFragmentManager != null) {
                view.evaluateJavascript("(function(){var imgs=document.getElementsByTagName('img');"
                        + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){"
                        + ImageClick.NAME + ".openImage(this.src);};}})()", null);
            }
        }
    }

    /**
     * Called from the page's script (on a background thread) with the tapped picture's address.
     */
    private static class ImageClick {
        static final String NAME = "imageListener";
        private final FragmentManager mFragmentManager;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        ImageClick(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        @JavascriptInterface
        public void openImage(final String src) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mFragmentManager.isStateSaved()) {
                        ImageDialogFragment.newInstance(src).show(mFragmentManager, "image");
                    }
                }
            });
        }
    }

    /**
     * One picture on a black full-screen dialog; a tap closes it.
     */
    public static class ImageDialogFragment extends DialogFragment {

        static ImageDialogFragment newInstance(String url) {
            ImageDialogFragment fragment = new ImageDialogFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(requireContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ImageView imageView = new ImageView(requireContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            dialog.setContentView(imageView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            ImgLoader.display(requireContext(), requireArguments().getString("url"), imageView);
            return dialog;
        }
    }
}
