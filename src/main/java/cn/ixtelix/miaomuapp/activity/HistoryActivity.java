/*
 * Paged list of who viewed the user. forward passes a "user/history" tag with type 1 to
 * AuthUtil.check and opens the activity only from its onRun callback. main wires a
 * CommonRefreshView to a DataHelper that lazily builds one UserLookAdapter, fetches pages from
 * "user/look", and parses each reply into UserLookBean items. initData then starts the first load.
 */
package cn.ixtelix.miaomuapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.adapter.UserLookAdapter;
import cn.ixtelix.miaomuapp.bean.UserLookBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.L;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

@Layout(R.layout.activity_histoy)
@SwipeBack(true)
public class HistoryActivity extends BaseActivity {
    public static void forward(Context context) {
        HttpParams params = new HttpParams();
        params.put("tag", "user/history");
        params.put("type", 1);
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, HistoryActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void main() {
	// mContext is cast to Activity, so it must refer to an Activity instance here.
	AndroidBarUtils.setBarPaddingTop((Activity) mContext, findViewById(R.id.rootView));
	setTitle("谁看过我");
	mRefreshView = findViewById(R.id.rv_list_data);
	mRefreshView.setEmptyLayoutId(R.layout.view_no_data);
	mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
	mRefreshView.setDataHelper( new CommonRefreshView.DataHelper<UserLookBean>() {
	    @Override
	    public RefreshAdapter<UserLookBean> getAdapter() {
		// Built on the first call and reused after that, so every getAdapter call returns the same
		// adapter instance.
		if (mAdapter == null)
		    mAdapter = new UserLookAdapter(mContext);
		return mAdapter;
	    }

	    @Override
	    public void loadData(int p, HttpCallback callback) {
		// The page number arrives as p and is sent as query parameter "p". The callback is
		// supplied by the refresh view, which handles the response.
		HttpClient.getInstance().get("user/look", "userLooks")
			.params("p", p)
			.execute(callback);
	    }

	    @Override
	    public List<UserLookBean> processData(String info) {
		// Expects info to be a JSON array; fastjson turns each element into one UserLookBean.
		return JSON.parseArray(info, UserLookBean.class);
	    }

	    // The refresh-success, refresh-failure and load-more-success hooks do nothing here. Only a
	    // failed load-more is logged.
	    @Override
	    public void onRefreshSuccess(List<UserLookBean> list, int listCount) {
	    }

	    @Override
	    public void onRefreshFailure() {
	    }

	    @Override
	    public void onLoadMoreSuccess(List<UserLookBean> loadItemList, int loadItemCount) {
	    }

	    @Override
	    public void onLoadMoreFailure() {
		L.e("onLoadMoreFailure:");
	    }
	});
	// Runs after setDataHelper, because loading goes through the helper's loadData and
	// processData.
	mRefreshView.initData();
    }

    private UserLookAdapter mAdapter;
    private TextView ivTopTitle;
    private CommonRefreshView mRefreshView;
}
