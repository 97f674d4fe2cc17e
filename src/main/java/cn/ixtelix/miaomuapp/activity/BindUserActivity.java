/*
 * Lets a user link an account by entering a name and a password, after an auth check has passed.
 * Both forward overloads run AuthUtil.check with the bind tag and type 1, and they start the
 * activity only from its onRun callback. The second overload also passes isClose, which main reads
 * back with a default of 0. The bind button sends both fields through ConfigHttp.userBind, and
 * isClose then decides where the user lands after a successful bind.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.common.EmptyActivity;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.kongzue.baseframework.interfaces.Layout;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Layout(R.layout.activity_bind_user)
public class BindUserActivity extends BaseActivity {

    private TextView btn_mobile;
    private EditText etName,etPassword;
    private TextView tvBind,tvNoBind;
    /**
     * Only the value 1 makes a successful bind open MainActivity; the default 0 from the
     * one-argument forward just closes the screen.
     */
    private int isClose=0;

    public static void forward(Context context) {
        HttpParams params = new HttpParams();
        params.put("tag", Constants.USER_BIND);
        params.put("type", 1);
        // The activity is started inside onRun, so no screen opens if the check never invokes that
        // callback.
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, BindUserActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public static void forward(Context context, int isClose) {
        HttpParams params = new HttpParams();
        params.put("tag", Constants.USER_BIND);
        params.put("type", 1);
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, BindUserActivity.class);
                intent.putExtra("isClose", isClose);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void main() {
        isClose = getIntent().getIntExtra("isClose", 0);
        etName = findViewById(R.id.et_name);
        etPassword = findViewById(R.id.et_password);
        tvBind = findViewById(R.id.tv_bind);
        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindInfo();
            }
        });
        tvNoBind = findViewById(R.id.tv_no_bind);
        tvNoBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_mobile = findViewById(R.id.btn_mobile);
        btn_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigHttp.getCustomer(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        try {
                            JSONObject object = new JSONObject(info);
                            // info must be a JSON object with a mobile key; if the key is missing
                            // or the text is not JSON, the exception is only logged and nothing is
                            // dialled.
                            EmptyActivity.callPhone(object.getString("mobile"), mContext);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Result result) {
                        ToastUtil.show(result.getMsg());
                    }
                });

            }
        });
    }


    private void bindInfo() {

        Map<String, String> map = new HashMap<>();
        // Both fields are sent exactly as typed, so empty input still reaches the server and any
        // rejection comes back through onFail.
        map.put("name", etName.getText().toString());
        map.put("password", etPassword.getText().toString());
        ConfigHttp.userBind(map, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtil.show(msg);
                if (isClose==1) {
                    // MainActivity is opened at position 3 before finish, so it becomes the
                    // visible screen instead of whatever launched this one.
                    MainActivity.forwardPosition(mContext, 3);
                }
                finish();
            }

            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
            }
        });
    }
}
