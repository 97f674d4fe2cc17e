/*
 * Shared base for the app's screens on top of the kongzue framework activity. onCreate injects
 * router extras, styles the system bars, creates the lifecycle listener list and calls main, the
 * hook subclasses override. Listeners registered from main or later receive each lifecycle event
 * after the framework's own handling. onDestroy notifies them, then drops the list, so later
 * registrations are ignored. The class also offers a permission-denied dialog, dp and px
 * conversion, click throttling and back handling that sends the main screen to the background
 * instead of closing it.
 */
package cn.ixtelix.miaomuapp.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.interfaces.LifeCycleListener;
import cn.ixtelix.miaomuapp.utils.AndroidBugWorkaround;
import cn.ixtelix.miaomuapp.utils.ClickUtil;
import cn.ixtelix.miaomuapp.utils.FloatWindow;
import cn.ixtelix.miaomuapp.utils.L;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.baseframework.util.JumpParameter;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseActivity extends com.kongzue.baseframework.BaseActivity {

    /**
     * Null before onCreate and after onDestroy; the add and remove methods do nothing while it is
     * null.
     */
    protected List<LifeCycleListener> mLifeCycleListeners;
    protected Context mContext;
    protected String mTag;
    protected Intent intent;
    /**
     * Static, so it always points at the most recently created activity, even after that activity
     * is gone.
     */
    protected static Context msContext;
    public BaseActivity me = this;
    protected View decorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so fields filled from router extras are ready before the
        // rest of this method.
        ARouter.getInstance().inject(BaseActivity.this);//路由获取传值
        super.onCreate(savedInstanceState);

        setDarkStatusBarTheme(true);
        setDarkNavigationBarTheme(true);
        setNavigationBarBackgroundColor(Color.WHITE);
        AndroidBugWorkaround.assistActivity(findViewById(android.R.id.content));

        mContext = this;
        msContext = this;
        mTag = getClass().getSimpleName();

        // Created just before main, so listeners a subclass adds in main still receive the
        // onCreate call that follows.
        mLifeCycleListeners = new ArrayList<>();
        main(savedInstanceState);
        if(mLifeCycleListeners!=null){
            for (LifeCycleListener lifeCycleListener:mLifeCycleListeners){
                lifeCycleListener.onCreate();
            }
        }
        FloatWindow.CreateFloatView(this, mContext, mTag);
        L.e("当前CLassName==" + mTag);
    }

    /**
     * Subclasses may override either overload; the default forwards to the no-argument one and
     * drops the bundle.
     */
    protected void main(Bundle savedInstanceState) {
        main();
    }

    protected void main() {

    }

    /**
     * Built when the field initializers run, which is before onCreate.
     */
    final RxPermissions rxPermissions = new RxPermissions(this);

    @Override
    public void initDatas(JumpParameter parameter) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void setEvents() {

    }

    /**
     * Tries the titleView id first, then top_title; if neither view exists in the layout, the
     * title is silently not shown.
     */
    protected void setTitle(String title) {
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            titleView = findViewById(R.id.top_title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Listeners hear onDestroy before the list is cleared and set to null.
        if(mLifeCycleListeners!=null){
            for (LifeCycleListener lifeCycleListener:mLifeCycleListeners){
                lifeCycleListener.onDestroy();
            }
            mLifeCycleListeners.clear();
            mLifeCycleListeners=null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle forwarder calls super first, so listeners run after the framework has
        // handled the event.
        if(mLifeCycleListeners!=null){
            for (LifeCycleListener lifeCycleListener:mLifeCycleListeners){
                lifeCycleListener.onStart();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(mLifeCycleListeners!=null){
            for (LifeCycleListener lifeCycleListener:mLifeCycleListeners){
                lifeCycleListener.onReStart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mLifeCycleListeners!=null){
            for (LifeCycleListener lifeCycleListener:mLifeCycleListeners){
                lifeCycleListener.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mLifeCycleListeners!=null){
            for (LifeCycleListener lifeCycleListener:mLifeCycleListeners){
                lifeCycleListener.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mLifeCycleListeners!=null){
            for (LifeCycleListener lifeCycleListener:mLifeCycleListeners){
                lifeCycleListener.onStop();
            }
        }
        L.e("onStop:"+getClass().getSimpleName());
    }

    public void addLifeCycleListener(LifeCycleListener lifeCycleListener){
        // Null listeners are skipped, but duplicates are kept and receive each event once per
        // copy.
        if(mLifeCycleListeners!=null&&lifeCycleListener!=null){
            mLifeCycleListeners.add(lifeCycleListener);
        }
    }

    public void addAllLifeCycleListener(List<LifeCycleListener> lifeCycleListeners){
        if(mLifeCycleListeners!=null&&lifeCycleListeners!=null){
            mLifeCycleListeners.addAll(lifeCycleListeners);
        }
    }

    public void removeLifeCycleListener(LifeCycleListener lifeCycleListener){
        if(mLifeCycleListeners!=null){
            mLifeCycleListeners.remove(lifeCycleListener);
        }
    }

    /**
     * 用户权限被拒绝时提示用户申请的权限被禁用了
     */
    protected void showTipsDialog(String permission) {
        if (permission.length() == 0) {
            permission = "需要必要的权限才可以正常使用该功能，您已拒绝获得该权限。";
        }
        new AlertDialog.Builder(this).setTitle("警告")
                .setMessage(permission + "\n如果需要重新授权，您可以点击“允许”按钮进入系统设置进行授权")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                }).show();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 15dp at
        // density 1.5 gives 22.5 + 0.5 = 23px.
        return (int) (dpValue * scale + 0.5F);
    }


    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100px at density 3 gives about 33.3 + 0.5, cast to 33dp.
        return (int) (pxValue / scale + 0.5F);
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    @Override
    public boolean onBack() {
        // Matched on the simple class name. For MainActivity the task moves to the background, and
        // every other screen finishes. Returning true tells the framework the back press has been
        // handled.
        if (Arrays.asList("MainActivity").contains(mTag)) {
            moveTaskToBack(false);
        } else {
            finish();
        }
        return true;
    }



    public void backClick(View v) {
        // Only btn_back is handled; clicks from any other view wired to this method do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

}
