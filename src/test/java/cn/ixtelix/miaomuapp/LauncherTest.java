/*
 * Tests the app's entry screen: on a first run RxPermissionsActivity shows an agreement dialog,
 * and accepting it stores a flag and leads to LauncherActivity; once the flag is stored, no dialog
 * shows.
 */
package cn.ixtelix.miaomuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.utils.SpUtil;

import org.junit.Test;

public class LauncherTest extends AppTest {

    @Test
    public void firstRunAgreementThenTokenCheckAndLauncher() {
        // A login the server no longer knows: token/check answers 410001 and the app forgets it.
        AppConfig.getInstance().setLoginInfo("77", "stale-token", true);
        launch(RxPermissionsActivity.class);
        // launch only returns after the screen has resumed, so the agreement must already be
        // showing here.
        Dialog agreement = dialog();
        TextView body = agreement.findViewById(R.id.tv_body);
        assertTrue(body.getText().toString().contains("《用户协议》"));

        agreement.findViewById(R.id.btn_ok).performClick();
        // The second test presets this same key to skip the dialog.
        assertEquals("YES", SpUtil.getInstance().getStringValue("isArgeenFlag"));
        assertFalse(agreement.isShowing());
        assertTrue(settle() instanceof LauncherActivity);
        // await keeps running the main looper until the server's reply clears the login.
        await(() -> !AppConfig.getInstance().isLogin());
    }

    @Test
    public void secondRunSkipsTheAgreement() {
        // Stored before launching, as an earlier accepted agreement would leave it.
        SpUtil.getInstance().setStringValue("isArgeenFlag", "YES");
        launch(RxPermissionsActivity.class);
        assertNull(dialog());
        assertTrue(settle() instanceof LauncherActivity);
    }
}
