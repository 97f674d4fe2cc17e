/*
 * Gates app start on a stored consent flag and a fixed set of network permissions, then hands off
 * to the launcher screen. onCreate calls main(), which either shows the agreement dialog or goes
 * straight to askPermission(); agreeing in the dialog stores the flag and then asks as well.
 * requestPermission() keeps the listener in a field and calls onSuccess at once when everything is
 * granted; otherwise it asks the system only for the missing permissions. A separate part tracks
 * activity-result callbacks in a list keyed by result id. The startActivityForResult overloads and
 * setActivityResultCallbackList() fill that list, and onActivityResult() drains it.
 */
package cn.ixtelix.miaomuapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.ixtelix.miaomuapp.activity.common.WebViewActivity;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.interfaces.OnActivityPermissionCallBack;
import cn.ixtelix.miaomuapp.interfaces.OnPermissionResponseListener;
import cn.ixtelix.miaomuapp.utils.SpUtil;
import cn.ixtelix.miaomuapp.utils.ToastUtil;

import com.baidu.mobstat.StatService;
import com.kongzue.baseframework.interfaces.ActivityResultCallback;
import com.kongzue.baseframework.util.OnJumpResponseListener;
import com.kongzue.dialog.v3.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class RxPermissionsActivity extends  AppCompatActivity{
    private final String TAG = "PermissionsUtil";
    /**
     * Permissions asked for at startup. askPermission() passes the whole array, and onSuccess
     * receives it unchanged when all are already granted.
     */
    private static final String[] permissionsGroup = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
    };
    /**
     * Request code passed to ActivityCompat.requestPermissions along with the missing permissions.
     */
    private int REQUEST_CODE_PERMISSION = 0x99;
    /**
     * Set to this activity in onCreate. showDialog() and showNoDialog() cast it back to
     * AppCompatActivity, so they depend on onCreate having set it first.
     */
    protected Context mContext;
    /**
     * Callbacks waiting for a result. The first registering method creates the list, and
     * onActivityResult() checks it for null before use.
     */
    private List<ActivityResultCallback> activityResultCallbackList;
    // How many result ids have been handed out: a new id never repeats one still pending.
    private int resultIds;
    public OnJumpResponseListener onResponseListener;
    /**
     * Last listener given to requestPermission(); each call replaces it.
     */
    private OnPermissionResponseListener onPermissionResponseListener;
    /**
     * Kept in fields so the button handlers can dismiss the dialog they belong to.
     */
    private CustomDialog customDialog,customNoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rx_permissions);
        // When the system only brought an existing task to the front, this activity finishes at
        // once so that task's current screen shows. main() is then skipped and mContext stays
        // unset.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        mContext = this;
        main();
    }

    protected void main() {
        // Consent flag, written as "YES" by the dialog's agree button. An empty or missing value
        // means the user has not agreed yet, so the agreement dialog is shown.
        String agree=SpUtil.getInstance().getStringValue("isArgeenFlag");
        if(TextUtils.isEmpty(agree)){
            showDialog();
        }else{
            askPermission();
        }
    }

    /**
     * 返回检查失败的权限
     *
     * @param permissions 要请求权限的集合
     * @return 拒绝权限的集合
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // A permission counts as denied if it is not granted, or if the system says a
            // rationale should be shown. The resulting subset is what gets passed to the system
            // request.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * 判断是否被授予参数中的所有权限
     *
     * @param permissions Manifest.permission.XXX 要检查的权限
     * @return 判断结果
     */
    public boolean checkPermissions(String[] permissions) {
        // Before API 23 permissions are granted at install, so there is nothing to check. An empty
        // array also yields true, because the loop never runs.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限
     *
     * @param permissions 权限对象数组
     * @param onPermissionResponseListener 请求权限后的回调
     */
    public void requestPermission(String[] permissions, OnPermissionResponseListener onPermissionResponseListener) {
        this.onPermissionResponseListener = onPermissionResponseListener;
        // When all are granted, onSuccess runs synchronously with the full array, and an
        // OnActivityPermissionCallBack first receives this activity. A null listener is still
        // stored, but nothing is called.
        if (checkPermissions(permissions)) {
            if (onPermissionResponseListener != null) {
                if (onPermissionResponseListener instanceof OnActivityPermissionCallBack) {
                    ((OnActivityPermissionCallBack) onPermissionResponseListener).setActivity( this);
                }
                onPermissionResponseListener.onSuccess(permissions);
            }
        } else {
            List<String> deniedPermissions = getDeniedPermissions(permissions);
            // Only the missing permissions go to the system; for example, if two of five are
            // missing, the request holds just those two.
            ActivityCompat.requestPermissions(this,deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_CODE_PERMISSION);
        }
    }

    private void askPermission(){
        requestPermission(permissionsGroup, new OnPermissionResponseListener() {
            @Override
            public void onSuccess(String[] permissions) {
                // Runs only when every permission is already granted: statistics reporting starts,
                // the token is checked and the launcher screen opens.
                StatService.setAuthorizedState(mContext, false);
                StatService.setAppChannel(mContext, "common", true);
                StatService.start(mContext);
                AppConfig.getInstance().checkToken();
                LauncherActivity.forward(mContext);
            }

            @Override
            public void onFail() {
                ToastUtil.show("授权失败，请进入设置手动开启权限");
                // Sends the user to this app's settings page to grant permissions by hand.
                startAppSettings();
            }
        });
    }

    private void showDialog(){
        customDialog =   CustomDialog.show((AppCompatActivity) this.mContext, R.layout.window_agreen, new CustomDialog.OnBindView() {
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                TextView tv_body = v.findViewById(R.id.tv_body);
                // The two link words are separate spans so each can open its own page in
                // WebViewActivity.
                SpannableString span = new SpannableString("用户协议");
                SpannableString span1 = new SpannableString("隐私政策");
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        WebViewActivity.forward(mContext, "https://api.greenwood.example/h5/about/agreement");
                    }

                }, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                span1.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        WebViewActivity.forward(mContext, "https://api.greenwood.example/h5/about/privacy");
                    }

                }, 0, span1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // 设置超链接文本颜色
                int color = Color.parseColor("#3072F6");
                // The colour spans cover the same whole-word range as the click spans, so the
                // entire link text is tinted.
                ForegroundColorSpan spans = new ForegroundColorSpan(color);
                ForegroundColorSpan spans1 = new ForegroundColorSpan(color);
                span.setSpan(spans, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                span1.setSpan(spans1, 0, span1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The text is built by appending plain strings and the spans in order, so each
                // link lands between its pair of title marks.
                tv_body.append("欢迎使用绿林网APP，我们将通过《");
                tv_body.append(span);
                tv_body.append("》以及《");
                tv_body.append(span1);
                tv_body.append("》帮助您了解我们收集、使用、储存和共享个人信息情况，了解您的相关权利。为了您能够正常使用绿林网APP功能，我们需要申请设置权限和设备信息。\n");
                tv_body.append("\n如您同意请点击下方按钮以接受我们的服务\n");
                // Without this movement method the ClickableSpans would not receive taps.
                tv_body.setMovementMethod(LinkMovementMethod.getInstance());//必须设置，否则无响应
                TextView btn_no=v.findViewById(R.id.btn_no);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining dismisses the dialog and ends the process. The consent flag
                        // stays empty, so the dialog appears again on the next start.
                        customDialog.doDismiss();
                        android.os.Process.killProcess(android.os.Process.myPid());//结束当前进程
                    }
                });
                TextView btn_ok=v.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is saved before permissions are asked, so later starts skip
                        // this dialog even if the permission step does not succeed.
                        SpUtil.getInstance().setStringValue("isArgeenFlag", "YES");
                        askPermission();
                        customDialog.doDismiss();
                    }
                });
            }
        });
    }

    private void showNoDialog(){
        // Shorter reminder dialog with the same two links. Its only button reopens the agreement
        // dialog through showDialog() and then closes itself.
        customNoDialog =   CustomDialog.show((AppCompatActivity) this.mContext, R.layout.window_no_agree, new CustomDialog.OnBindView() {
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                TextView tv_body = v.findViewById(R.id.tv_body);
                SpannableString span = new SpannableString("用户协议");
                SpannableString span1 = new SpannableString("隐私政策");
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        WebViewActivity.forward(mContext, "https://api.greenwood.example/h5/about/agreement");
                    }

                }, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                span1.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        WebViewActivity.forward(mContext, "https://api.greenwood.example/h5/about/privacy");
                    }

                }, 0, span1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // 设置超链接文本颜色
                int color = Color.parseColor("#3072F6");
                ForegroundColorSpan spans = new ForegroundColorSpan(color);
                ForegroundColorSpan spans1 = new ForegroundColorSpan(color);
                span.setSpan(spans, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                span1.setSpan(spans1, 0, span1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_body.append("请同意并接受《");
                tv_body.append(span);
                tv_body.append("》及《");
                tv_body.append(span1);
                tv_body.append("》的全部条款，再开始使用绿林网的所有服务。\n");
                tv_body.setMovementMethod(LinkMovementMethod.getInstance());//必须设置，否则无响应
                TextView btn_ok=v.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                        customNoDialog.doDismiss();
                    }
                });
            }
        });
    }

    /**
     * 跳转到应用权限设置界面
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Registers the callback, then launches using the callback's result id as the request code;
     * onActivityResult later finds the callback by that id.
     */
    public void startActivityForResult(Intent intent, ActivityResultCallback activityResultCallback) {
        if (activityResultCallbackList == null) {
            activityResultCallbackList = new ArrayList<>();
        }
        // A result id of 0 means none has been set. New ids are the count of ids handed out plus
        // 100000, so after two the id is 100002. A preset id is kept as it is.
        if (activityResultCallback.getResultId() == 0) {
            activityResultCallback.setResultId(resultIds++ + 100000);
        }
        // Added to the list before launching, so the callback is already present when the result
        // comes back.
        activityResultCallbackList.add(activityResultCallback);
        super.startActivityForResult(intent, activityResultCallback.getResultId());
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback activityResultCallback, @Nullable Bundle options) {
        if (activityResultCallbackList == null) {
            activityResultCallbackList = new ArrayList<>();
        }
        if (activityResultCallback.getResultId() == 0) {
            // This overload and setActivityResultCallbackList() offset ids by 100, not 100000. For
            // example, after three ids it gives 103, so ids from the two schemes are kept in
            // separate ranges.
            activityResultCallback.setResultId(resultIds++ + 100);
        }
        activityResultCallbackList.add(activityResultCallback);
        super.startActivityForResult(intent, activityResultCallback.getResultId(), options);
    }

    /**
     * Registers a callback without starting anything. It fires on a later result whose request
     * code matches its id, or on every result if its id is negative.
     */
    public void setActivityResultCallbackList(ActivityResultCallback activityResultCallback) {
        if (activityResultCallbackList == null) {
            activityResultCallbackList = new ArrayList<>();
        }
        if (activityResultCallback.getResultId() == 0) {
            activityResultCallback.setResultId(resultIds++ + 100);
        }
        activityResultCallbackList.add(activityResultCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (activityResultCallbackList != null) {
            List<ActivityResultCallback> removeList = new ArrayList<>();
            // Example: with ids 100000, -1 and -2 registered and requestCode 100000, all three are
            // called. 100000 and -1 are then removed, while -2 stays for later results.
            for (ActivityResultCallback c : activityResultCallbackList) {
                if (c.getResultId() == requestCode || c.getResultId() < 0) {
                    c.onActivityResult(requestCode, resultCode, data);
                    // The id is read after the callback runs, so a callback that sets its own id
                    // to -2 during the call stays registered.
                    if (c.getResultId() != -2) {
                        removeList.add(c);
                    }
                }
            }
            // Removal happens after the loop because removing from the list while iterating it
            // would throw ConcurrentModificationException.
            activityResultCallbackList.removeAll(removeList);
        }
    }

}
