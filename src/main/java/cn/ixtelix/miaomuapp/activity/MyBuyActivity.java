/*
 * Shows the signed-in user's purchase requests, fetched page by page from the "buy/mlist" endpoint
 * and drawn by a MeBuyAdapter inside a CommonRefreshView. Callers enter through forward, which
 * builds auth parameters and starts the activity only from the AuthCall onRun callback. main wires
 * up the list helper, two tabs and a publish button. The single status field is shared by the tab
 * clicks and the request builder, so each tab switch sets status and then reloads.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.MeBuyAdapter;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.bean.BuyBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;
import cn.ixtelix.miaomuapp.view.EmptyLinearLayout;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

@Layout(R.layout.activity_my_buy)
@SwipeBack(true)
public class MyBuyActivity extends BaseActivity {
    private TextView ivTopTitle;
    private EmptyLinearLayout elShow;
    private CommonRefreshView rvListData;
    private MeBuyAdapter meBuyAdapter;
    private LinearLayout llTab1;
    private ImageView tvMybuyLine1;
    private LinearLayout llTab2;
    private ImageView tvMybuyLine2;
    private Button btMyBuy;

    /**
     * Status filter sent with every page request. The value 3 matches the first tab and is the
     * default when no extra is given; 2 matches the second tab.
     */
    private int status = 3;

    /**
     * Opens the list on the default status. The activity starts only if AuthUtil.check calls
     * onRun; tag ME_BUY and type 1 are the check parameters.
     */
    public static void forward(Context context) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("tag", Constants.ME_BUY);
        httpParams.put("type", 1);
        AuthUtil.check(httpParams, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, MyBuyActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Same as the one-argument forward, but it passes type 2 to the check and carries status as an
     * intent extra, which main reads back; for example, forward(ctx, 2) opens with the second tab
     * underlined.
     */
    public static void forward(Context context, int status) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("tag", Constants.ME_BUY);
        httpParams.put("type", 2);
        AuthUtil.check(httpParams, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, MyBuyActivity.class);
                intent.putExtra("status", status);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));
        setTitle("我的求购");


        // Read before the helper is set and before the first load, so the initial request already
        // uses the caller's status.
        status = getIntent().getIntExtra("status", 3);

        rvListData = findViewById(R.id.rv_list_data);
        rvListData.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        rvListData.setDataHelper(new CommonRefreshView.DataHelper<BuyBean>() {
            @Override
            public RefreshAdapter<BuyBean> getAdapter() {
                // Created once and reused, so repeated refreshes keep the same adapter instance.
                if (meBuyAdapter == null) {
                    meBuyAdapter = new MeBuyAdapter(mContext);
                }
                return meBuyAdapter;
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

            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Reads status when each page is requested, not at setup, so a tab click that
                // changes status and then reloads fetches the new filter; p is sent as the page
                // number.
                HttpClient.getInstance().post("buy/mlist", Constants.ME_BUY)
                        .params("page", p)
                        .params("status", status)
                        .execute(callback);
            }

            @Override
            public List<BuyBean> processData(String info) {
                // The response info string is parsed as a JSON array of BuyBean.
                return JSON.parseArray(info, BuyBean.class);
            }
        });

        llTab1 = findViewById(R.id.tv_mybuy_tab1);
        tvMybuyLine1 = findViewById(R.id.tv_mybuy_line1);
        llTab2 = findViewById(R.id.tv_mybuy_tab2);
        tvMybuyLine2 = findViewById(R.id.tv_mybuy_line2);

        llTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is assigned before loadData so the reload picks it up, and the two
                // underline images are toggled so only this tab's line shows.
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

        // Only status 2 swaps the underlines; any other value leaves them as the layout defines
        // them.
        if (status == 2){
            tvMybuyLine2.setVisibility(View.VISIBLE);
            tvMybuyLine1.setVisibility(View.INVISIBLE);
        }

        btMyBuy = findViewById(R.id.but_mybuy);
        btMyBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publish screen. Nothing in this class reloads the list on return,
                // since onResume only defers to super.
                MeSendBuyActivity.forward(mContext);
            }
        });

        loadData();
    }

    /**
     * 刷新列表
     */
    private void loadData() {
        // The null check covers calls made before main has looked up the view; initData restarts
        // the list through the helper above.
        if (rvListData != null) {
            rvListData.initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
