/*
 * Lists the verification kinds in a grid and opens the form for any kind not yet verified. forward
 * starts the screen only through the onRun callback of AuthUtil.check. initAction fetches the list
 * from AuthHttp.config, parses it into RenzhengBean items and switches between the grid and the
 * empty view. It runs from main and again from onResume, so the status refreshes when the user
 * comes back from AuthFormActivity.
 */
package cn.ixtelix.miaomuapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.RenzhengAdapter;
import cn.ixtelix.miaomuapp.bean.RenzhengBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.AuthHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.view.EmptyLinearLayout;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

@Layout(R.layout.activity_auth)
@SwipeBack(true)
public class AuthActivity extends BaseActivity {

    private GridView myRenzhengGridView;
    private EmptyLinearLayout ellNoData;
    private TextView titleView;
    private RenzhengAdapter renzhengAdapter;

    public static void forward(Context context) {
        HttpParams params = new HttpParams();
        params.put("tag", Constants.AUTH_REZHENG);
        params.put("type", 1);
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, AuthActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop((Activity) mContext, findViewById(R.id.rootView));
        titleView = findViewById(R.id.titleView);
        titleView.setText("认证信息");
        myRenzhengGridView = findViewById(R.id.my_renzheng_gridV);

        ellNoData = findViewById(R.id.ell_no_data);
        initAction();

    }

    private void initAction() {
        AuthHttp.config(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The list is final so the click listener below can read the entry at the clicked
                // position.
                final List<RenzhengBean> data = JSON.parseArray(info, RenzhengBean.class);
                // An empty array shows the no-data layout and hides the grid. A non-empty one gets
                // a fresh adapter on every load, so items from an earlier call are dropped.
                if (data.size() <= 0) {
                    ellNoData.setVisibility(View.VISIBLE);
                    myRenzhengGridView.setVisibility(View.GONE);

                } else {
                    ellNoData.setVisibility(View.GONE);
                    myRenzhengGridView.setVisibility(View.VISIBLE);

                    renzhengAdapter = new RenzhengAdapter(mContext, data);
                    myRenzhengGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Only entries with isAuth 0 react to a click. The entry id goes to
                            // AuthFormActivity, which reads it as the form type: 1 for personal,
                            // any other value for company.
                            if(data.get(position).isAuth==0){
                                AuthFormActivity.forward(mContext, data.get(position).getId());
                            }
                        }
                    });
                    myRenzhengGridView.setAdapter(renzhengAdapter);
                }

            }

            @Override
            public void onFail(Result result) {
                // On failure the grid and empty view keep whatever state the last successful call
                // left.
                ToastUtil.show(result.getMsg());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only in main, picks up a verification just submitted on the form
        // screen.
        initAction();
    }
}
