package cn.ixtelix.miaomuapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

import cn.ixtelix.miaomuapp.activity.AboutActivity;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.net.AuthHttp;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.SpUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.wxapi.WXEntryActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * The host's part for tests and the start: the server stand-in on 127.0.0.1 with the app pointed
 * at it, and the screens the app starts launched in turn, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Started once per JVM and shared by every test class; later classes find it set and reuse it,
     * with the state it kept.
     */
    protected static StubServer server;
    /** The screens launched so far that are not finished, the top one last. */
    protected final List<Activity> screens = new ArrayList<>();
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    /** The screens below the top, which Android has stopped. */
    private final Set<Activity> stopped = new HashSet<>();
    /** The screens started for a result, with the screen that started each. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    /** Results of closed screens, by the screen that asked, handed on when it comes back to the top. */
    private final Map<Activity, List<Runnable>> results = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            System.setProperty("javax.net.ssl.trustStore", StubServer.KEY_STORE);
            System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
            // Port 0 lets the system pick a free port, so the URLs can be known only after the
            // start.
            server = StubServer.start(0);
            // Set after the start because both URLs carry the port the server got.
            System.setProperty("miaomu.api", server.apiUrl());
            System.setProperty("miaomu.host", server.baseUrl());
        }
    }

    @Before
    public void install() throws Exception {
        // Android grants the app's normal permissions when it is installed.
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.CHANGE_WIFI_STATE);
        // Android gives each device its ANDROID_ID, the id the app reports as the device's.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c27d81e04b6");
        // The app keeps these process-wide; each test has an application of its own.
        for (Class<?> c : new Class<?>[]{SpUtil.class, AppConfig.class}) {
            // Clearing the singletons makes the next getInstance build one on this test's
            // application, not on the last test's.
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A reply still on its way would reach the next test while it sets up, before it has an application. */
    @After
    public void awaitReplies() {
        quiet();
    }

    @After
    public void resetRouter() {
        // ARouter's destroy takes effect only in debug mode; without it, the next test's init
        // would find the router already set up.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread until cond holds, while replies come in from the stand-in. */
    protected static void await(BooleanSupplier cond) {
        // A ten-second limit, in nanoseconds.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Idling comes first, so cond sees what the replies already posted; the sleep lets
            // OkHttp's threads deliver more.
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

    /** Waits until no request is on its way and every reply has been handled. */
    protected static void quiet() {
        // No call running means every reply is posted; the idle after this then handles the last
        // of them.
        await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Launches what the app asked to start and closes the screens that finished, as Android would:
     * the screen below a new one pauses and stops; the one that comes back to the top restarts,
     * gets the result of the screen it started for one and resumes. Returns the top.
     */
    protected Activity settle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (true) {
            List<Intent> started = new ArrayList<>();
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                // Reversed here, so the screens start in the order the app asked for them.
                started.add(0, i); // Robolectric hands them back the latest first
            }
            // Taken once per round, so every intent in this round gets the screen that was on top
            // when they were started as its caller.
            Activity caller = top();
            for (Intent next : started) {
                // Only the app's own screens are built; intents for other packages are left alone,
                // and a singleTask screen that already runs gets the intent instead.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())
                        && !toSingleTask(next)) {
                    start(Robolectric.buildActivity(activityClass(next), next), caller, next);
                }
            }
            // Stops only when a round neither started nor closed anything; closing a screen may
            // start another, so the loop runs again.
            if (started.isEmpty() && !closeFinished()) {
                return top();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts a screen over the top one, which pauses, and stops once the new one shows. */
    private <T extends Activity> T start(ActivityController<T> screen, Activity caller, Intent intent) {
        Activity below = top();
        // add is false if below was already stopped, so a screen is never paused twice.
        boolean paused = below != null && stopped.add(below);
        if (paused) {
            controllers.get(below).pause();
        }
        T a = screen.create().get();
        // The one below was paused for nothing, so it is resumed again and keeps its place on top.
        if (a.isFinishing()) { // finished in onCreate: it never shows, and the one below comes back
            screen.destroy();
            if (paused) {
                stopped.remove(below);
                controllers.get(below).resume();
            }
            return a;
        }
        // The order Android follows: start, postCreate, resume, then the one below stops.
        screen.start().postCreate(null).resume().visible().topActivityResumed(true);
        if (paused) {
            controllers.get(below).stop();
        }
        screens.add(a);
        controllers.put(a, screen);
        // Only screens started for a result (request code 0 or more) hand a result back to their
        // caller.
        if (caller != null && intent != null && requestCode(intent) >= 0) {
            callers.put(a, caller);
        }
        return a;
    }

    /** Closes the screens that finished; the screen now on top restarts, takes its results and resumes. */
    private boolean closeFinished() {
        List<Activity> done = new ArrayList<>();
        // Several screens may finish at once, for example all those above a singleTask screen.
        screens.stream().filter(Activity::isFinishing).forEach(done::add);
        if (done.isEmpty()) {
            return false;
        }
        screens.removeAll(done);
        for (Activity a : done) {
            // Only the screen that was on top is still resumed; the ones below it are stopped
            // already and are not paused again.
            if (!stopped.contains(a)) {
                controllers.get(a).pause();
            }
            Activity caller = callers.remove(a);
            if (caller != null) {
                // The result is kept until the caller comes back to the top; if the caller is
                // itself closing, it never comes back and its results are never run.
                results.computeIfAbsent(caller, c -> new ArrayList<>()).add(() ->
                        shadowOf(caller).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent()));
            }
        }
        Activity top = top();
        // Nothing restarts if the top was never stopped, which is the case when only screens below
        // it finished.
        if (top != null && stopped.remove(top)) {
            controllers.get(top).restart();
            // Results run between restart and resume, as Android delivers onActivityResult before
            // onResume.
            results.getOrDefault(top, new ArrayList<>()).forEach(Runnable::run);
            results.remove(top);
            controllers.get(top).resume().topActivityResumed(true);
        }
        for (Activity a : done) {
            // Closed screens stop only after the caller shows; remove also drops them from the
            // stopped set.
            if (!stopped.remove(a)) {
                controllers.get(a).stop();
            }
            controllers.remove(a).destroy();
        }
        return true;
    }

    /** The request code the screen that started intent gave (-1: not started for a result), as Robolectric keeps it. */
    private static int requestCode(Intent intent) {
        try {
            // A private method of Robolectric's instrumentation, reached by reflection; a rename
            // there breaks every launch for a result.
            Method m = ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            m.setAccessible(true);
            Object target = m.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()), intent);
            Field code = target.getClass().getDeclaredField("requestCode");
            code.setAccessible(true);
            return code.getInt(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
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
        // Searched from the top, so the nearest screen of that class takes the intent.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).getClass().getName().equals(intent.getComponent().getClassName())) {
                // Only finished here; settle closes them in its next round.
                screens.subList(i + 1, screens.size()).forEach(Activity::finish);
                // The screen is not built again; returning true keeps settle from starting a
                // second one.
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
        return start(Robolectric.buildActivity(cls), null, null);
    }

    /** The screen the forwards are called from. */
    protected Activity host() {
        // With no screen shown yet, AboutActivity becomes the one the requests start from.
        return screens.isEmpty() ? launch(AboutActivity.class) : top();
    }

    /** Runs forward and waits for the screen of class cls it opens. */
    protected <T extends Activity> T open(Runnable forward, Class<T> cls) {
        forward.run();
        // settle runs inside the loop, so each poll launches what the app has asked for; fails
        // after the ten seconds.
        await(() -> cls.isInstance(settle()));
        return cls.cast(top());
    }

    /** The member logged in, as the stand-in keeps it. */
    protected static JSONObject member() {
        return server.users.get(AppConfig.getInstance().getUid());
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** Types text into the view id of a. */
    protected static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps v a second after any earlier tap (ClickUtil takes it then) and waits for the toast. */
    protected static void tap(View v, String toast) {
        ShadowToast.reset();
        // Moves the main looper's clock a second ahead without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        expectToast(toast);
    }

    protected static void expectToast(String toast) {
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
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

    /** Runs one of the app's requests (net/*) until the stand-in answers: the data of a success; a failure fails. */
    protected static String reply(Consumer<HttpCallback> request) {
        // An array so the callback can write it; null means no answer yet, and a null info becomes
        // "" so the wait still ends.
        String[] data = {null};
        request.accept(new HttpCallback() {
            @Override
            public void onSuccess(int c, String msg, String info) {
                data[0] = info == null ? "" : info;
            }

            @Override
            public void onFail(Result result) {
                // Thrown on the main thread while await idles it, so the failure ends the test.
                throw new AssertionError(result.getMsg());
            }
        });
        await(() -> data[0] != null);
        return data[0];
    }

    /** Signs in the way the WeChat reply does it: app/login with the code, kept as the login. */
    protected static void login(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        JSONObject o = JSON.parseObject(reply(cb -> ConfigHttp.login(map, cb)));
        AppConfig.getInstance().setLoginInfo(o.getString("uid"), o.getString("token"), true);
    }

    /** A spec as AttrActivity hands it to the publish screen. */
    protected static final String SPEC = "[{key:'height',name:'高度',value:'100-120',unit:'厘米',makeup:''}]";
    /**
     * Relative to the directory the tests run in.
     */
    private static final File PHOTO = new File("stubs/server/images/card-vip.png");

    /** A picture of the member's, uploaded as the publish screens do (ajax/upload): its URL. */
    protected static String picture() {
        return JSON.parseObject(reply(cb -> MemberHttp.uploader(PHOTO, cb))).getString("thumb");
    }

    /** Certifies the member as AuthFormActivity submits it: the ID photo uploaded, the form; a company's too if named. */
    protected static void certify(String name, String company) {
        String photo = JSON.parseObject(reply(cb -> AuthHttp.authentication(PHOTO, cb))).getString("image");
        HttpParams form = new HttpParams();
        form.put("mark", "realname");
        form.put("name", name);
        form.put("idcard", "11010519491231002X");
        form.put("frontend", photo);
        form.put("backend", photo);
        reply(cb -> AuthHttp.submitRealName(form, cb));
        if (company != null) {
            HttpParams firm = new HttpParams();
            firm.put("mark", "company");
            firm.put("name", company);
            firm.put("user", name);
            firm.put("companyfile", photo);
            reply(cb -> AuthHttp.submitRealName(firm, cb));
        }
    }

    /** A member as the app makes one: signed in with WeChat's code, registered (RegUserActivity's form) and certified. */
    protected static void seller(String code, String name, String phone, int areaid, String company) {
        login(code);
        reply(cb -> ConfigHttp.sendCode(phone, cb));
        Map<String, String> reg = new HashMap<>();
        reg.put("name", name);
        reg.put("areaid", String.valueOf(areaid));
        reg.put("phone", phone);
        reg.put("code", server.codes.get(phone));
        JSONObject o = JSON.parseObject(reply(cb -> ConfigHttp.userReg(reg, cb)));
        AppConfig.getInstance().setLoginInfo(o.getString("uid"), o.getString("token"), true);
        certify(name, company);
    }

    /** Publishes a listing as MeSendSupplyActivity sends it, in the member's area; answers the one stored. */
    protected static JSONObject supply(String name, int sid, String body) {
        JSONObject me = member();
        HttpParams form = new HttpParams();
        form.put("name", name);
        form.put("sid", sid);
        form.put("attr", "高度:100-120,");
        form.put("attrjson", SPEC);
        form.put("price", "100");
        form.put("num", "10");
        form.put("areaid", me.getIntValue("areaid"));
        form.put("area", me.getString("areaname"));
        form.put("body", body);
        // A single picture, ended with ";" as the publish screen sends the list.
        form.put("thumb", picture() + ";");
        reply(cb -> MemberHttp.sendShopNew(form, cb));
        return server.supplies.getJSONObject(server.supplies.size() - 1);
    }

    /** Publishes a buy request as MeSendBuyActivity sends it; answers the one stored. */
    protected static JSONObject buy(String title) {
        HttpParams form = new HttpParams();
        form.put("title", title);
        form.put("body", "量大从优");
        reply(cb -> MemberHttp.sendBuy(form, cb));
        return server.buys.getJSONObject(server.buys.size() - 1);
    }

    /** WeChat installed, as Android sees it: its package, signed with the certificate the SDK checks. */
    protected static void installWeChat() throws Exception {
        // The signature the SDK compares an installed WeChat with, read from the SDK itself so the
        // check passes.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        // The screen the SDK hands a pay request to, which WeChat names in its manifest.
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntryActivity");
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
        // This starts the callback activity in the app's own package, so the next settle launches
        // it.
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
