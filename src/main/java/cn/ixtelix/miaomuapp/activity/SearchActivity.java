/*
 * Lets the user type a keyword, pick one from their history or popular words, or pick a suggested
 * variety, and then sends that term on. Text changes are debounced by 500 ms through handler and
 * delayRun before getSearchResult fills the suggestion list. Every pick sets searchString and
 * calls searchAct, which records the keyword with the device id and selectedType, and only on
 * success returns it to the caller or opens a result screen. The launch type decides that target.
 * The dropdown changes selectedType, which is always recorded but steers navigation only for
 * launch types other than 0 and 1.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.PingZhongAdapter;
import cn.ixtelix.miaomuapp.adapter.WordKeyAdapter;
import cn.ixtelix.miaomuapp.bean.PingZhongBean;
import cn.ixtelix.miaomuapp.bean.SearchBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.DeviceIdUtil;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.utils.popMenu.PopMenu;
import cn.ixtelix.miaomuapp.utils.popMenu.PopMenuMoreItem;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
@Layout(R.layout.activity_search)
@SwipeBack(true)
public class SearchActivity extends BaseActivity {

    private EditText inpKeyword;
    private Button btnBack;
    private ImageView btnSearch;
    private ImageView ivDel;

    private LinearLayout llHistory;
    private LinearLayout llHot;
    private GridView gvHistory;
    private GridView gvHot;
    private WordKeyAdapter historyAdapter;
    private WordKeyAdapter hotAdapter;

    private ListView lvSearch;
    // 页面type标志
    private int type = 0;
    // 搜索结果type
    private int selectedType = 0;
    /**
     * Passed on unchanged to BuySearchActivity; it stays 0 when the page was opened through the
     * overload that takes no tid.
     */
    private int tid = 0;
    /**
     * The caller's area; it is handed back or forwarded together with the keyword and never
     * changed on this page.
     */
    private int areaid = 0;
    private String areaname;
    private PingZhongAdapter pzAdapter;

    /**
     * Built once in dropMenu with two fixed items whose ids become selectedType.
     */
    private PopMenu typeMenu;
    private TextView tvSelectType;
    private LinearLayout llDrow;

    /**
     * Created while the activity is constructed on the main thread, so delayRun runs there and may
     * touch views.
     */
    private Handler handler = new Handler();
    /**
     * Kept after the keyword request so that the grid click handlers can look up the tapped word
     * by position.
     */
    private SearchBean resultBean;

    /**
     * Launch type t is read by main to choose the hint and by searchAct to choose the target; tid
     * is not sent, so main reads 0.
     */
    public static void forward(Context context, int t, int areaid, String areaname) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("t", t);
        intent.putExtra("areaid", areaid);
        intent.putExtra("areaname", areaname);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload but also carries tid, which searchAct forwards to
     * BuySearchActivity.
     */
    public static void forward(Context context, int t, int areaid, int tid, String areaname) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("t", t);
        intent.putExtra("areaid", areaid);
        intent.putExtra("tid", tid);
        intent.putExtra("areaname", areaname);
        context.startActivity(intent);
    }

    @Override
    protected void main() {

        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));
        // A missing extra gives -1, which falls to the default case below, so only 0 and 1 get
        // special handling; for example t = 2 shows the goods hint and lets the dropdown decide.
        type = getIntent().getIntExtra("t", -1);
        areaid = getIntent().getIntExtra("areaid", 0);
        tid = getIntent().getIntExtra("tid", 0);
        areaname = getIntent().getStringExtra("areaname");
        tvSelectType = findViewById(R.id.tv_selecttype);
        inpKeyword = findViewById(R.id.search_et_input);
        btnBack = findViewById(R.id.search_btn_back);
        btnSearch = findViewById(R.id.search_btn_submit);
        ivDel = findViewById(R.id.search_iv_delete);
        lvSearch = findViewById(R.id.lv_search);
        llDrow = findViewById(R.id.ll_drow);
        // The label, hint and selectedType follow the page type here, until the dropdown changes
        // them.
        switch (type) {
            case 0:
                inpKeyword.setHint("搜索商品");
                tvSelectType.setText("商品");
                break;
            case 1:
                inpKeyword.setHint("搜索求购");
                tvSelectType.setText("求购");
                selectedType = 1;
                break;
            default:
                tvSelectType.setText("商品");
                inpKeyword.setHint("搜索商品");
                break;
        }

        // 返回事件
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 删除事件
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which resets the buttons and schedules
                // a search for the empty string; the suggestion list is hidden here at once.
                inpKeyword.setText("");
                btnBack.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.GONE);
                ivDel.setVisibility(View.GONE);
                lvSearch.setVisibility(View.GONE);
            }
        });
        inpKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text swaps the back button for the search and delete buttons, and
                // empty text swaps them back.
                if (!"".equals(s.toString())) {
                    btnSearch.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.GONE);
                    ivDel.setVisibility(View.VISIBLE);
                } else {
                    ivDel.setVisibility(View.GONE);
                    btnSearch.setVisibility(View.GONE);
                    btnBack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //每次editText有变化的时候，则移除上次发出的延迟线程
                if (delayRun != null) {
                    // A newer edit cancels the pending run, so only the text left after a 500 ms
                    // pause is searched; typing "a" then "b" within 300 ms sends one request for
                    // "ab".
                    SearchActivity.this.handler.removeCallbacks(delayRun);
                }
                // Also read by searchAct, so a tap on the search button sends the latest typed
                // text even before the delay runs.
                SearchActivity.this.searchString = s.toString();
                SearchActivity.this.handler.postDelayed(delayRun, 500);

            }
        });
        // 下拉菜单
        dropMenu();
        // 按钮搜索
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAct();
            }
        });
        // 历史记录，热门搜索
        hotHistoryKeyWord();
    }

    /**
     * Shared by the typing watcher and every pick handler; searchAct always sends whatever value
     * it holds at that moment.
     */
    private String searchString = "";
    /**
     * A field initialiser, so it already exists before main registers the watcher that posts it.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            getSearchResult();
        }
    };

    /**
     * 热门词汇
     */
    private void hotHistoryKeyWord() {
        llHistory = findViewById(R.id.ll_history);
        llHot = findViewById(R.id.ll_hot);
        gvHistory = findViewById(R.id.gv_history);
        gvHot = findViewById(R.id.gv_hot);
        // One request fills both grids; each section keeps its hidden state when its list is
        // empty.
        ConfigHttp.searchKeyword(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                resultBean = JSON.parseObject(info, SearchBean.class);
                if (resultBean.getHistory().size() > 0) {
                    llHistory.setVisibility(View.VISIBLE);
                    historyAdapter = new WordKeyAdapter(mContext, resultBean.getHistory());
                    gvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A tapped word replaces the typed text as the search term without
                            // changing the input box.
                            searchString = resultBean.getHistory().get(position).getKeyword();
                            searchAct();
                        }
                    });
                    gvHistory.setAdapter(historyAdapter);
                }
                if (resultBean.getHot().size() > 0) {
                    llHot.setVisibility(View.VISIBLE);
                    hotAdapter = new WordKeyAdapter(mContext, resultBean.getHot());
                    gvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            searchString = resultBean.getHot().get(position).getKeyword();
                            searchAct();
                        }
                    });
                    gvHot.setAdapter(hotAdapter);
                }
            }

            @Override
            public void onFail(Result result) {
                // If the word lists cannot be loaded, the page shows the message and closes.
                ToastUtil.show(result.getMsg());
                finish();
            }
        });
    }

    /**
     * 搜索点击事件
     */
    private void searchAct() {
        // The keyword is recorded first and navigation happens only in the success callback, so a
        // failed request leaves the user on this page with a toast.
        ConfigHttp.updateKeyWord(DeviceIdUtil.getDeviceId(mContext), searchString, selectedType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                switch (type) {
                    case 0:
                        Intent intent = new Intent();
                        intent.putExtra("keyword", searchString);
                        intent.putExtra("areaid", areaid);
                        intent.putExtra("areaname", areaname);
                        // Launch type 0 hands the keyword and area back to the calling activity
                        // with result code 0 instead of opening a new page.
                        setResult(0, intent);
                        finish();
                        break;
                    case 1:
                        // Launch type 1 always opens the purchase search, whatever the dropdown
                        // shows.
                        BuySearchActivity.forward(mContext, searchString, areaid, tid, areaname);
                        finish();
                        break;
                    default:
                        // Any other launch type follows the dropdown: 0 opens the supply list and
                        // 1 the purchase search, and only the purchase branch closes this page.
                        if (selectedType == 0) {// 供应
                            SupplyActivity.forward(mContext, searchString, areaid, areaname);
                        } else {
                            BuySearchActivity.forward(mContext, searchString, areaid, tid, areaname);
                            finish();
                        }
                        break;
                }
            }

            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
            }
        });


    }

    /**
     * 下拉菜单
     */
    private void dropMenu() {
        llDrow = findViewById(R.id.ll_drow);
        // 查看排序菜单
        typeMenu = new PopMenu(mContext, R.layout.window_search_menu, R.layout.item_select_type);
        ArrayList<PopMenuMoreItem> menuItems = new ArrayList<>();
        // Item ids match the selectedType values that searchAct sends and branches on.
        menuItems.add(new PopMenuMoreItem(0, "商品"));
        menuItems.add(new PopMenuMoreItem(1, "求购"));
        typeMenu.addItems(menuItems);
        llDrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeMenu.showAsDropDown(llDrow);
            }
        });

        typeMenu.setOnItemSelectedListener(new PopMenu.OnItemSelectedListener() {
            @Override
            public void selected(View view, PopMenuMoreItem item, int
                    position) {
                // Changing the type hides any suggestions from the previous text.
                lvSearch.setVisibility(View.GONE);
                switch (item.id) {
                    case 0:
                        tvSelectType.setText("商品");
                        inpKeyword.setHint("搜索商品");
                        selectedType = 0;
                        break;
                    case 1:
                        tvSelectType.setText("求购");
                        inpKeyword.setHint("搜索求购");
                        selectedType = 1;
                        break;
                }
            }
        });
    }

    /**
     * Sends the debounced text to the variety search. An empty result hides the old suggestions;
     * a failure leaves the list as it was.
     */
    private void getSearchResult() {
        // The same variety search runs whichever type is selected.
        ConfigHttp.pzSearch(searchString, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<PingZhongBean> data = JSON.parseArray(info, PingZhongBean.class);
                if (data.size() > 0) {
                    lvSearch.setVisibility(View.VISIBLE);
                    // A new adapter and click listener are set for every response, and each
                    // captures that response's list, so a tap maps its position onto the rows
                    // being shown.
                    pzAdapter = new PingZhongAdapter(mContext, data, R.layout.item_pingzhong);
                    lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picking a suggestion searches with the variety name rather than the
                            // typed text.
                            searchString = data.get(position).getName();
                            searchAct();
                        }
                    });
                    lvSearch.setAdapter(pzAdapter);
                } else {
                    lvSearch.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(Result result) {

            }
        });
    }
}
