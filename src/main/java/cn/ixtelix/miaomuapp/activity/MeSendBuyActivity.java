/*
 * Lets the user post a purchase request: tapping the send area sends the title and description
 * text through MemberHttp.sendBuy. On success the server message is shown, MyBuyActivity opens
 * with 2, and this screen finishes. On failure only the message is shown, so the form stays filled
 * for another try. forward starts the screen only from the AuthCall passed to AuthUtil.check with
 * tag SEND_BUY and type 2.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.kongzue.baseframework.interfaces.Layout;
import com.lzy.okgo.model.HttpParams;

@Layout(R.layout.activity_me_send_buy)
public class MeSendBuyActivity extends BaseActivity {

    private LinearLayout llSend;
    private EditText etDes;
    private TextView etTitle;
    private TextView ivTopTitle;

    public static void forward(Context context) {
        HttpParams params = new HttpParams();
        params.put("tag", Constants.SEND_BUY);
        params.put("type", 2);
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, MeSendBuyActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));
        setTitle("发布求购");
        etTitle = findViewById(R.id.tv_name);
        etDes = findViewById(R.id.et_des);
        llSend = findViewById(R.id.ll_send);

        llSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParams httpParams = new HttpParams();
                // Both fields are read at tap time and sent exactly as typed, with no trimming or
                // empty check in this code.
                httpParams.put("title", etTitle.getText().toString());
                httpParams.put("body", etDes.getText().toString());
                MemberHttp.sendBuy(httpParams, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtil.show(msg);
                        MyBuyActivity.forward(mContext, 2);
                        // Finishing after opening the next screen takes this form off the back
                        // stack, so Back does not return to the request just posted.
                        finish();
                    }

                    @Override
                    public void onFail(Result result) {
                        ToastUtil.show(result.getMsg());
                    }
                });
            }
        });
    }
}
