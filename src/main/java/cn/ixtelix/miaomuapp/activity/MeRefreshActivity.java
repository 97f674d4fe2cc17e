/*
 * Shows the user's listed goods, fetched page by page from "shop/mlist" with status 3, in a
 * refreshable list; the user can mark items, send a refresh request for the marked ids, or open an
 * item in an editor. CommonRefreshView drives the list through the DataHelper: getAdapter supplies
 * the adapter, loadData requests page p, and processData parses the reply. The adapter is built
 * lazily on first getAdapter call and is the one shared by the two toggle icons and the refresh
 * button. Returning from the editor, which uses request code 2, reloads the list from the start.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.MeSupplyAdapter;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.bean.GoodBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.kongzue.baseframework.interfaces.Layout;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

@Layout(R.layout.activity_me_refresh)
public class MeRefreshActivity extends BaseActivity {

    private ImageView ivAll;
    private ImageView ivNotAll;
    private ImageView ivRush;
    private CommonRefreshView rvListData;
    private MeSupplyAdapter meSupplyAdapter;
    private TextView ivTopTitle;

    /**
     * The activity is started only inside the AuthCall passed to AuthUtil.check with tag
     * REFERER_SHOP and type 1, so nothing opens unless that check runs onRun.
     */
    public static void forward(Context context) {
        HttpParams params = new HttpParams();
        params.put("tag", Constants.REFERER_SHOP);
        params.put("type", 1);
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, MeRefreshActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.ll_info));
        setTitle("我的出售");
        ivNotAll = findViewById(R.id.iv_not_all);
        ivAll = findViewById(R.id.iv_all);
        // The two icons swap visibility so only one shows at a time: tapping the unchecked icon
        // passes true to the adapter's setChecked, and tapping the checked icon passes false. The
        // null checks cover a tap before the list has created the adapter.
        ivNotAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivAll.setVisibility(View.VISIBLE);
                ivNotAll.setVisibility(View.GONE);
                if (meSupplyAdapter != null) {
                    meSupplyAdapter.setChecked(true);
                }
            }
        });
        ivAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivAll.setVisibility(View.GONE);
                ivNotAll.setVisibility(View.VISIBLE);
                if (meSupplyAdapter != null) {
                    meSupplyAdapter.setChecked(false);
                }
            }
        });
        ivRush = findViewById(R.id.iv_rush);
        ivRush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty selection stops here with a toast, so no request is sent.
                List<Integer> items = meSupplyAdapter.getChecked();
                if (items.size() == 0) {
                    ToastUtil.show("请选择要刷新的商品");
                    return;
                }

                HttpParams httpParams = new HttpParams();
                // The ids go as the list's toString form; for a standard java.util list holding 12
                // and 15 that is "[12, 15]".
                httpParams.put("itemid", items.toString());
                httpParams.put("time", 9);
                MemberHttp.refersh(httpParams, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // The reply is parsed as a GoodBean array and handed, with the same ids,
                        // to the three-argument setChecked so the adapter can apply the returned
                        // items.
                        List<GoodBean> list = JSON.parseArray(info, GoodBean.class);
                        meSupplyAdapter.setChecked(true, items, list);
                        ToastUtil.show("一键刷新成功～");
                    }

                    @Override
                    public void onFail(Result result) {
                        ToastUtil.show(result.getMsg());
                    }
                });
            }
        });

        rvListData = findViewById(R.id.rv_list_data);
        rvListData.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvListData.setDataHelper(new CommonRefreshView.DataHelper<GoodBean>() {
            @Override
            public RefreshAdapter<GoodBean> getAdapter() {
                if (meSupplyAdapter == null) {
                    // Created once; later calls return the same instance, so marks set through the
                    // toggles and the refresh button all act on one adapter.
                    meSupplyAdapter = new MeSupplyAdapter(mContext, R.layout.item_refersh_shop, new MeSupplyAdapter.OnEditListen() {
                        @Override
                        public void onClick(GoodBean data, int pos) {
                            Intent intent = new Intent(mContext, MeEditSupplyActivity.class);
                            intent.putExtra("data", new Gson().toJson(data));
                            intent.putExtra("position", pos);
                            // Request code 2 with the JSON of the item and its list position;
                            // onActivityResult reloads the list when the editor closes.
                            startActivityForResult(intent, 2);
                        }
                    });
                }
                return meSupplyAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpClient.getInstance().post("shop/mlist", Constants.ME_BUY)
                        .params("page", p)
                        .params("status", 3)
                        .execute(callback);
            }

            @Override
            public List<GoodBean> processData(String info) {
                // Parses the reply text as a JSON array of GoodBean; this is the list the view
                // receives for each page.
                return JSON.parseArray(info, GoodBean.class);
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

        });

        // First load, run after the layout manager and data helper are set, since initData relies
        // on the helper.
        loadData();
    }

    private void loadData() {
        // rvListData is assigned only in main, so this guard matters if a result arrives before
        // main has run.
        if (rvListData != null)
            rvListData.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the editor's request code; resultCode is ignored, so the list reloads even when
        // the editor is closed without saving.
        if (requestCode == 2) {
            loadData();
        }
    }
}
