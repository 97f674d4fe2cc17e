/*
 * Shows a paged news list in a CommonRefreshView, drawing NewListBean items with a NewListAdapter.
 * Unlike the other list screens here, forward starts the activity directly with no auth check, and
 * pages are fetched through NewCompanyHttp.newList rather than HttpClient. main sets up the helper
 * and then calls initData once to load the first page.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.NewListAdapter;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.bean.NewListBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.net.NewCompanyHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;

import java.util.List;

@Layout(R.layout.activity_news_list)
@SwipeBack(true)
public class NewsActivity extends BaseActivity {
    private CommonRefreshView crvList;
    private NewListAdapter newListAdapter;
    public static void forward(Context context){
        Intent intent = new Intent(context, NewsActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));
        setTitle("苗木新闻");
        crvList = findViewById(R.id.rv_list_data);
        crvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        crvList.setDataHelper(new CommonRefreshView.DataHelper<NewListBean>() {
            @Override
            public RefreshAdapter<NewListBean> getAdapter() {
                // Built once on first request and reused for every refresh and load-more.
                if (newListAdapter == null) {
                    newListAdapter = new NewListAdapter(mContext);
                }
                return newListAdapter;
            }

            @Override
            public void onRefreshSuccess(List<NewListBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<NewListBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page index handed in with the request, and callback receives the
                // response.
                NewCompanyHttp.newList(p,callback);
            }

            @Override
            public List<NewListBean> processData(String info) {
                // The response info string is parsed as a JSON array of NewListBean.
                return JSON.parseArray(info,NewListBean.class);
            }
        });
        // Called directly, without a null check, because crvList was assigned just above.
        crvList.initData();
    }
}
