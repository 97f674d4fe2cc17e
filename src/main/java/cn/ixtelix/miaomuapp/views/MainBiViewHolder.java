/*
 * Shows the user's balance and a paged task list split into three tabs, and offers a share dialog.
 * init() finds the views and then runs action(), which wires the tab clicks, installs the
 * CommonRefreshView data helper and starts the first load; onResume runs action() again once the
 * views exist. Each list request reads the shared field type, so a tab click sets it before
 * calling initData(). The balance is fetched during setup and again whenever the task adapter
 * calls its UpdateBalance hook. onDestroy cancels the pending task request by its tag.
 */
package cn.ixtelix.miaomuapp.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.adapter.TaskAdapter;
import cn.ixtelix.miaomuapp.bean.TaskBean;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.alibaba.fastjson.JSON;
import com.kongzue.dialog.v3.CustomDialog;

import java.util.List;

public class MainBiViewHolder extends AbsMainViewHolder {


    private TextView tvNum;
    private Button btnShare;

    private TextView tvDefault;

    private TextView tvHua;

    private TextView tvLog;

    private ImageView ivDefault;

    private ImageView ivHua;

    private ImageView ivLog;

    private LinearLayout llDefault;

    private LinearLayout llHua;

    private LinearLayout llLog;

    private CommonRefreshView crvTask;

    /**
     * Created on the first getAdapter() call and reused afterwards, so it keeps the type value
     * that was current when it was built; later tab switches change only the request parameter.
     */
    private TaskAdapter taskAdapter;

    /**
     * Selected tab: 1 is the default tab, 2 the hua tab and 3 the log tab. Every task/index
     * request sends it as the type parameter.
     */
    private int type = 1;

    public MainBiViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_bi;
    }

    @Override
    public void init() {
        initView();
        action();
    }

    private void initView() {
        type = 1; // init() runs in AbsViewHolder's constructor, before the field's initializer
        tvNum = findViewById(R.id.tv_num);
        btnShare = findViewById(R.id.top_btn_right);
        crvTask = findViewById(R.id.crv_task);
        crvTask.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));

        llDefault = findViewById(R.id.ll_default);
        tvDefault = findViewById(R.id.tv_default);
        ivDefault = findViewById(R.id.iv_default);

        llHua = findViewById(R.id.ll_hua);
        tvHua = findViewById(R.id.tv_hua);
        ivHua = findViewById(R.id.iv_hua);

        llLog = findViewById(R.id.ll_log);
        tvLog = findViewById(R.id.tv_log);
        ivLog = findViewById(R.id.iv_log);

    }

    private void action() {

        // Opens the share dialog automatically only when isFirstLoadData() returns true. onResume
        // also calls action(), so this check runs again on each resume.
        if (isFirstLoadData()) {
            openWin();
        }

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWin();
            }
        });

        getUserBalance(); // 获取用户余额

        // Each tab listener does the same steps. It darkens its own label to #ff333333 and shows
        // its indicator, dims the other two labels to #ff999999, sets type and then calls
        // initData(). INVISIBLE, not GONE, keeps the hidden indicators' space in the layout.
        llLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDefault.setTextColor(Color.parseColor("#ff999999"));
                tvHua.setTextColor(Color.parseColor("#ff999999"));
                tvLog.setTextColor(Color.parseColor("#ff333333"));
                ivDefault.setVisibility(View.INVISIBLE);
                ivHua.setVisibility(View.INVISIBLE);
                ivLog.setVisibility(View.VISIBLE);

                // type must change before initData(), because loadData reads it when it builds the
                // request.
                type = 3;

                crvTask.initData();
            }
        });

        llHua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDefault.setTextColor(Color.parseColor("#ff999999"));
                tvHua.setTextColor(Color.parseColor("#ff333333"));
                tvLog.setTextColor(Color.parseColor("#ff999999"));
                ivDefault.setVisibility(View.INVISIBLE);
                ivHua.setVisibility(View.VISIBLE);
                ivLog.setVisibility(View.INVISIBLE);

                type = 2;
                crvTask.initData();
            }
        });

        llDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDefault.setTextColor(Color.parseColor("#ff333333"));
                tvHua.setTextColor(Color.parseColor("#ff999999"));
                tvLog.setTextColor(Color.parseColor("#ff999999"));
                ivDefault.setVisibility(View.VISIBLE);
                ivHua.setVisibility(View.INVISIBLE);
                ivLog.setVisibility(View.INVISIBLE);

                type = 1;
                crvTask.initData();
            }
        });

        // This helper is installed again every time action() runs, including from onResume.
        crvTask.setDataHelper(new CommonRefreshView.DataHelper<TaskBean>() {

            @Override
            public RefreshAdapter<TaskBean> getAdapter() {
                if (taskAdapter == null) {
                    // Lets the adapter ask for a fresh balance after it handles a task item.
                    taskAdapter = new TaskAdapter(mContext, type, new TaskAdapter.UpdateBalance() {
                        @Override
                        public void update() {
                            getUserBalance();
                        }
                    });
                }
                return taskAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Tagged taskIndex so onDestroy can cancel it. p comes from CommonRefreshView and
                // is forwarded unchanged, and type reflects the tab selected at request time.
                HttpClient.getInstance().get("task/index", "taskIndex")
                        .params("p", p)
                        .params("type", type)
                        .execute(callback);
            }

            @Override
            public List<TaskBean> processData(String info) {
                // fastjson parses the info payload as a JSON array of TaskBean.
                return JSON.parseArray(info, TaskBean.class);
            }

            // The four result hooks do nothing here; loading, success and failure need no extra
            // work in this holder.
            @Override
            public void onLoadMoreSuccess(List<TaskBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onRefreshSuccess(List<TaskBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Initial load for the current type; it is repeated on every action() call.
        crvTask.initData();
    }

    /**
     * Writes the server's info string to tvNum as is. On failure it shows the result message as a
     * toast and leaves the previous balance on screen.
     */
    private void getUserBalance() {
        MemberHttp.myBalance( new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                tvNum.setText(info);
            }
            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight task list request by the tag that loadData uses.
        HttpClient.getInstance().cancel("taskIndex");
    }

    /**
     * Casts mContext to AppCompatActivity, so this holder must be created with such an activity,
     * or the cast throws a ClassCastException.
     */
    private void openWin() {
        CustomDialog.show((AppCompatActivity) mContext, R.layout.layout_bi_dialog, new CustomDialog.OnBindView() {
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                ImageView ivClose = v.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog without sharing.
                        dialog.doDismiss();
                    }
                });

                ImageView ivSharePengyou = v.findViewById(R.id.iv_share_pengyou);
                ivSharePengyou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The two share buttons differ only in the first argument to
                        // AppConfig.share: 0 here and 1 below.
                        AppConfig.getInstance().share(0, mContext);
                    }
                });

                ImageView ivShareHaoyou = v.findViewById(R.id.iv_share_haoyou);
                ivShareHaoyou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConfig.getInstance().share(1, mContext);
                    }
                });
            }
        });
    }


    @Override
    public void loadData() {
        // Returns early whenever isFirstLoadData() is false. crvTask stays null until initView()
        // has run, hence the null check.
        if (!isFirstLoadData()) {
            return;
        }
        if (crvTask != null) {
            crvTask.initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null crvTask shows that initView() has completed. Every resume then redoes the
        // listeners, the helper, the balance fetch and the initial load.
        if (crvTask != null){
            action();
        }
    }
}
