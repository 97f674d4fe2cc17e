/*
 * Shows one membership tier and lets the user buy it through WeChat Pay. initData fetches the
 * tier's name, price, card image and key/value rows from ConfigHttp.groupInfo, using the id given
 * to forward. A WebView shows an agreement page. The purchase path runs from the upgrade button
 * through AuthUtil.check and MemberHttp.order to WeChatPayUtil.doPay. Its outcome then reaches
 * changeGroupStatus, which reports the order through MemberHttp.notify. The order callback and
 * changeGroupStatus share the orderNo and groupName fields.
 */
package cn.ixtelix.miaomuapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.GroupInfoAdapter;
import cn.ixtelix.miaomuapp.bean.GroupDetailBean;
import cn.ixtelix.miaomuapp.bean.ListDTO;
import cn.ixtelix.miaomuapp.bean.PayBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.interfaces.WebJavascriptInterface;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.DialogUitl;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.utils.imagezip.StringUtil;
import cn.ixtelix.miaomuapp.view.EmptyLinearLayout;
import cn.ixtelix.miaomuapp.wxapi.interfaces.OnWXPayListener;
import cn.ixtelix.miaomuapp.wxapi.util.WeChatHelper;
import cn.ixtelix.miaomuapp.wxapi.util.WeChatPayUtil;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

/**
 * 用户-会员-升级
 */
@Layout(R.layout.activity_user_upgrade)
@SwipeBack(true)
public class UserUpgradeActivity extends BaseActivity {
    private TextView topTitle;
    private TextView tvMoney;
    private ListView lvData;
    private GroupInfoAdapter groupInfoAdapter;
    private GroupDetailBean groupDetailBean;
    private ImageView ivCard;
    private TextView tvName;
    private TextView btnUpgrade;
    private WebView mWebView;

    private LinearLayout ll_data;
    /**
     * Shows a loading tip until groupInfo succeeds; then it is hidden and ll_main is shown.
     */
    private EmptyLinearLayout el_loading;
    private ScrollView ll_main;
    /**
     * Tier id taken from the intent extra "id"; all requests on this screen use it.
     */
    private int id;

    /**
     * Filled from the order response. changeGroupStatus does nothing while this is null or empty.
     */
    private String orderNo;
    private String groupName;

