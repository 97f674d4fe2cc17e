package cn.ixtelix.miaomuapp.activity.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.xuexiang.xupdate.XUpdate;

/**
 * A screen of its own with nothing to show, for what is started without one: an expired login
 * (route /app/empty with msg and, when isTip is 1, a dialog that tells it before the login
 * screen), and the shared phone-call and version-check actions.
 */
@Route(path = "/app/empty")
@Layout(R.layout.activity_empty)
public class EmptyActivity extends BaseActivity {

    @Override
    protected void main() {
        String msg = getIntent().getStringExtra("msg");
        // Only isTip 1 shows the dialog; anything else goes straight to login.
        if (getIntent().getIntExtra("isTip", 0) == 1) {
            MessageDialog.show(me, "提示", msg, "去登录", "取消").setOkButton(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    toLogin();
                    return false;
                }
            });
        } else {
            toLogin();
        }
    }

    private void toLogin() {
        ARouter.getInstance().build("/app/login").greenChannel().navigation(mContext);
        // Finishing keeps back from the login screen off this empty one.
        finish();
    }

    /**
     * An empty or null number only shows a toast. ACTION_DIAL opens the dialer with the number
     * filled in and places no call itself.
     */
    public static void callPhone(String mobile, Context context) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("暂无联系电话");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        // NEW_TASK lets a non-activity context start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Calling a buyer uses up one of the member's calls, so the call is reported once dialled.
     */
    public static void callPhoneBuy(String mobile, Context context) {
        // The call is reported as soon as the dialer opens, whether or not the user then calls. An
        // empty number shows the toast and reports nothing. A failed report shows the server's
        // message.
        callPhone(mobile, context);
        if (!TextUtils.isEmpty(mobile)) {
            MemberHttp.phoneSub(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                }

                @Override
                public void onFail(Result result) {
                    ToastUtil.show(result.getMsg());
                }
            });
        }
    }

    public static void checkVersion(Context context) {
        // The address is HOST followed directly by the path, so HOST has to end with "/".
        XUpdate.newBuild(context).updateUrl(AppConfig.HOST + "api/app/config").update();
    }
}
