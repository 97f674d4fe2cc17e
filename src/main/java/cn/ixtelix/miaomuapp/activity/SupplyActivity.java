/*
 * Shows a paged list of supply entries filtered by a search keyword and an area ID, both first
 * read from the launching intent. The area changes through a popup and the keyword through a
 * search screen whose result returns in onActivityResult. Each change updates the header text and
 * calls initData on the refresh view. That view loads pages through the DataHelper, where loadData
 * sends the current keyWord and areaid fields, processData parses the JSON array and getAdapter
 * builds the adapter. Requests carry the tag "supplyList" so onDestroy can cancel them.
 */
package cn.ixtelix.miaomuapp.activity;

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
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.adapter.SupplyListAdapter;
import cn.ixtelix.miaomuapp.bean.SupplyBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.AppTool;
import cn.ixtelix.miaomuapp.utils.DisplayUtil;
import cn.ixtelix.miaomuapp.utils.L;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;
import cn.ixtelix.miaomuapp.view.AreaPopup;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;

import java.util.List;

@Layout(R.layout.activity_supply)
@SwipeBack(true) /*侧滑返回*/
public class SupplyActivity extends BaseActivity {

    private ImageView ivFgongy;
    private LinearLayout ll_sousuo;//搜索
    private TextView tvKeyWord;
    /**
     * Sent as the keyword parameter with every page request, so any change must happen before
     * initData is called.
     */
    private String keyWord;//搜索关键词
    /**
     * Zero when the intent carries no area or the search result cannot be read; every page request
     * sends it as areaid.
     */
    private int areaid;//地区ID
    private String areaname;//地区名称
    private LinearLayout ll_diqu;//獲取地區
    private LinearLayout ll_title;
    private TextView tvAreaName;

    private CommonRefreshView mRefreshView;
    private SupplyListAdapter mAdapter;

    /**
     * With no extras, main reads a null keyword and name and falls back to area 0.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, SupplyActivity.class));
    }

    /**
     * The extra keys must match the ones main reads: keyWord, areaid and areaname.
     */
    public static void forward(Context context, String key, int area, String name) {
        Intent intent = new Intent(context, SupplyActivity.class);
        intent.putExtra("keyWord", key);
        intent.putExtra("areaid", area);
        intent.putExtra("areaname", name);
        context.startActivity(intent);
    }


    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));

        keyWord = getIntent().getStringExtra("keyWord");
        areaid = getIntent().getIntExtra("areaid", 0);
        areaname = getIntent().getStringExtra("areaname");

        tvKeyWord = findViewById(R.id.tv_keyword);
        if (!TextUtils.isEmpty(keyWord)) {
            // Shown without the prefix that onActivityResult adds to keywords returned from the
            // search screen.
            tvKeyWord.setText(keyWord);
        }


        ll_title = findViewById(R.id.ll_title);

        //地区名称
        tvAreaName = findViewById(R.id.tv_areaName);
        if (!TextUtils.isEmpty(areaname)) {
            tvAreaName.setText(areaname);
        }

        //获取地区
        ll_diqu = findViewById(R.id.ll_diqu);
        ll_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                //pop高度
                int pop_height = DisplayUtil.getScreenRelatedInformation(mContext) - getStatusBarHeight();
                //实例化popupwindow
                AreaPopup areaPopup = new AreaPopup(mContext, inflater, pop_height, new AreaPopup.OnItemClickListen() {
                    @Override
                    public void onItemClick(int areaid, String areaName) {
                        try {
                            // The listener parameter shadows the field, so the field is set
                            // through SupplyActivity.this; a bare assignment would leave the
                            // filter unchanged.
                            SupplyActivity.this.areaid = areaid;
                            //取以"-"分隔的最后一段作为显示名称
                            tvAreaName.setText(AppTool.getLastValue(areaName, "-"));
                            // Restarts loading so the list matches the newly chosen area.
                            mRefreshView.initData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                areaPopup.showPopupArea(ll_title);
            }
        });
        //搜索
        ll_sousuo = findViewById(R.id.ll_sousuo);
        ll_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                // Passes the current area to the search screen; request code 0 is the one
                // onActivityResult checks for.
                intent.putExtra("t", 0);
                intent.putExtra("areaid", areaid);
                startActivityForResult(intent, 0);
            }
        });

        ivFgongy = findViewById(R.id.iv_fgongy);  //点击跳转
        ivFgongy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortActivity.forward(mContext);
            }
        });

        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<SupplyBean>() {
            @Override
            public RefreshAdapter<SupplyBean> getAdapter() {
                // Built on first request and reused afterwards, so the item click listener is
                // attached only once.
                if (mAdapter == null) {
                    mAdapter = new SupplyListAdapter(mContext);
                    mAdapter.setOnItemClickListener(SupplyActivity.this::onItemClick);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Here p is the page number supplied by the refresh view, and the "supplyList" tag
                // is what onDestroy cancels.
                HttpClient.getInstance().get("shop/index", "supplyList")
                        .params("p", p)
                        .params("type", 1)
                        .params("keyword", keyWord)
                        .params("areaid", areaid)
                        .execute(callback);
            }

            @Override
            public List<SupplyBean> processData(String info) {
                // Turns the info payload into SupplyBean objects for the adapter.
                return JSON.parseArray(info, SupplyBean.class);

            }

            @Override
            public void onRefreshSuccess(List<SupplyBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<SupplyBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {
                L.e("onLoadMoreFailure:");
            }
        });
        mRefreshView.initData();
    }


    @Override
    protected void onDestroy() {
        // Cancels requests still tagged "supplyList" before the activity is torn down.
        HttpClient.getInstance().cancel("supplyList");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void onItemClick(SupplyBean bean, int position) {
        // Opens the detail screen by the bean's item ID; position is not used.
        SupplyShowActivity.forward(mContext, bean.getItemid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code, but only when the search handed back its keyword and area: a
        // search screen closed with back hands back nothing and leaves the filters as they were.
        if (requestCode == 0 && data != null) {
            try {
                // Both values replace the current filters, and areaid falls back to 0 when the
                // extra is absent.
                keyWord = data.getStringExtra("keyword");
                areaid = data.getIntExtra("areaid", 0);
            } catch (Exception e) {
                keyWord = "";
                areaid = 0;
            }
            // An empty keyword leaves the earlier header text in place, while a non-empty one is
            // shown after a search prefix.
            if (keyWord.length() > 0) {
                tvKeyWord.setText("搜索：" + keyWord);
            }
            // Reloads even when the keyword is empty, so a returned area alone still refreshes the
            // list.
            mRefreshView.initData();
        }
    }
}
