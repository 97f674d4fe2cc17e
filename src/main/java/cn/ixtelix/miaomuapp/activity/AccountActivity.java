/*
 * Opens the account cancellation screen only after an authorization check. forward passes tag
 * "account" and type 6 to AuthUtil.check, and the screen is started from the onRun callback rather
 * than directly.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.lzy.okgo.model.HttpParams;

@Layout(R.layout.activity_account)
@SwipeBack(true)
public class AccountActivity extends BaseActivity {
    public static void forward(Context context) {
        HttpParams params = new HttpParams();
        params.put("tag", "account");
        params.put("type", 6);
        // If onRun is never called, no activity starts. The callback captures context, so that
        // context must still be usable whenever onRun fires.
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, AccountActivity.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    protected void main() {
        setTitle("注销帐号");
    }
}
