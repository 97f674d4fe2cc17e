/*
 * Application subclass that sets the static instance, then starts HTTP, routing, dialog styling
 * and the update checker in onCreate. An activity lifecycle callback counts started activities and
 * pushes foreground or background changes into AppConfig. getInstance can also recover the
 * instance through reflection if the static field was never set.
 */
package cn.ixtelix.miaomuapp.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import cn.ixtelix.miaomuapp.utils.L;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpUtil;
import cn.ixtelix.miaomuapp.utils.http.OKHttpUpdateHttpService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

public class AppContext extends MultiDexApplication {
    /**
     * True between the first activity start and the moment the started count falls back to zero.
     */
    private boolean mFront;
    /**
     * Number of activities started but not yet stopped.
     */
    private int mCount;
    public static AppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, because AppConfig's static paths read AppContext.sInstance
        // when that class loads.
        sInstance = this;
        HttpUtil.init();
        registerActivityLifecycleCallbacks();
        ARouter.init(this);//路由第一步
        // Adds the generated "app" route group to ARouter directly, in addition to what init
        // registers.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$app());

        DialogSettings.init();
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.LIGHT;


        initUpApp();
    }

    /**
     * Checks use GET with the app's versionCode and package name as parameters. Every failure
     * except "no new version" is shown as a toast.
     */
    private void initUpApp() {
        XUpdate.get()
                .debug(false)
                .isWifiOnly(false)
                .isGet(true)
                .isAutoMode(false)
                .param("versionCode", UpdateUtils.getVersionCode(this))
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        if (error.getCode() != UpdateError.ERROR.CHECK_NO_NEW_VERSION) {
                            ToastUtil.show(error.toString());
                        }
                    }
                })
                .supportSilentInstall(true)
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(this);
    }

    /**
     * Falls back to ActivityThread.currentApplication through reflection. It returns null if the
     * reflection throws or the current application is not an AppContext.
     */
    public static AppContext getInstance() {
        if (sInstance == null) {
            try {
                Class<?> activityThreadClz = Class.forName("android.app.ActivityThread");
                Object app = activityThreadClz.getMethod("currentApplication").invoke(null);
                if (app != null && app instanceof AppContext) {
                    sInstance = (AppContext) app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sInstance;
    }

    private void registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (count 1, foreground), B starts (2), A stops (1, still
                // foreground), B stops (0, background). The flag flips only on the first start and
                // when the count reaches zero.
                mCount++;
                if (!mFront) {
                    mFront = true;
                    AppConfig.getInstance().setFrontGround(true);
                    L.e("AppContext------->处于前台" + "1");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mCount--;
                if (mCount == 0) {
                    mFront = false;
                    L.e("AppContext------->处于后台");
                    AppConfig.getInstance().setFrontGround(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onTerminate() {
        // Releases the dialog library's held state before the framework's own termination runs.
        BaseDialog.unload();
        super.onTerminate();
    }
}
