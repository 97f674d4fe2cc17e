package cn.ixtelix.miaomuapp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.ixtelix.miaomuapp.common.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.baseframework.interfaces.Layout;

/**
 * Splash screen shown once the agreement and permissions are through; it then opens the main
 * screen (route /app/main).
 */
@Layout(R.layout.activity_launcher)
public class LauncherActivity extends BaseActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, LauncherActivity.class));
    }

    @Override
    protected void main() {
        // Opens the main screen after 1500 ms on the main thread. greenChannel skips ARouter's
        // interceptors.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build("/app/main").greenChannel().navigation(mContext);
                // Finishing the splash keeps back from returning to it.
                finish();
            }
        }, 1500);
    }
}
