package cn.ixtelix.miaomuapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

import cn.ixtelix.miaomuapp.activity.AboutActivity;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.SpUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.wxapi.WXEntryActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part for tests and the start: the server stand-in on 127.0.0.1 with the app pointed
 * at it, and the screens the app starts launched in turn, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    /** The screens launched so far that are not finished, the top one last. */
    protected final List<Activity> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            System.setProperty("javax.net.ssl.trustStore", StubServer.KEY_STORE);
            System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
            server = StubServer.start(0);
            System.setProperty("miaomu.api", server.apiUrl());
            System.setProperty("miaomu.host", server.baseUrl());
        }
    }

    @Before
    public void resetSingletons() throws Exception {
        // The app keeps these process-wide; each test has an application of its own.
        for (Class<?> c : new Class<?>[]{SpUtil.class, AppConfig.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread until cond holds, while replies come in from the stand-in. */
    protected static void await(BooleanSupplier cond) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Launches what the app asked to start, and drops screens that finished; returns the top. */
    protected Activity settle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())
                    && !toSingleTask(next)) {
                screens.add(Robolectric.buildActivity(activityClass(next), next).setup().get());
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        screens.removeIf(Activity::isFinishing);
        return top();
    }

    /** A singleTask screen that runs already gets the intent, and the screens above it close. */
    private boolean toSingleTask(Intent intent) {
        try {
            if (app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).getClass().getName().equals(intent.getComponent().getClassName())) {
                screens.subList(i + 1, screens.size()).forEach(Activity::finish);
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screens.get(i), intent);
                return true;
            }
        }
        return false;
    }

    protected Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        screens.add(a);
        return a;
    }

    /** The screen the forwards are called from. */
    protected Activity host() {
        return screens.isEmpty() ? launch(AboutActivity.class) : top();
    }

    /** Runs forward and waits for the screen of class cls it opens. */
    protected <T extends Activity> T open(Runnable forward, Class<T> cls) {
        forward.run();
        await(() -> cls.isInstance(settle()));
        return cls.cast(top());
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs in the way the WeChat reply does it: app/login with the code, kept as the login. */
    protected static void login(String code) {
        final boolean[] done = {false};
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        ConfigHttp.login(map, new HttpCallback() {
            @Override
            public void onSuccess(int c, String msg, String info) {
                JSONObject o = JSON.parseObject(info);
                AppConfig.getInstance().setLoginInfo(o.getString("uid"), o.getString("token"), true);
                done[0] = true;
            }

            @Override
            public void onFail(Result result) {
                throw new AssertionError(result.getMsg());
            }
        });
        await(() -> done[0]);
    }

    /** WeChat installed, as Android sees it: its package, signed with the certificate the SDK checks. */
    protected static void installWeChat() throws Exception {
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app().getPackageManager()).installPackage(wechat);
    }

    /** Plays the WeChat app: opens the app's WeChat callback activity with its reply, the SDK's resp. */
    protected static void weChatReplies(BaseResp resp, Class<? extends Activity> callback) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = callback.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
    }

    /** WeChat's answer to the sign-in the app asked for: granted, with this code. */
    protected static void wxLogin(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        weChatReplies(resp, WXEntryActivity.class);
    }
}
