/*
 * Changes the account's mobile number. The send button asks ConfigHttp.sendCode for a "recode"
 * code to the typed number and, once that succeeds, is disabled while a countdown runs. Submit
 * posts the number and code to ConfigHttp.modifyMobile and closes the screen on success, while any
 * failure only shows the server's message.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.CountDownTimer;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.kongzue.baseframework.interfaces.Layout;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;
import java.util.Map;

@Layout(R.layout.activity_modify_mobile)
public class ModifyMobileActivity extends BaseActivity {


    private EditText etPhone, etCode, etOldCode;
    private TextView tvSend;
    private TextView btnSubmit;

    /**
     * The screen is started only from onRun, after AuthUtil.check with this tag and type 4.
     */
    public static void forward(Context context) {
        HttpParams params = new HttpParams();
        params.put("tag", Constants.ME_USER_INFO, new boolean[0]);
        params.put("type", 4, new boolean[0]);
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, ModifyMobileActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Built with 60 * 1000 and 1000; each tick shows whole seconds by integer division, so 42,700
     * shows as 42秒. Finishing re-enables the send button and restores its label.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvSend.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tvSend.setEnabled(true);
            tvSend.setText("获取验证码");
        }
    };


    @Override
    protected void main() {
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays enabled until the send succeeds; on failure only the message is
                // shown, so the user can tap again.
                ConfigHttp.sendCode(etPhone.getText().toString(), "recode", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        view.setEnabled(false);
                        timer.start();
                    }

                    @Override
                    public void onFail(Result result) {
                        ToastUtil.show(result.getMsg());
                    }
                });
            }
        });

        btnSubmit = findViewById(R.id.tv_login);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifySubmit();
            }
        });

    }

    /**
     * Posts the number and code as typed, with no local check; the screen closes only on success.
     */
    private void modifySubmit() {
        Map<String, String> data = new HashMap<>();
        data.put("mobile", etPhone.getText().toString());
        data.put("code", etCode.getText().toString());

        ConfigHttp.modifyMobile(data, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtil.show(msg);
                finish();
            }

            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the countdown from writing to tvSend after the screen is
        // destroyed.
        timer.cancel();
    }
}
