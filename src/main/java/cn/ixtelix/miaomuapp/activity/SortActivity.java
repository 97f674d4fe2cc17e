/*
 * Lets a user choose a nursery variety before posting. A grid of hot varieties loads once, and
 * typing in the box runs a debounced variety search whose results fill a list. Choosing an entry
 * opens MeSendSupplyActivity with the variety's pid and name, except that a search row whose id is
 * not positive opens CustomerActivity. Entry goes through forward, which starts the page only from
 * the AuthUtil.check callback.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.PingZhongAdapter;
import cn.ixtelix.miaomuapp.bean.PingZhongBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.view.ClearableEditText;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

/**
 * 选择苗木品种
 */
@Layout(R.layout.activity_sort)
@SwipeBack(true)
public class SortActivity extends BaseActivity {

    private TextView tvTopTitle;
    private GridView gvHot;
    private ClearableEditText ceKeyWord;
    private ListView lvSorts;

    /**
     * Sends the Constants.SEND_BUY tag and type 2; the page is started inside onRun, so nothing
     * opens unless AuthUtil.check calls it.
     */
    public static void forward(Context context) {
        HttpParams params = new HttpParams();
        params.put("tag", Constants.SEND_BUY, new boolean[0]);
        params.put("type", 2, new boolean[0]);
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, SortActivity.class);
                context.startActivity(intent);
            }
        });
    }


    @Override
    protected void main() {

        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));
        setTitle("选择苗木品种");

        lvSorts = findViewById(R.id.lv_sorts);

        ceKeyWord = findViewById(R.id.alertDialog_et);
        ceKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //每次editText有变化的时候，则移除上次发出的延迟线程
                if (delayRun != null) {
                    // Cancels the run posted by the previous edit, so pzSearch is sent once per
                    // 500 ms pause with the final text; clearing the box also sends an empty
                    // search.
                    SortActivity.this.handler.removeCallbacks(delayRun);
                }
                SortActivity.this.searchString = s.toString();
                SortActivity.this.handler.postDelayed(delayRun, 500);
            }
        });

        // 热门词汇
        gvHot = findViewById(R.id.gv_hot);

        // Hot varieties load once when the page opens; an empty list or a failed request leaves
        // the grid without an adapter.
        ConfigHttp.pzHot(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<PingZhongBean> gData = JSON.parseArray(info, PingZhongBean.class);
                if (gData.size() > 0) {
                    PingZhongAdapter adapter = new PingZhongAdapter(mContext, gData, R.layout.item_title);
                    gvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Hot entries always go to the posting page, without the id check that
                            // the search list applies.
                            MeSendSupplyActivity.forward(mContext, gData.get(position).getPid(), gData.get(position).getName());
                        }
                    });
                    gvHot.setAdapter(adapter);
                }
            }

            @Override
            public void onFail(Result result) {

            }
        });
    }

    /**
     * Created during construction on the main thread, so delayRun runs there and can update the
     * list.
     */
    private Handler handler = new Handler();
    /**
     * Null until the first edit; it is read only by delayRun, which is posted after the watcher
     * sets it.
     */
    private String searchString;
    private PingZhongAdapter pzAdapter;
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            getSearchResult();
        }
    };

    private void getSearchResult() {
        ConfigHttp.pzSearch(searchString, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<PingZhongBean> data = JSON.parseArray(info, PingZhongBean.class);
                // An empty result hides the old matches, and the hot varieties show again.
                if (data.size() > 0) {
                    lvSorts.setVisibility(View.VISIBLE);
                    // A new adapter for each response; the click listener captures that response's
                    // list, so positions match the shown rows.
                    pzAdapter = new PingZhongAdapter(mContext, data, R.layout.item_pingzhong);
                    lvSorts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Only rows with a positive id go to the posting page; any other row,
                            // for example one with id 0, opens CustomerActivity.
                            if (data.get(position).getId() > 0)
                                MeSendSupplyActivity.forward(mContext, data.get(position).getPid(), data.get(position).getName());
                            else
                                CustomerActivity.forward(mContext);
                        }
                    });
                    lvSorts.setAdapter(pzAdapter);
                } else {
                    lvSorts.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(Result result) {

            }
        });
    }
}
