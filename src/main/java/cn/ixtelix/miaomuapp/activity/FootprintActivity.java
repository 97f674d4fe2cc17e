/*
 * Opens the user's footprint screen only through an auth gate: forward builds params with the
 * USER_FOOT tag and type 1, passes them to AuthUtil.check, and starts the activity from the onRun
 * callback with the caller's position as an extra.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.lzy.okgo.model.HttpParams;

/**
 * 我的足迹
 */
@Layout(R.layout.activity_footprint)
@SwipeBack(true)
public class FootprintActivity extends BaseActivity {
    public static void forward(Context context, int position) {
        HttpParams params = new HttpParams();
        params.put("tag", Constants.USER_FOOT);
        params.put("type", 1);
        // The Intent is created only inside onRun, so if AuthUtil.check never calls it, no screen
        // opens and position is dropped.
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, FootprintActivity.class);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void main() {
	setTitle("我的足迹");
    }
}
