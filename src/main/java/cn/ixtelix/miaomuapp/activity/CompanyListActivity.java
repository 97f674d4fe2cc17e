/*
 * Shows the list of partner companies as a paged vertical list. CommonRefreshView drives it
 * through a DataHelper: it asks for page p through loadData, turns each response body into
 * CompanyBean objects with processData, and shows them through the one CompanyAdapter from
 * getAdapter. initData at the end of main starts the first load.
 */
package cn.ixtelix.miaomuapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.CompanyAdapter;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.bean.CompanyBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;

import java.util.List;

/**
 * @description 合作商家
 */
@Layout(R.layout.activity_company_list)
@SwipeBack(true)
public class CompanyListActivity extends BaseActivity {


    private CommonRefreshView crvList;
    private CompanyAdapter companyAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, CompanyListActivity.class));
    }

    @Override
    protected void main() {
        // Adds top padding to the root view, based on the system bar, through AndroidBarUtils.
        AndroidBarUtils.setBarPaddingTop((Activity) mContext, findViewById(R.id.rootView));
        crvList = findViewById(R.id.rv_list_data);
        crvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        crvList.setDataHelper(new CommonRefreshView.DataHelper<CompanyBean>() {
            @Override
            public RefreshAdapter<CompanyBean> getAdapter() {
                // The adapter is created on first request and reused for every later refresh and
                // page.
                if (companyAdapter == null) {
                    companyAdapter = new CompanyAdapter(mContext);
                }
                return companyAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Each page is a POST to company/index with the page number sent as the page
                // parameter, and Constants.COMPANY_LIST is passed as the request's second
                // argument.
                HttpClient.getInstance().post("company/index", Constants.COMPANY_LIST)
                        .params("page", p)
                        .execute(callback);
            }

            @Override
            public List<CompanyBean> processData(String info) {
                // The response body is parsed as a JSON array of CompanyBean, so an empty array
                // gives an empty list.
                return JSON.parseArray(info, CompanyBean.class);
            }

            // The refresh and load-more hooks do nothing here, and list display is left to
            // CommonRefreshView and the adapter.
            @Override
            public void onRefreshSuccess(List<CompanyBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<CompanyBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        crvList.initData();
    }
}
