/*
 * Renders a paged list of buy requests, filtered by area and keyword, plus a banner with today's
 * and yesterday's request counts. init() wires an area popup, a search entry and a shortcut
 * button. It also installs a CommonRefreshView helper whose requests read the shared fields areaid
 * and keyword. Whichever path changes those fields, a popup pick or a search result in
 * onActivityResult, then calls initData() to reload. The banner counts come from a separate
 * ConfigHttp call, and onDestroy cancels the list request by its tag.
 */
package cn.ixtelix.miaomuapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.BuySearchActivity;
import cn.ixtelix.miaomuapp.activity.BuyShowActivity;
import cn.ixtelix.miaomuapp.activity.MainActivity;
import cn.ixtelix.miaomuapp.activity.SearchActivity;
import cn.ixtelix.miaomuapp.adapter.BuyListAdapter;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.bean.BuyBean;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.interfaces.OnItemClickListener;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.AppTool;
import cn.ixtelix.miaomuapp.utils.DisplayUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.view.BuyAreaPopup;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 - 求购
 */
public class MainBuyViewHolder extends AbsMainViewHolder  {

    /**
     * Stays null until onActivityResult supplies a value; it is sent as the keyword parameter on
     * every list request.
     */
    private String keyword;
    private TextView tvKeyword;

    /**
     * Stays 0 until the user picks an entry in the area popup.
     */
    private int areaid=0;//地区id
    private BuyListAdapter mAdapter;
    private CommonRefreshView mRefreshView;
    private LinearLayout ll_diqu;
    private TextView tv_diqu;
    private LinearLayout ll_sousuo;
    private LinearLayout ll_title;
    private LinearLayout buyTid;

    private OnSearchActivity onSearchActivity;
    private LinearLayout iv_buy_tips;
    private TextView tv_today_num;
    private TextView tv_yesday_num;

    public MainBuyViewHolder(Context context, ViewGroup parentView, OnSearchActivity onSearchActivity) {
        super(context, parentView);
        this.onSearchActivity = onSearchActivity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_buy;
    }


    @Override
    public void init() {
        AndroidBarUtils.setBarPaddingTop((Activity) mContext,findViewById(R.id.rootView)); // 为状态栏留出顶部间距
        tv_diqu = findViewById(R.id.tv_diqu);
        ll_title = findViewById(R.id.ll_title);
        ll_diqu = findViewById(R.id.ll_diqu);
        ll_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Popup height is the DisplayUtil value minus the status bar height, for example
                // 2340 - 80 = 2260.
                int screenHeight = DisplayUtil.getScreenRelatedInformation(mContext) - AppTool.getStatusBarHeight(mContext);
                BuyAreaPopup areaPopup = new BuyAreaPopup(mContext, layoutInflater, screenHeight, new BuyAreaPopup.OnItemClickListen() {
                    @Override
                    public void onItemClick(int position, String content) {
                        try {
                            // The clicked popup position itself is stored and sent as areaid on
                            // the next request, while the content string is only shown as the area
                            // label.
                            areaid = position;
                            tv_diqu.setText(content);
                            // mRefreshView is assigned further down in init(). This listener runs
                            // only on a click, after init() has finished.
                            mRefreshView.initData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Anchored to the title bar.
                areaPopup.showPopupArea(ll_title);
            }
        });
        ll_sousuo = findViewById(R.id.ll_sousuo);
        ll_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 1, the current areaid and the shown area label to SearchActivity.
                SearchActivity.forward(mContext,1,areaid,tv_diqu.getText().toString());
            }
        });

        tvKeyword = findViewById(R.id.tv_keyword);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<BuyBean>() {
            @Override
            public RefreshAdapter<BuyBean> getAdapter() {
                // Built once. A tapped item opens BuyShowActivity for that bean's itemid.
                if (mAdapter == null) {
                    mAdapter = new BuyListAdapter(mContext);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<BuyBean>() {
                        @Override
                        public void onItemClick(BuyBean buyBean, int position) {
                            BuyShowActivity.forward(mContext, buyBean.getItemid());
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // type is fixed at 0 here. areaid and keyword come from the fields, so callers set
                // them before initData().
                HttpClient.getInstance().get("index/page", "buyList")
                        .params("p", p)
                        .params("type", 0)
                        .params("areaid", areaid)
                        .params("keyword", keyword)
                        .execute(callback);
            }

            @Override
            public List<BuyBean> processData(String info) {
                // fastjson parses the info payload as a JSON array of BuyBean.
                return JSON.parseArray(info, BuyBean.class);
            }

            @Override
            public void onLoadMoreSuccess(List<BuyBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onRefreshSuccess(List<BuyBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Runs after the helper is installed; the count request is independent of the list load.
        showBuyNumber();
        buyTid = findViewById(R.id.buyTid);
        buyTid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuySearchActivity.forward(mContext,394);
            }
        });
    }

    /**
     * 显示求购数量
     */
    private void showBuyNumber() {
        iv_buy_tips = findViewById(R.id.iv_buy_tips);
        tv_today_num = findViewById(R.id.tv_today_num);
        tv_yesday_num = findViewById(R.id.tv_yesday_num);
        ConfigHttp.getBuyNum(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String info) {
                // The banner becomes visible as soon as the call succeeds, before parsing. A bad
                // payload therefore leaves it shown with whatever text the views already had.
                iv_buy_tips.setVisibility(View.VISIBLE);
                try {
                    // Expects a JSON object with today and yesterday keys. If yesterday is
                    // missing, today has already been written; the JSONException is then caught
                    // and printed.
                    JSONObject jsonObject = new JSONObject(info);
                    tv_today_num.setText(jsonObject.getString("today"));
                    tv_yesday_num.setText(jsonObject.getString("yesterday"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the banner keeps the visibility the layout gave it.
            @Override
            public void onFail(Result result) {

            }
        });
        // The arrow view opens MainActivity.
        findViewById(R.id.jiantou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.forward(mContext);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the buyList-tagged request before the base class teardown runs.
        HttpClient.getInstance().cancel("buyList");
        super.onDestroy();
    }

    @Override
    public void loadData() {
        // Returns early whenever isFirstLoadData() is false. mRefreshView is null until init()
        // assigns it.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with a non-null Intent is handled; any other result gets only the
        // base class handling.
        if (requestCode == 0 && data != null) {
            keyword = data.getStringExtra("keyword");
            tvKeyword.setText("搜索：" + keyword);
            // Reloads so the next request carries the new keyword together with the current
            // areaid.
            mRefreshView.initData();
        }
    }


    /**
     * The type of the callback that the constructor receives and stores.
     */
    public interface OnSearchActivity {
        void onInputSearch();
    }

}
