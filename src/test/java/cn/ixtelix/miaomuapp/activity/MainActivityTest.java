/*
 * Tests the launch path and the shell of the main screen. A first run with isArgeenFlag already
 * set goes from RxPermissionsActivity through LauncherActivity to MainActivity. MainActivity keeps
 * one tab's content at a time in the container R.id.replaced, and its publish button opens a
 * chooser. The update check reads its version and text from the server's seed config, which the
 * test edits and then restores.
 */
package cn.ixtelix.miaomuapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import cn.ixtelix.miaomuapp.AppTest;
import cn.ixtelix.miaomuapp.LauncherActivity;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.RxPermissionsActivity;
import cn.ixtelix.miaomuapp.utils.SpUtil;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherOpensTheMainScreenWhoseTabsShowTheirHoldersAndPublishOpensTheChooser() {
        // With isArgeenFlag already YES, the permissions screen passes straight on to
        // LauncherActivity.
        SpUtil.getInstance().setStringValue("isArgeenFlag", "YES");
        launch(RxPermissionsActivity.class);
        assertTrue(settle() instanceof LauncherActivity);
        // Advancing the main looper two seconds lets LauncherActivity's delayed step open
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = (MainActivity) settle();
        ViewGroup tab = main.findViewById(R.id.replaced);
        assertNotNull(tab.findViewById(R.id.bv_banner));
        assertTrue(main.findViewById(R.id.tab_home).isSelected());

        // These are parallel arrays pairing each tab with a view that only its content has; the
        // list ends on home, so the loop finishes on the tab it started from.
        int[] tabs = {R.id.tab_buy, R.id.tab_bi, R.id.tab_me, R.id.tab_home};
        int[] shown = {R.id.ll_diqu, R.id.crv_task, R.id.ll_userinfo, R.id.bv_banner};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // One child after each switch shows the old tab's view was replaced rather than
            // stacked.
            assertEquals(1, tab.getChildCount());
            assertNotNull(tab.findViewById(shown[i]));
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        // 我的积分 of the me tab opens the points tab of this same screen.
        main.findViewById(R.id.tab_me).performClick();
        tab.findViewById(R.id.ll_integral).performClick();
        // assertSame proves no new activity was started: the points tab replaced the me tab inside
        // this same MainActivity.
        assertSame(main, settle());
        assertNotNull(tab.findViewById(R.id.crv_task));

        main.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = dialog();
        assertNotNull(chooser.findViewById(R.id.btn_gong));
        assertNotNull(chooser.findViewById(R.id.btn_buy));
    }

    @Test
    public void checkingForUpdatesShowsTheNewerVersionAndWhatChanged() {
        // The seed config is edited in place and restored in the finally block, so the change does
        // not outlast this test even when an assertion fails.
        JSONObject config = server.seed.getJSONObject("config");
        JSONObject was = (JSONObject) config.clone();
        // The prompt's title is built from versionname and its message from apk_desc.
        config.fluentPut("apk_version", 2).fluentPut("versionname", "1.1").put("apk_desc", "求购信息可按地区筛选\n\"推荐供应\"更新更快");
        try {
            MainActivity main = launch(MainActivity.class);
            main.findViewById(R.id.tab_me).performClick();
            main.findViewById(R.id.ll_upgrade).performClick();
            await(() -> dialog() != null);
            ShadowAlertDialog prompt = shadowOf((AlertDialog) dialog());
            assertEquals("是否升级到1.1版本？", prompt.getTitle().toString());
            assertEquals("求购信息可按地区筛选\n\"推荐供应\"更新更快", prompt.getMessage().toString());
        } finally {
            // clear followed by putAll restores the saved entries and drops any keys the test
            // added.
            config.clear();
            config.putAll(was);
        }
    }
}
