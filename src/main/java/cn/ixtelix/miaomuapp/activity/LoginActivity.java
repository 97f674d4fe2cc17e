/*
 * Signs the user in through WeChat, but only after the agreement checkbox is ticked. main sets
 * WeChatHelper's static app id, secret and debug flag, then wires the login button, two links that
 * open the agreement and privacy pages in WebViewActivity, and a two-image checkbox. A successful
 * WeChat login passes its result map to ConfigHttp.login. The server reply stores uid, token and
 * groupId, then either routes to registration or just closes the screen.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.common.ErrorActivity;
import cn.ixtelix.miaomuapp.activity.common.WebViewActivity;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.SpUtil;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.wxapi.interfaces.OnWXLoginListener;
import cn.ixtelix.miaomuapp.wxapi.util.WeChatHelper;
import cn.ixtelix.miaomuapp.wxapi.util.WeChatLoginUtil;

import com.kongzue.baseframework.interfaces.Layout;

import java.util.Map;

import org.json.JSONObject;

@Layout(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    public static void forward(Context context) {
	Intent intent = new Intent(context, LoginActivity.class);
	context.startActivity(intent);
    }

    @Override
    protected void main() {

	// These static fields are set on each main call, before any tap can reach
	// WeChatLoginUtil.doLogin.
	WeChatHelper.APP_ID = Constants.WX_APP_ID;
	WeChatHelper.APP_SECRET = Constants.WX_APP_SECRET;
	WeChatHelper.DEBUGMODE = Constants.WX_DEBUG;
	tvLogin = findViewById(R.id.tvLogin);
	llLogin = findViewById(R.id.ll_login);
	llLogin.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		// Login is allowed only after the agreement box is ticked; agreed starts false, so the
		// first tap shows the reminder toast.
		if (agreed) {
		    try {
			WeChatLoginUtil.doLogin(me, new OnWXLoginListener() {
			    @Override
			    public void onSuccess(Map<String, String> map) {
				// The map returned by the WeChat login is forwarded as is to the server login
				// call.
				ConfigHttp.login(map, new HttpCallback() {
				    @Override
				    public void onSuccess(int code, String msg, String info) {
					try {
					    // info must contain int keys groupId and isbind and string keys token and
					    // uid. A missing key or a wrong type throws JSONException. The catch below
					    // sends that to ErrorActivity with the exception message.
					    JSONObject jsonObject = new JSONObject(info);
					    Integer groupId = jsonObject.getInt("groupId");
					    String token = jsonObject.getString("token");
					    String uid = jsonObject.getString("uid");
					    // Login info is saved before the bind check, so it is kept on both
					    // branches. groupId is stored as its decimal string; for example, 12
					    // becomes "12".
					    AppConfig.getInstance().setLoginInfo(uid, token, true);
					    SpUtil.getInstance().setStringValue("groupId", groupId + "");
					    Integer bindFlag = jsonObject.getInt("isbind");
					    // When isbind is 1, RegUserActivity opens and then this screen finishes.
					    // Any other value, such as 0, only finishes it.
					    if (bindFlag == 1) {
						RegUserActivity.forward(mContext);
						LoginActivity.this.finish();
					    } else {
						LoginActivity.this.finish();
					    }
					} catch (Exception e) {
					    ErrorActivity.forward("接口返回数据异常", e.getMessage());
					}
				    }

				    @Override
				    public void onFail(Result result) {
					ToastUtil.show(result.getMsg());
				    }
				});
			    }

			    @Override
			    public void onError(int errorStatus) {
				// Maps the WeChat error codes to messages: -1 means WeChat is not installed, -7 a
				// login error, and -8 that user info could not be fetched. Any other code shows a
				// generic retry message.
				if (errorStatus == -1)
				    ToastUtil.show("未安装微信");
				else if (errorStatus == -7)
				    ToastUtil.show("登录错误");
				else if (errorStatus == -8)
				    ToastUtil.show("无法获取用户信息");
				else
				    ToastUtil.show("登录出现未知错误!请重试");
			    }

			    @Override
			    public void onCancel() {
				ToastUtil.show("您取消了登录!");
			    }

			    @Override
			    public boolean returnCode(String code) {
				return false;
			    }
			});
		    } catch (Exception c) {
			// Exceptions thrown directly by doLogin are shown in a toast with their message
			// instead of crashing the click.
			ToastUtil.show("出错啦.." + c.getMessage());
		    }
		} else {
		    ToastUtil.show("请您勾选同意用户协议/隐私政策");
		}
	    }
	});
	tv_agreement = findViewById(R.id.tv_agreement);
	tv_agreement.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		WebViewActivity.forward(mContext, "https://api.app.example/h5/about/agreement");
	    }
	});

	tv_zhengze = findViewById(R.id.tv_zhengze);
	tv_zhengze.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		WebViewActivity.forward(mContext, "https://api.app.example/h5/about/privacy");
	    }
	});


	// iv_fa and iv_fa1 form a checkbox pair: exactly one is visible, and iv_fa1 showing means
	// agreed is true.
	iv_fa1 = findViewById(R.id.iv_fa1);
	iv_fa = findViewById(R.id.iv_fa);
	iv_fa1.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		// Tapping the ticked image unticks the box: agreed goes false and the unticked image
		// returns.
		agreed = false;
		iv_fa1.setVisibility(View.GONE);
		iv_fa.setVisibility(View.VISIBLE);
	    }
	});
	iv_fa.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		// Tapping the unticked image ticks the box, so the next login tap goes on to WeChat.
		agreed = true;
		iv_fa1.setVisibility(View.VISIBLE);
		iv_fa.setVisibility(View.GONE);
	    }
	});
    }

    /**
     * Written only by the two checkbox click handlers and read by the login tap.
     */
    protected boolean agreed = false;
    protected LinearLayout tvLogin;
    protected LinearLayout llLogin;
    protected ImageView iv_fa, iv_fa1;
    protected TextView tv_agreement, tv_zhengze;
}
