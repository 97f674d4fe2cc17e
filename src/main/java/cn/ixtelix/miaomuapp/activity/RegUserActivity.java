/*
 * Runs a registration form: the user picks an area from a popup, requests an SMS code for the
 * phone number, and submits name, area id, phone, code and the stored group id to the server.
 * Requesting a code locks the send button and starts a 60-second countdown that relabels it each
 * second and unlocks it at the end; onDestroy cancels that countdown. A successful registration
 * parses uid, token and groupId from the reply, saves them, and closes the screen. Both failed
 * requests go through errTip, which offers the bind screen when the server reports the phone
 * number as taken.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.common.ErrorActivity;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.CountDownTimer;
import cn.ixtelix.miaomuapp.utils.DeviceIdUtil;
import cn.ixtelix.miaomuapp.utils.DisplayUtil;
import cn.ixtelix.miaomuapp.utils.SpUtil;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.view.AreaPopup;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册用户
 */
@Layout(R.layout.activity_reg_user)
public class RegUserActivity extends BaseActivity {
    /**
     * Used only as the anchor view the area popup is shown against.
     */
    private LinearLayout ivTop;
    private EditText etName;
    /**
     * tvAreaID is not shown to the user as input; it holds the numeric id chosen in the popup as
     * text, which bindInfo sends as areaid.
     */
    private TextView etArea, tvAreaID;
    private EditText etPhone,etCode;
    private TextView btnNoqued, btnSubmit;
    private TextView tvSend;
    protected LinearLayout tvBind;
    protected TextView tvAgreement;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, RegUserActivity.class));
    }

    /**
     * 开启计时器。
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds via integer division, so 45999 ms left shows as "45秒".
            tvSend.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the send view that the success callback of sendCode disabled, so a new
            // code can be requested.
            tvSend.setEnabled(true);
            tvSend.setText("获取验证码");
        }
    };

    @Override
    protected void main() {
        ivTop = findViewById(R.id.iv_top);
        etName = findViewById(R.id.et_name);
        etArea = findViewById(R.id.et_area);
        tvAreaID = findViewById(R.id.tv_areaid);
        etArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The popup height is the value from DisplayUtil minus the status bar height.
                int popHeight = DisplayUtil.getScreenRelatedInformation(mContext) - getStatusBarHeight();
                AreaPopup selectListPopup = new AreaPopup(mContext, inflater, popHeight, new AreaPopup.OnItemClickListen() {
                    @Override
                    public void onItemClick(int id, String name) {
                        try {
                            // The id is kept as text so bindInfo can read it back with getText().
                            tvAreaID.setText(id + "");
                            etArea.setText(name);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
                selectListPopup.showPopupArea(ivTop);
            }
        });
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnNoqued = findViewById(R.id.tv_noqued);
        btnNoqued.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit = findViewById(R.id.tv_login);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindInfo();
            }
        });
        tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone text is sent as typed, with no local format check; any rejection comes
                // back through onFail and errTip.
                ConfigHttp.sendCode(etPhone.getText().toString(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        //发送成功了，则禁用发送按钮，并且打开计时器。
                        v.setEnabled(false);
                        // v is the clicked tvSend, so that view stays disabled until the timer's
                        // onFinish re-enables it.
                        timer.start();
                    }

                    /**
                     * 会员接口调用异常时的提示
                     * @param result
                     */
                    @Override
                    public void onFail(Result result) {
                        errTip(result);
                    }
                });
            }
        });
    }

    /**
     * 会员接口调用异常时的提示
     *
     * @param result
     */
    private void errTip(Result result) {
        // A message containing the phone-in-use phrase opens a confirm dialog instead of a toast.
        if (result.getMsg().indexOf("手机号已被使用") != -1) {
            MessageDialog.build(RegUserActivity.this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT)
                    .setTitle("提醒").setMessage("号码已被使用，是否绑定597账户?")
                    .setCancelButton("取消")
                    .setOkButton("确定", new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // Opens BindUserActivity with mode 1; this screen stays open
                            // underneath.
                            BindUserActivity.forward(mContext, 1);//打开原有用户绑定页
                            return false;
                        }
                    }).show();
        } else {
            // Every other server message is shown as is.
            ToastUtil.show(result.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update tvSend after the activity is
        // destroyed.
        timer.cancel();
    }

    /**
     * 绑定信息，注册用户信息
     */
    private void bindInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("name", etName.getText().toString());
        // Stays empty if the user never picked an area, since only the popup callback sets
        // tvAreaID.
        map.put("areaid", tvAreaID.getText().toString());
        map.put("phone", etPhone.getText().toString());
        map.put("code", etCode.getText().toString());
        // The group id saved in preferences under "groupId" is sent with the registration and then
        // replaced by the value the server returns.
        map.put("groupid", SpUtil.getInstance().getStringValue("groupId"));

        ConfigHttp.userReg(map, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                try {//成功，则返回各项信息，uid,token,groupid
                    JSONObject infoObj = new JSONObject(info);
                    // getInt and getString throw if a key is missing or has the wrong type, which
                    // lands in the catch below.
                    Integer groupId = infoObj.getInt("groupId");
                    String token = infoObj.getString("token");
                    String uid = infoObj.getString("uid");

                    // Stores uid and token as the logged-in session before the screen closes.
                    AppConfig.getInstance().setLoginInfo(uid, token, true);
                    SpUtil.getInstance().setStringValue("groupId", groupId + "");
                    finish();
                } catch (Exception e) {//json解析异常
                    ErrorActivity.forward("接口返回数据异常", e.getMessage());
                }
            }

            @Override
            public void onFail(Result result) {//请求失败
                // Registration failures share the same handling as code-sending failures,
                // including the phone-in-use dialog.
                errTip(result);
            }
        });
    }

    protected void douyin() {
        Map<String, String> params = new HashMap<>();
        // Sends the device id, MAC address and Android id with login flag "1"; both callbacks
        // leave the reply unused.
        params.put("imei", DeviceIdUtil.getDeviceId(this.mContext));
        params.put("mac", DeviceIdUtil.getMac(this.mContext));
        params.put("androidid", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("login", "1");
        ConfigHttp.douyin(params, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

            }

            @Override
            public void onFail(Result result) {

            }
        });
    }

    protected void kuaishou() {
        // Makes the request without parameters; the reply is not read.
        ConfigHttp.kuaishou(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

            }

            @Override
            public void onFail(Result result) {

            }
        });
    }
}
