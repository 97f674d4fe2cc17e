/*
 * Tests WeChat sign-in from the login screen. The test taps iv_fa and then ll_login, checks that
 * an intent went to the WeChat package, and then delivers a reply code through wxLogin. It then
 * follows the app into registration and checks the saved uid and token, the openid recorded for
 * that uid, and the default group stored in SpUtil.
 */
package cn.ixtelix.miaomuapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.ixtelix.miaomuapp.AppTest;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.utils.SpUtil;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

    @Test
    public void weChatsReplyToTheLoginTapSignsInAndSendsANewAccountToRegistration() throws Exception {
        // WeChat has to be installed before the screen launches, so that the login tap has a
        // WeChat package to ask.
        installWeChat();
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.iv_fa).performClick();
        login.findViewById(R.id.ll_login).performClick();
        // The app asked WeChat for the sign-in.
        assertEquals("com.tencent.mm", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());

        wxLogin("wx-code-7");
        await(() -> settle() instanceof RegUserActivity);
        // The login screen finishes once the new account has been sent on to registration.
        assertTrue(login.isFinishing());
        String uid = AppConfig.getInstance().getUid();
        // server.tokens maps the token the app saved to the same uid the app saved, so the app
        // stored the pair that the server issued.
        assertEquals(uid, server.tokens.get(AppConfig.getInstance().getToken()));
        assertEquals("wx-code-7", server.users.get(uid).getString("openid"));
        // The new account's group 1 is kept in SpUtil as a string.
        assertEquals("1", SpUtil.getInstance().getStringValue("groupId"));
    }
}
