/*
 * Builds the home screen: `init` binds views by id and starts independent loaders for the search
 * entry, the banner, the scrolling article tips, a recommended-supply grid, a paged buy/supply
 * list, the menu buttons and the buy-count summary. Each loader sends its own HTTP request and
 * fills its views in the success callback, so they finish in any order. The paged list shares
 * state with its tab buttons and the scroll view: `dataType` picks which list `loadData` requests,
 * tab clicks change it and restart loading, and reaching the bottom of `svMain` asks for the next
 * page.
 */
package cn.ixtelix.miaomuapp.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.BuyShowActivity;
import cn.ixtelix.miaomuapp.activity.CompanyListActivity;
import cn.ixtelix.miaomuapp.activity.NewsActivity;
import cn.ixtelix.miaomuapp.activity.SearchActivity;
import cn.ixtelix.miaomuapp.activity.SupplyActivity;
import cn.ixtelix.miaomuapp.activity.SupplyShowActivity;
import cn.ixtelix.miaomuapp.activity.common.WebViewActivity;
import cn.ixtelix.miaomuapp.adapter.BuySupplyListAdapter;
import cn.ixtelix.miaomuapp.adapter.RecommendSupplyAdapter;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.bean.BannerBean;
import cn.ixtelix.miaomuapp.bean.BuySupplyBean;
import cn.ixtelix.miaomuapp.bean.RecommendBean;
import cn.ixtelix.miaomuapp.bean.RecommendSupplyBean;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.custom.ItemDecoration;
import cn.ixtelix.miaomuapp.custom.LooperTextView;
import cn.ixtelix.miaomuapp.entries.BannerEntries;
import cn.ixtelix.miaomuapp.interfaces.OnItemClickListener;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.view.NestedScrollViewExtend;

import com.alibaba.fastjson.JSON;
import com.kelin.banner.BannerEntry;
import com.kelin.banner.view.BannerView;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页主要内容
 */

public class MainHomeViewHolder extends AbsMainViewHolder {
    protected RelativeLayout rl_search;
    RelativeLayout rlLogin;
    ImageView ivLogin;
    private BannerView bannerView;
    private LooperTextView looperview;//左右滚动文字
    private RecyclerView rvRecommendSupply;

    private LinearLayout llSupply;
    private ImageView ivSupply;
    private LinearLayout llBuy;
    private ImageView ivBuy;
    private NestedScrollViewExtend svMain;

    LinearLayout llMenuSell;
    LinearLayout menuBuy;
    LinearLayout menuBi;
    LinearLayout menuCompany;
    LinearLayout menuNew;

    private CommonRefreshView mDataFreshView;
    private BuySupplyListAdapter mDataAdapter;
    private int page = 1;
    private LinearLayout ivBuyTips;

    /**
     * Selects the list sent as the "type" request parameter: the `ll_buy` tab sets 1 and the
     * `ll_supply` tab sets 2. It is read each time `loadData` runs, so changing it before
     * `initData` switches the list.
     */
    private int dataType = 1;
    LinearLayout iv_buy_tips;  //求购总数模块控制显示隐藏
    TextView tvTodayNum;
    TextView tvYesdayNum;

    public MainHomeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    @Override
    public void init() {
        // The cast requires the holder to be built with an Activity context; any other Context
        // throws ClassCastException here.
        AndroidBarUtils.setBarPaddingTop((Activity) mContext, findViewById(R.id.rootView));
        // Must be bound before `showList` runs, because `showList` registers its scroll listener
        // on `svMain` and would get null otherwise.
        svMain = findViewById(R.id.sv_main);
        search();
        showBanner();
        showTop();
        showRecommendSupply();
        showList();
        actionButton();
        showBuyNumber();
    }

