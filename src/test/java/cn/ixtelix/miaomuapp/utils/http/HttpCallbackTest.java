package cn.ixtelix.miaomuapp.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ixtelix.miaomuapp.AppTest;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.net.MemberHttp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** How HttpCallback sorts the server's codes, against the stand-in. */
public class HttpCallbackTest extends AppTest {

    /** Records which of the callback's ends a reply reached. */
    static class Probe extends HttpCallback {
        /**
         * Stays null unless onSuccess ran, so an assertion of null proves the reply never reached
         * onSuccess.
         */
        Integer code;
        Result failed;
        boolean errored;
        boolean finished;

        @Override
        public void onSuccess(int code, String msg, String info) {
            this.code = code;
        }

        @Override
        public void onFail(Result result) {
            failed = result;
        }

        @Override
        public void onError() {
            errored = true;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    @Test
    public void codeZeroReachesOnFail() {
        Probe probe = new Probe();
        // An empty login request. The reply's code 0 must go to onFail and never to onSuccess.
        ConfigHttp.login(new HashMap<>(), probe);
        await(() -> probe.finished);
        assertEquals(0, probe.failed.getCode());
        assertNull(probe.code);
    }

    @Test
    public void code410001ClearsTheLoginAndStillReachesOnSuccess() {
        // A token the server does not know, so checkLogin answers 410001.
        AppConfig.getInstance().setLoginInfo("5", "unknown-token", true);
        Probe probe = new Probe();
        MemberHttp.checkLogin(probe);
        await(() -> probe.finished);
        assertEquals(Integer.valueOf(410001), probe.code);
        assertFalse(AppConfig.getInstance().isLogin());
    }

    @Test
    public void code400006OnlyShowsItsMessage() {
        login("wx-share");
        Probe first = new Probe();
        MemberHttp.share(1, first);
        await(() -> first.finished);
        assertEquals(Integer.valueOf(1), first.code);

        // A second share on the same day answers 400006. That code reaches neither onSuccess nor
        // onFail and keeps the login, showing only the toast.
        Probe again = new Probe();
        MemberHttp.share(1, again);
        await(() -> again.finished);
        assertNull(again.code);
        assertNull(again.failed);
        assertEquals("今天已经分享过了", ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.getInstance().isLogin());
    }

    @Test
    public void anUnreadableReplyReachesOnError() {
        Probe probe = new Probe();
        // An unknown endpoint gives a reply that cannot be read. It must reach onError, and
        // onFinish must still run, or the await never ends.
        HttpClient.getInstance().post("no/such/endpoint", "test").execute(probe);
        await(() -> probe.finished);
        assertTrue(probe.errored);
        assertNull(probe.code);
        assertNull(probe.failed);
    }
}
