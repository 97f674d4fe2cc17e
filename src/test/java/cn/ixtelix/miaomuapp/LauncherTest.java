package cn.ixtelix.miaomuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LauncherTest extends AppTest {
    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_STATE};

    @Test
    public void firstRunAgreementThenPermissionsThenTokenCheckAndLauncher() {
        // A login the server no longer knows: token/check answers 410001 and the app forgets it.
        AppConfig.getInstance().setLoginInfo("77", "stale-token", true);
        RxPermissionsActivity activity = launch(RxPermissionsActivity.class);
        Dialog agreement = dialog();
        TextView body = agreement.findViewById(R.id.tv_body);
        assertTrue(body.getText().toString().contains("《用户协议》"));

        agreement.findViewById(R.id.btn_ok).performClick();
        assertEquals("YES", SpUtil.getInstance().getStringValue("isArgeenFlag"));
        assertFalse(agreement.isShowing());
        assertEquals(PERMISSIONS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        int[] granted = new int[PERMISSIONS.length];
        activity.onRequestPermissionsResult(0x99, PERMISSIONS, granted);
        assertTrue(settle() instanceof LauncherActivity);
        await(() -> !AppConfig.getInstance().isLogin());
    }

    @Test
    public void secondRunSkipsTheAgreement() {
        SpUtil.getInstance().setStringValue("isArgeenFlag", "YES");
        shadowOf(app()).grantPermissions(PERMISSIONS);
        launch(RxPermissionsActivity.class);
        assertNull(dialog());
        assertTrue(settle() instanceof LauncherActivity);
    }

    @Test
    public void refusedPermissionsOpenTheAppSettings() {
        SpUtil.getInstance().setStringValue("isArgeenFlag", "YES");
        RxPermissionsActivity activity = launch(RxPermissionsActivity.class);
        int[] refused = new int[PERMISSIONS.length];
        refused[0] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(0x99, PERMISSIONS, refused);
        assertEquals("授权失败，请进入设置手动开启权限", ShadowToast.getTextOfLatestToast());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