    /**
     * Fetches today's and yesterday's buy counts through ConfigHttp and shows them in the
     * `iv_buy_tips` panel; on failure nothing changes, so the panel keeps its layout visibility.
     */
    private void showBuyNumber(){
        tvTodayNum = findViewById(R.id.tv_today_num);
        iv_buy_tips = findViewById(R.id.iv_buy_tips);
        tvYesdayNum = findViewById(R.id.tv_yesday_num);
        ConfigHttp.getBuyNum(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The panel is made visible before parsing, so a malformed reply still shows it,
                // with whatever text the layout holds.
                iv_buy_tips.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    // `getString` throws when a key is missing; the catch then skips the remaining
                    // `setText` calls, so a missing "today" also leaves yesterday's count unset.
                    tvTodayNum.setText(jsonObject.getString("today"));
                    tvYesdayNum.setText(jsonObject.getString("yesterday"));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Result result) {

            }
        });
    }

    /**
     * Sell, company and news buttons open their screens directly, while buy and "bi" forward the
     * click to `menuOnClickItem` so the owner of this holder decides what happens.
     */
    private void actionButton() {
        llMenuSell = findViewById(R.id.menu_sell);
        //发布供应
        llMenuSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SupplyActivity.forward(mContext);
            }
        });
        menuBuy = findViewById(R.id.menu_buy);
        menuBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `menuOnClickItem` is a public field assigned from outside; until it is set,
                // these two buttons do nothing.
                if (menuOnClickItem != null) {
                    menuOnClickItem.onClick(view);
                }
            }
        });
        menuBi = findViewById(R.id.menu_bi);
        menuBi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuOnClickItem != null) {
                    menuOnClickItem.onClick(view);
                }
            }
        });
        menuCompany = findViewById(R.id.menu_company);
        menuCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyListActivity.forward(mContext);
            }
        });
        menuNew = findViewById(R.id.menu_news);
        menuNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsActivity.forward(mContext);
            }
        });

    }


    /**
     * Sets up the paged buy/supply list in `crv_data`, starting on the buy list, and wires the two
     * tabs and the scroll-to-bottom trigger.
     */
    private void showList() {
        dataType = 1;
        mDataFreshView = findViewById(R.id.crv_data);
        mDataFreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Supplies the list's adapter, its request and its parsing to CommonRefreshView, which
        // calls `loadData` with the page number and feeds the reply to `processData`.
        mDataFreshView.setDataHelper(new CommonRefreshView.DataHelper<BuySupplyBean>() {

            @Override
            public RefreshAdapter<BuySupplyBean> getAdapter() {
                // The adapter is created once and reused, so tab switches that call `initData`
                // again keep the same adapter and click listener.
                if (mDataAdapter == null) {
                    mDataAdapter = new BuySupplyListAdapter(mContext);
                    mDataAdapter.setOnItemClickListener(new OnItemClickListener<BuySupplyBean>() {
                        @Override
                        public void onItemClick(BuySupplyBean bean, int position) {
                            // Type 1 opens the buy detail screen; any other type opens the supply
                            // detail screen. Both receive the item id.
                            if (bean.getType() == 1) {

                                BuyShowActivity.forward(mContext, bean.getItemid());
                            } else {
                                SupplyShowActivity.forward(mContext, bean.getItemid());
                            }

                        }
                    });
                }
                return mDataAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page `p` comes from CommonRefreshView, not from the `page` field. `dataType`
                // is read at request time, so the tab last clicked decides the list.
                GetRequest<Result> config = HttpClient.getInstance().get("index/buySupply", Constants.INDEX_BUY_SHOP);
                config.params("p", p);
                config.params("type", dataType);
                config.execute(callback);
            }

            @Override
            public List<BuySupplyBean> processData(String info) {
                // The reply body is parsed directly as a JSON array of BuySupplyBean.
                return JSON.parseArray(info, BuySupplyBean.class);
            }

            // The refresh and load-more outcome hooks below do no extra work here.
            @Override
            public void onRefreshSuccess(List<BuySupplyBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<BuySupplyBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // First load runs with `dataType` 1, the buy list.
        mDataFreshView.initData();

        ivBuyTips = findViewById(R.id.iv_buy_tips);
        llSupply = findViewById(R.id.ll_supply);
        ivSupply = findViewById(R.id.iv_supply);
        ivBuy = findViewById(R.id.iv_buy);
        // Switches to the supply tab: moves the indicator, sets `dataType` to 2, and restarts
        // loading from the first page through `initData`.
        llSupply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivSupply.setVisibility(View.VISIBLE);
                ivBuy.setVisibility(View.INVISIBLE);
                page = 1;
                dataType = 2;
                mDataFreshView.initData();
            }
        });

        llBuy = findViewById(R.id.ll_buy);
        // Mirror of the supply tab: shows the buy indicator and reloads with `dataType` 1.
        llBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivBuy.setVisibility(View.VISIBLE);
                ivSupply.setVisibility(View.INVISIBLE);
                page = 1;
                dataType = 1;
                mDataFreshView.initData();
            }
        });

        // The list sits inside the outer scroll view, so loading more is driven by that view's
        // scrolling rather than the list's own.
        svMain.setOnScrollChanged(new NestedScrollViewExtend.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t) {
                int scrollY = svMain.getScrollY();
                // Bottom test: content height at most scroll offset plus viewport height. Example:
                // content 2000, viewport 800, scrollY 1200 gives 2000 <= 2000, so `loadMore` runs.
                // Every scroll event while at the bottom passes this test again, and nothing here
                // limits repeated calls.
                if (svMain.getChildAt(0).getHeight() <= scrollY + svMain.getHeight()) {
                    page++;
                    mDataFreshView.loadMore();
                }
            }
        });
    }

    /**
     * Loads recommended supply items into a four-column grid whose items open the supply detail
     * screen.
     */
    private void showRecommendSupply() {
        rvRecommendSupply = findViewById(R.id.rv_recommend_supply);
        GetRequest<Result> config = HttpClient.getInstance().get("supply/recommend", "sRecommend");
        config.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<RecommendSupplyBean> list = JSON.parseArray(info, RecommendSupplyBean.class);
                // The layout manager, spacing decoration and adapter are attached only when the
                // reply has items, so an empty or unparsable reply leaves the grid without an
                // adapter.
                if(list!=null&&list.size()>0){
                    ItemDecoration divider = new ItemDecoration(mContext, 0, 8, 8);
                    rvRecommendSupply.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
                    rvRecommendSupply.addItemDecoration(divider);
                    RecommendSupplyAdapter adapter = new RecommendSupplyAdapter(mContext, list);
                    adapter.setOnItemClickListener(new RecommendSupplyAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int positon) {
                            // `list` is captured from this reply, so the position indexes the same
                            // items the adapter shows.
                            SupplyShowActivity.forward(mContext, list.get(positon).getItemid());
                        }
                    });
                    rvRecommendSupply.setAdapter(adapter);
                }

            }

            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
            }
        });
    }

    private void showTop() {
        looperview = findViewById(R.id.looperview);
        GetRequest<Result> config = HttpClient.getInstance().get("article/recommend", "recommend");
        config.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Only result code 1 is parsed; any other code on the success path is ignored
                // without a message.
                if (code == 1) {
                    List<RecommendBean> list = JSON.parseArray(info, RecommendBean.class);
                    if (list != null && list.size() > 0) {
                        // An empty list leaves the looper view with no tips set.
                        looperview.setTipList(list);
                    }

                }
            }

            @Override
            public void onFail(Result result) {

                ToastUtil.show(result.getMsg());
            }
        });
    }

    private void showBanner() {
        bannerView = findViewById(R.id.bv_banner);

        // The click listener is attached before any data arrives, so it covers entries set later.
        // The entry's value, as a string, is what the web view opens.
        bannerView.setOnPageClickListener(new BannerView.OnPageClickListener() {
            @Override
            public void onPageClick(BannerEntry bannerEntry, int position) {
                WebViewActivity.forward(mContext, bannerEntry.getValue().toString());
            }
        });

        GetRequest<Result> banner = HttpClient.getInstance().get("app/banner", "banner");
        banner.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<BannerBean> banners = JSON.parseArray(info, BannerBean.class);
                List<BannerEntry> dataList = new ArrayList<>();
                // A null or empty banner list hides the banner entirely rather than showing an
                // empty carousel.
                if (banners != null && banners.size() > 0) {
                    for (int i = 0; i < banners.size(); i++) {
                        // Each entry is built from the banner's url and picture, with two empty
                        // strings between them.
                        dataList.add(new BannerEntries(banners.get(i).getUrl(), "", "", banners.get(i).getPicture()));
                    }
                    bannerView.setEntries(dataList);
                } else bannerView.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Result result) {

                ToastUtil.show(result.getMsg());
            }
        });
    }


    private void search() {
        rl_search = findViewById(R.id.searchLayout);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen always opens with the same fixed arguments, whatever screen
                // state exists.
                SearchActivity.forward(mContext, -1, 0, "");

            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout resource whose views every `findViewById` call in this class looks up.
        return R.layout.view_main_main;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives clicks on the buy and "bi" menu buttons, and must be assigned by the owner for
     * those buttons to respond.
     */
    public MenuOnClickItem menuOnClickItem;

    public interface MenuOnClickItem {
        void onClick(View v);
    }

    protected View.OnClickListener mOnBuyMenuClickListener;
}
