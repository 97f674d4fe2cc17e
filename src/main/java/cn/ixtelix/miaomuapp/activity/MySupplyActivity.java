/*
 * Shows the user's own sale listings from "shop/mlist" in a CommonRefreshView with a
 * MeSupplyAdapter, filtered by a status field that two tabs switch. Editing a row starts
 * MeEditSupplyActivity for a result, passing the row as JSON with its position. onActivityResult
 * then deletes or replaces that row in the adapter in place instead of reloading. forward ties the
 * launch to AuthUtil.check with tag AUTH_REZHENG and type 2, and two more buttons open the publish
 * flow and MeRefreshActivity.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.MeSupplyAdapter;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.bean.GoodBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

@Layout(R.layout.activity_my_supply)
@SwipeBack(true)
public class MySupplyActivity extends BaseActivity {
    private TextView ivTopTitle;
    private CommonRefreshView rvListData;
    private MeSupplyAdapter meSupplyAdapter;
    private LinearLayout llTab1;
    private ImageView tvMybuyLine1;
    private LinearLayout llTab2;
    private ImageView tvMybuyLine2;

    private ImageView ivPublish;
    private ImageView iv_refresh;
    /**
     * Filter sent with each page request; 3 is the default and the first tab, 2 is the second tab.
     */
    private int status = 3;

    public static void forward(Context context) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("tag", Constants.AUTH_REZHENG);
        httpParams.put("type", 2);
        AuthUtil.check(httpParams, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, MySupplyActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Runs the same check as forward(Context); the extra only decides which status and tab main
     * starts with.
     */
    public static void forward(Context context, int status) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("tag", Constants.AUTH_REZHENG);
        httpParams.put("type", 2);
        AuthUtil.check(httpParams, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, MySupplyActivity.class);
                intent.putExtra("status", status);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));
        setTitle("我的出售");


        // Read before the first load so the initial request already uses it.
        status = getIntent().getIntExtra("status", 3);

        rvListData = findViewById(R.id.rv_list_data);
        rvListData.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        rvListData.setDataHelper(new CommonRefreshView.DataHelper<GoodBean>() {
            @Override
            public RefreshAdapter<GoodBean> getAdapter() {
                if (meSupplyAdapter == null) {
                    // The adapter is built once and given the edit listener here. Request code 2
                    // ties the edit screen's result back to onActivityResult.
                    meSupplyAdapter = new MeSupplyAdapter(mContext,new MeSupplyAdapter.OnEditListen(){
                        @Override
                        public void onClick(GoodBean goodBean, int position) {
                            Intent intent = new Intent(mContext, MeEditSupplyActivity.class);
                            // The bean is sent as Gson JSON together with its list position, so
                            // the result can say which row changed.
                            intent.putExtra("data", new Gson().toJson(goodBean));
                            intent.putExtra("position",position);
                            startActivityForResult(intent, 2);
                        }
                    });
                }
                return meSupplyAdapter;
            }

            @Override
            public void onRefreshSuccess(List<GoodBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<GoodBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // status is read when each page is requested, so it must be set before loadData
                // runs; p is sent as the page number.
                HttpClient.getInstance().post("shop/mlist", Constants.ME_BUY)
                        .params("page", p)
                        .params("status", status)
                        .execute(callback);
            }

            @Override
            public List<GoodBean> processData(String info) {
                return JSON.parseArray(info, GoodBean.class);
            }
        });

        llTab1 = findViewById(R.id.tv_mybuy_tab1);
        tvMybuyLine1 = findViewById(R.id.tv_mybuy_line1);
        llTab2 = findViewById(R.id.tv_mybuy_tab2);
        tvMybuyLine2 = findViewById(R.id.tv_mybuy_line2);

        llTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status changes first, then the underlines swap so only this tab's line shows,
                // then the list reloads with the new filter.
                status = 3;
                tvMybuyLine1.setVisibility(View.VISIBLE);
                tvMybuyLine2.setVisibility(View.INVISIBLE);
                loadData();
            }
        });

        llTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 2;
                tvMybuyLine2.setVisibility(View.VISIBLE);
                tvMybuyLine1.setVisibility(View.INVISIBLE);
                loadData();
            }
        });

        // Only status 2 needs the underline swap; other values leave the layout as defined.
        if (status == 2){
            tvMybuyLine2.setVisibility(View.VISIBLE);
            tvMybuyLine1.setVisibility(View.INVISIBLE);
        }

        ivPublish = findViewById(R.id.iv_publish);
        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing starts at SortActivity. Nothing here reloads the list when it
                // returns, since onResume only calls super.
                SortActivity.forward(mContext);
            }
        });

        iv_refresh = findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeRefreshActivity.forward(mContext);
            }
        });
        loadData();
    }

    /**
     * 刷新列表
     */
    private void loadData() {
        if (rvListData != null) {
            rvListData.initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 删除
        if (requestCode == 2 && resultCode == 9) {
            // Position defaults to 0 if the extra is absent. The delete changes only the adapter
            // row, with no server reload.
            int position = data.getIntExtra("position", 0);
            if(meSupplyAdapter!=null) {
                meSupplyAdapter.delete(position);
            }
        }
        // 编辑
        if(requestCode == 2 && resultCode == 8){
            // The edited bean comes back as a JSON string and is parsed with fastjson into a
            // GoodBean before it replaces the row at position.
            int position = data.getIntExtra("position", 0);
            String strdata = data.getStringExtra("data");
            // An empty string skips the update, so the row stays as it was.
            if(meSupplyAdapter!=null && strdata.length()>0){
                GoodBean goodBean = JSON.parseObject(strdata,GoodBean.class);
                meSupplyAdapter.update(position,goodBean);
            }
        }

    }
}