    /**
     * Opens the screen without any auth check; that check happens only when the upgrade button is
     * pressed.
     */
    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, UserUpgradeActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));

        // A missing extra yields the default 0, so the id <= 0 test catches both an absent and a
        // non-positive id. The return stops before any listener is attached or data is requested.
        id = getIntent().getIntExtra("id", 0);
        if(id <= 0){
            ToastUtil.show("此会员特权已不存在～");
            finish();
            return;
        }



        el_loading = findViewById(R.id.el_loading);
        ll_main = findViewById(R.id.ll_main);
        // The loading state is set before the request, because initData's success callback is what
        // reveals the content.
        el_loading.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);
        el_loading.showTip_loading(null);


        setTitle("苗木会员");
        ivCard = findViewById(R.id.iv_card);
        tvName = findViewById(R.id.tv_name);
        tvMoney = findViewById(R.id.tv_money);

        btnUpgrade = findViewById(R.id.btn_upgrade);
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpParams params = new HttpParams();
                params.put("type", 4);
                // Type 4 is passed to AuthUtil.check, and the order is placed only if the check
                // calls onRun.
                AuthUtil.check(params, new AuthCall() {
                    @Override
                    public void onRun() {
                        MemberHttp.order(id, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String object) {
                                // The order number and product name are kept in fields so that
                                // changeGroupStatus and its success toast can use them after
                                // payment.
                                PayBean pay = JSON.parseObject(object, PayBean.class);
                                String price = pay.getPrice();
                                orderNo = pay.getOrderNo();
                                groupName = pay.getProductName();
                                String urlNotify = pay.getUrlNotify();
                                // These static WeChatHelper values are set on every order, before
                                // initPay, setSign and doPay run in that order with the
                                // server-provided merchant id, nonce, timestamp and sign.
                                WeChatHelper.APP_ID = Constants.WX_APP_ID;
                                WeChatHelper.APP_SECRET = Constants.WX_APP_SECRET;
                                WeChatHelper.DEBUGMODE = true;
                                WeChatPayUtil.initPay(pay.getMchId(), urlNotify);
                                WeChatPayUtil.setSign(pay.getNonceStr(), pay.getTimeStamp(), pay.getSign());

                                WeChatPayUtil.doPay(UserUpgradeActivity.this, price, orderNo, groupName, new OnWXPayListener() {
                                    //支付成功
                                    @Override
                                    public void onSuccess(String str) {
                                        // A successful payment is confirmed to the server before
                                        // the screen closes.
                                        changeGroupStatus();
                                    }

                                    //支付取消
                                    @Override
                                    public void onCancel() {
                                        ToastUtil.show("支付被取消~");
                                        if(!StringUtil.isEmpty(orderNo)){
                                            changeGroupStatus();
                                        }
                                    }

                                    //支付失败
                                    @Override
                                    public void onError(int errorStatus) {
                                        // Status -1 is reported as WeChat not being installed; any
                                        // other status is passed straight to the toast.
                                        if (errorStatus == -1) {
                                            ToastUtil.show("未安装微信～");
                                        } else {
                                            ToastUtil.show(errorStatus);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onFail(Result result) {
                                ToastUtil.show(result.getMsg());
                            }

                            @Override
                            public Dialog createLoadingDialog() {
                                return DialogUitl.loadingDialog(mContext);
                            }

                            @Override
                            public boolean showLoadingDialog() {
                                // Returning true makes the request show the dialog from
                                // createLoadingDialog while it runs.
                                return true;
                            }
                        });
                    }
                });
            }
        });

        ll_data = findViewById(R.id.ll_data);

        // Called after the upgrade listener is set; its callback fills the tier views
        // asynchronously.
        initData();

        mWebView = findViewById(R.id.showDoc);
        // setUseWideViewPort is set to true here and to false further down, and the later false
        // call is the one in effect.
        WebSettings webSettings = mWebView.getSettings();
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //缩放
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadsImagesAutomatically(true);
        //设置缓存
        webSettings.setAppCachePath(mContext.getFilesDir().getAbsolutePath() + "/cache/");
        // 20 × 1024 × 1024 = 20,971,520 bytes as the app cache limit.
        webSettings.setAppCacheMaxSize(20 * 1024 * 1024);
        webSettings.setAppCacheEnabled(true);


        webSettings.setUseWideViewPort(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Page scripts can reach a WebJavascriptInterface object under the name "lr".
        mWebView.addJavascriptInterface(new WebJavascriptInterface(mContext), "lr");
        //设置 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The same agreement page loads whatever the tier id is.
        String url = "https://api.nursery.example/h5/about/agreement1"; // WEB地址
        mWebView.loadUrl(url);
    }
    
    /**
     * Success swaps the loading tip for the content and builds one horizontal row per ListDTO.
     * Failure shows the message and closes the screen.
     */
    private void initData(){
        ConfigHttp.groupInfo(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String object) {
                el_loading.setVisibility(View.GONE);
                ll_main.setVisibility(View.VISIBLE);

                groupDetailBean = JSON.parseObject(object, GroupDetailBean.class);
                tvName.setText(groupDetailBean.getName());
                tvMoney.setText(groupDetailBean.getMoney());
                // The card image loads only when a URL is given; otherwise ivCard keeps its layout
                // default.
                if(!TextUtils.isEmpty(groupDetailBean.getCard())){
                    ImgLoader.display(mContext, groupDetailBean.getCard(),ivCard);
                }
                List<ListDTO> list = groupDetailBean.getList();
                // Rows are appended to ll_data and nothing clears it first, so each successful
                // call adds a full set of rows.
                for (int i = 0; i<list.size(); i++){
                    LinearLayout ll_item = new LinearLayout(mContext);
                    ll_item.setOrientation(LinearLayout.HORIZONTAL);
                    // Padding in pixels, in the order left 10, top 15, right 10, bottom 10.
                    ll_item.setPadding(10,15,10,10);
                    ll_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    ll_item.setBackgroundResource(R.drawable.border_upgrade_bottom);

                    TextView key = new TextView(mContext);
                    key.setText(list.get(i).getKey());
                    key.setTextSize(15);
                    key.getPaint().setFakeBoldText(true);//设置为加粗
                    key.setTextColor(Color.parseColor("#362e2c"));
                    LinearLayout.LayoutParams key_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    key.setLayoutParams(key_params);
                    ll_item.addView(key);

                    //占位
                    TextView empty = new TextView(mContext);
                    // A zero width with weight 1 makes this view take all leftover width, which
                    // pushes the value to the row's right edge.
                    LinearLayout.LayoutParams empty_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    empty_params.weight = 1.0f;
                    empty.setLayoutParams(empty_params);
                    ll_item.addView(empty);

                    TextView value = new TextView(mContext);
                    value.setText(list.get(i).getValue());
                    value.setTextSize(13);
                    value.setTextColor(Color.parseColor("#666666"));
                    LinearLayout.LayoutParams value_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    value.setLayoutParams(value_params);
                    ll_item.addView(value);


                    ll_data.addView(ll_item);

                }
            }

            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
                finish();
            }
        });
    }


    /**
     * Sends the order number to MemberHttp.notify with a loading dialog. Success names the bought
     * tier and closes the screen; failure only shows the message. Without an order number no
     * request is made.
     */
    private void changeGroupStatus() {
        if(!StringUtil.isEmpty(orderNo)){
            MemberHttp.notify(orderNo, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String object) {
                    ToastUtil.show("购买" + groupName + "成功～");
                    finish();
                }

                @Override
                public void onFail(Result result) {
                    ToastUtil.show(result.getMsg());
                }

                @Override
                public Dialog createLoadingDialog() {
                    return DialogUitl.loadingDialog(mContext);
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });
        }
    }
}
