/*
 * Checks which outcomes of AuthUtil.check run the guarded action and which only show a toast.
 * Every case goes through check, which sends a tag and a type, waits for the action or a toast,
 * and compares the latest toast text, with null meaning no toast.
 */
package cn.ixtelix.miaomuapp.utils.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.ixtelix.miaomuapp.AppTest;

import com.lzy.okgo.model.HttpParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The permission gate: which of auth/check's codes let the guarded action run. */
public class AuthUtilTest extends AppTest {

    private boolean ran;

    /**
     * Both the flag and the toast record are cleared first, so a result left by an earlier call
     * can neither end the wait nor pass the assertion.
     */
    private void check(String tag, int type, String expectedToast) {
        ran = false;
        ShadowToast.reset();
        HttpParams params = new HttpParams();
        params.put("tag", tag);
        params.put("type", type);
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                ran = true;
            }
        });
        await(() -> ran || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passingCheckRunsTheAction() {
        login("wx-gate-pass");
        check("user/fav", 1, null);
        assertTrue(ran);
    }

    @Test
    public void refusalsShowTheMessageAndRunNothing() {
        // Before any login, the refusal asks the user to log in first.
        check("user/fav", 1, "请先登录");
        assertFalse(ran);
        login("wx-gate-free");
        // 410010 (and 410020, the same branch: UserUpgradeActivityTest's renewal) shows the message.
        check("user/history", 1, "升级会员后才能使用该功能");
        assertFalse(ran);
        // A right of the paid group lapses with the membership.
        member().fluentPut("groupId", 7).put("groupExpire", LocalDate.now().minusDays(1).toString());
        check("user/history", 1, "升级会员后才能使用该功能");
        assertFalse(ran);
    }
}
