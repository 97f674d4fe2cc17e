/*
 * Shows the customer-service phone number and WeChat id fetched from the server, with buttons to
 * call the number and copy the WeChat id. ConfigHttp.getCustomer fills the mobile and wechat
 * fields and their text views, and the two click handlers read those fields. A failed request
 * shows the server message and closes the page.
 */
package cn.ixtelix.miaomuapp.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.common.EmptyActivity;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.view.EmptyLinearLayout;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 联系客服
 */
@Layout(R.layout.activity_customer)
@SwipeBack(true)
public class CustomerActivity extends BaseActivity {


    private LinearLayout llData;
    private EmptyLinearLayout llEmpty;
    private TextView tvMobile;
    private TextView tvWechat;
    private TextView tvCall;
    private TextView tvCopy;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, CustomerActivity.class));
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop((Activity) mContext, findViewById(R.id.rootView));
        llData = findViewById(R.id.ll_data);
        llEmpty = findViewById(R.id.el_loading);
        // The loading tip shows until the request answers; on success it is hidden and the data
        // panel is shown.
        llEmpty.showTip_loading(null);
        tvMobile = findViewById(R.id.tv_mobile);
        tvWechat = findViewById(R.id.tv_wechat);
        tvCall = findViewById(R.id.tv_call);
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls whatever number the last successful response stored; before a response
                // arrives mobile is still null.
                EmptyActivity.callPhone(mobile, mContext);
            }
        });
        tvCopy = findViewById(R.id.tv_copy);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the WeChat id from the wechat field, which is null until the response has
                // been parsed.
                ClipData mClipData = ClipData.newPlainText("text", wechat);
                cm.setPrimaryClip(mClipData);
                ToastUtil.show("复制成功");
            }
        });
        ConfigHttp.getCustomer(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                try {
                    // The panel is switched to visible before parsing, so if a key is missing
                    // getString throws, and the panel stays shown with the texts the layout gave
                    // it.
                    llData.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(info);
                    // getString throws JSONException when the mobile or wechat key is missing; the
                    // catch below only prints the trace.
                    mobile = jsonObject.getString("mobile");
                    wechat = jsonObject.getString("wechat");
                    tvMobile.setText(mobile);
                    tvWechat.setText(wechat);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
                finish();
            }
        });
    }

    /**
     * Set only by a successful customer-service response; read by the call and copy handlers.
     */
    private String mobile;
    private String wechat;
}
