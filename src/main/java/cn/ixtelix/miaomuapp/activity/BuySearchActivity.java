/*
 * Shows a paged list of buy requests filtered by keyword, area and tid, with an area picker, a
 * jump to the search screen and a strip of today's and yesterday's counts. The forward overloads
 * differ only in which of keyWord, areaid, tid and areaname they put in the intent, and main reads
 * all four with null or 0 as defaults. CommonRefreshView drives paging through the DataHelper.
 * getAdapter builds the adapter, loadData sends the page number with the current filters, and
 * processData parses each reply into BuyBean items. The list reloads from onResume and after each
 * area choice.
 */
package cn.ixtelix.miaomuapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.BuyListAdapter;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.bean.BuyBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.interfaces.OnItemClickListener;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.DisplayUtil;
import cn.ixtelix.miaomuapp.utils.L;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.view.BuyAreaPopup;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Layout(R.layout.activity_buy_search)
@SwipeBack(true)
public class BuySearchActivity extends BaseActivity {
    private String keyWord, areaname;
    private int areaid, tid;
    private LinearLayout ll_title, iv_buy_tips, ll_diqu, ll_sousuo;
    private TextView tvKeyWord, tvAreaName;
    private ImageView ivFgongy;
    private CommonRefreshView mRefreshView;
    private BuyListAdapter mAdapter;
    private TextView tv_today_num, tv_yesday_num;

    public static void forward(Context context) {
        Intent intent = new Intent(context, BuySearchActivity.class);
        context.startActivity(intent);
    }

    public static void forward(Context context, String keyWord, int areaid, int tid, String areaname) {
        Intent intent = new Intent(context, BuySearchActivity.class);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("areaid", areaid);
        intent.putExtra("tid", tid);
        intent.putExtra("areaname", areaname);
        context.startActivity(intent);
    }

    public static void forward(Context context, int tid) {
        Intent intent = new Intent(context, BuySearchActivity.class);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop((Activity) mContext, findViewById(R.id.rootView));

        // Any exception during setup is shown as a toast and ends main early, so the views and
        // listeners after the failing step stay unset.
        try {

            keyWord = getIntent().getStringExtra("keyWord");
            areaid = getIntent().getIntExtra("areaid", 0);
            tid = getIntent().getIntExtra("tid", 0);
            areaname = getIntent().getStringExtra("areaname");
            tvKeyWord = findViewById(R.id.tv_keyword);
            // The empty checks keep the layout's own text when the screen was opened without a
            // keyword or an area name, as with the one-argument forward.
            if (!TextUtils.isEmpty(keyWord))
                tvKeyWord.setText(keyWord);
            ll_title = findViewById(R.id.ll_title);
            tvAreaName = findViewById(R.id.tv_diqu);
            if (!TextUtils.isEmpty(areaname))
                tvAreaName.setText(areaname);
            ll_diqu = findViewById(R.id.ll_diqu);
            ll_diqu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater layoutInflater = (LayoutInflater) BuySearchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The popup is given the height reported by DisplayUtil minus the status bar
                    // height.
                    int screenHeight = DisplayUtil.getScreenRelatedInformation(mContext) - getStatusBarHeight();
                    BuyAreaPopup popup = new BuyAreaPopup(mContext, layoutInflater, screenHeight, new BuyAreaPopup.OnItemClickListen() {
                        @Override
                        public void onItemClick(int id, String typeName) {
                            try {
                                // areaid is stored before initData because loadData reads it when
                                // the first page is requested, so the new area applies to that
                                // request.
                                areaid = id;
                                tvAreaName.setText(typeName);
                                mRefreshView.initData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    popup.showPopupArea(ll_title);
                }
            });
            ll_sousuo = findViewById(R.id.ll_sousuo);
            ll_sousuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search screen gets the current area, tid and shown area name plus the
                    // constant 1, and this screen finishes so it is not left underneath.
                    SearchActivity.forward(mContext, 1, areaid, tid, tvAreaName.getText().toString());
                    finish();
                }
            });
            mRefreshView = findViewById(R.id.refreshView);
            mRefreshView.setEmptyLayoutId(R.layout.view_no_data);
            mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<BuyBean>() {
                @Override
                public RefreshAdapter<BuyBean> getAdapter() {
                    // The adapter is created on the first call and reused on every later refresh,
                    // so the click listener is attached only once.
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
                    // p is the page number supplied by the refresh view, and type is always 0. The
                    // buySearchList tag is what onDestroy uses to cancel requests still in flight.
                    HttpClient.getInstance().get("index/page", "buySearchList")
                            .params("p", p)
                            .params("type", 0)
                            .params("tid", tid)
                            .params("keyword", keyWord)
                            .params("areaid", areaid)
                            .execute(callback);
                }

                @Override
                public List<BuyBean> processData(String info) {
                    // info must be a JSON array whose objects match BuyBean's fields, and each
                    // element becomes one list item.
                    return JSON.parseArray(info, BuyBean.class);
                }

                @Override
                public void onRefreshSuccess(List<BuyBean> list, int listCount) {

                }

                @Override
                public void onRefreshFailure() {

                }

                @Override
                public void onLoadMoreSuccess(List<BuyBean> loadItemList, int loadItemCount) {

                }

                @Override
                public void onLoadMoreFailure() {
                    L.e("onLoadMoreFailure:");
                    ToastUtil.show("onLoadMoreFailure");
                }
            });
            // The counts are fetched once in main, independently of the list, and onResume does
            // not fetch them again.
            showBuyNumber();
        } catch (Exception e) {
            ToastUtil.show(e.getMessage());
        }
    }

    //点击后退
    @Override
    public void backClick(View v) {
        finish();
    }

    private void showBuyNumber() {
        iv_buy_tips = findViewById(R.id.iv_buy_tips);
        tv_today_num = findViewById(R.id.tv_today_num);
        tv_yesday_num = findViewById(R.id.tv_yesday_num);
        ConfigHttp.getBuyNum(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The strip becomes visible before parsing. A reply without today or yesterday
                // therefore still shows it, with the counters holding whatever text they already
                // had.
                iv_buy_tips.setVisibility(View.VISIBLE);
                try {
                    JSONObject object = new JSONObject(info);
                    tv_today_num.setText(object.getString("today"));
                    tv_yesday_num.setText(object.getString("yesterday"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Result result) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the list's requests, tagged "buySearchList" (the main screen's buy tab keeps
        // "buyList").
        HttpClient.getInstance().cancel("buySearchList");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads each time the screen returns to the foreground, which relies on main
        // having already assigned mRefreshView.
        mRefreshView.initData();
    }


}
