/*
 * Lists the user's favourites from the "user/fav" endpoint in a CommonRefreshView with a
 * FavAdapter, and opens the supply detail page for a tapped item. forward ties the launch to
 * AuthUtil.check with tag "user/fav" and type 1, and starts the activity only from onRun. main
 * sets up the helper and triggers the first load; after that, paging goes through the helper's
 * loadData.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.FavAdapter;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.bean.FavBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

@Layout(R.layout.activity_my_fav)
@SwipeBack(true)
public class MyFavActivity extends BaseActivity {
    private TextView ivTopTitle;
    private CommonRefreshView rvListData;
    private FavAdapter favAdapter;
    public static void forward(Context context) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("tag", "user/fav");
        httpParams.put("type", 1);
        AuthUtil.check(httpParams, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, MyFavActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.ll_info));
        setTitle("我的收藏");

        rvListData = findViewById(R.id.rv_list_data);
        rvListData.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        rvListData.setDataHelper(new CommonRefreshView.DataHelper<FavBean>() {
            @Override
            public RefreshAdapter<FavBean> getAdapter() {
                // The click listener is attached only when the adapter is first built, so every
                // later refresh reuses the same adapter with its listener.
                if (favAdapter == null) {
                    favAdapter = new FavAdapter(mContext);
                    favAdapter.setOnItemClickListener(MyFavActivity.this::onItemClick);
                }
                return favAdapter;
            }

            @Override
            public void onRefreshSuccess(List<FavBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<FavBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Only the page number is sent; unlike the buy and supply lists, there is no
                // status filter.
                HttpClient.getInstance().post("user/fav", Constants.ME_BUY)
                        .params("page", p)
                        .execute(callback);
            }

            @Override
            public List<FavBean> processData(String info) {
                // Each page's info string is parsed as a JSON array of FavBean.
                return JSON.parseArray(info, FavBean.class);
            }
        });
        loadData();

    }

    /**
     * Receives the tapped bean and its position. Only the item id is used, and it is passed to
     * SupplyShowActivity.forward.
     */
    public void onItemClick(FavBean favBean, int position) {
        SupplyShowActivity.forward(mContext,favBean.getItemid());
    }

    /**
     * 刷新列表
     */
    private void loadData() {
        // The null check covers calls made before main has assigned the view.
        if (rvListData != null) {
            rvListData.initData();
        }
    }
}
