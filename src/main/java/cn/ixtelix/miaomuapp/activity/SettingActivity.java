/*
 * Builds the settings screen: a logout button, rows that open web pages in WebViewActivity, a
 * cache size label with a clear action, and an account deregistration entry. Login state comes
 * from the token held by AppConfig. The deregistration page opens only from the callback passed to
 * AuthUtil.check.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.common.WebViewActivity;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.CacheUtil;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.view.SwitchView;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.lzy.okgo.model.HttpParams;

/**
 * 设置
 */
@Layout(R.layout.activity_setting)
@SwipeBack(true)
public class SettingActivity extends BaseActivity {

    private TextView ivTopTitle;
    private Button btnLogout;
    private RelativeLayout rl_yingsi;
    private RelativeLayout rl_yingsi1;
    private RelativeLayout rl_xieyi;
    private RelativeLayout rl_about;
    protected RelativeLayout rl_account;
    private TextView tv_cache;
    private LinearLayout ll_clear;
    private SwitchView switchView;
    private TextView ivIcp;

    public static void forward(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));
        setTitle("我的设置");
        btnLogout = findViewById(R.id.btn_logout);
        // The logout button shows only while a token exists.
        btnLogout.setVisibility(TextUtils.isEmpty(AppConfig.getInstance().getToken()) ? View.GONE : View.VISIBLE);

        // 退出事件
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out through AppConfig and hides the button straight away, since main does
                // not run again to recompute it.
                AppConfig.getInstance().logout();
                ToastUtil.show("退出成功!");
                btnLogout.setVisibility(View.GONE);
            }
        });

        // 关于
        rl_about = findViewById(R.id.rl_about);
        rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forward(mContext, "https://api.shop.example/h5/about/index");
            }
        });

        // 隐私政策
        rl_yingsi = findViewById(R.id.rl_yingsi);
        rl_yingsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forward(mContext, "https://api.shop.example/h5/about/privacy");
            }
        });

        // 隐私政策
        rl_yingsi1 = findViewById(R.id.rl_yingsi1);
        rl_yingsi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forward(mContext, "https://api.shop.example/h5/about/privacy1");
            }
        });

        // 用户协议
        rl_xieyi = findViewById(R.id.rl_xieyi);
        rl_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forward(mContext, "https://api.shop.example/h5/about/agreement");
            }
        });

        // 初始化页面数据
        // 清除缓存
        tv_cache = findViewById(R.id.tv_cache);
        try {
            // If the cache size cannot be read, the exception is dropped and the label keeps its
            // layout text.
            tv_cache.setText(CacheUtil.getTotalCacheSize(mContext));
        } catch (Exception e) {
        }
        ll_clear = findViewById(R.id.ll_clear);
        ll_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears first and then reads the size again, so the label shows what is left.
                CacheUtil.clearAllCache(mContext);
                ToastUtil.show("清理成功～");
                try {
                    tv_cache.setText(CacheUtil.getTotalCacheSize(mContext));
                } catch (Exception e) {
                }
            }
        });
        // 用户注销
        rl_account = findViewById(R.id.rl_account);
        rl_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag and type go to AuthUtil.check as request parameters; the web page is
                // opened only inside onRun.
                HttpParams params = new HttpParams();
                params.put("tag", "account", new boolean[0]);
                params.put("type", 6, new boolean[0]);
                AuthUtil.check(params, new AuthCall() {
                    @Override
                    public void onRun() {
                        WebViewActivity.forward(mContext, "https://api.shop.example/h5/account/index");
                    }
                });
            }
        });

        ivIcp = findViewById(R.id.ivIcp);
        // The filing number label opens the public filing lookup site in the same web view.
        ivIcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forward(me, "https://beian.miit.gov.cn/");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
