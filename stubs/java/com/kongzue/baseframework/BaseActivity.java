// Stand-in for Kongzue BaseFramework (com.kongzue.baseframework): the base screen. onCreate sets the
// content view named by the screen's @Layout and then calls initViews, initDatas and setEvents;
// back goes to onBack first; small helpers style the system bars and open the app's settings page.
package com.kongzue.baseframework;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotation of the concrete screen class, not of this base class.
        Layout layout = getClass().getAnnotation(Layout.class);
        if (layout != null && layout.value() != 0) {
            setContentView(layout.value());
        }
        initViews();
        initDatas(new JumpParameter());
        setEvents();
    }

    public abstract void initViews();

    public abstract void initDatas(JumpParameter parameter);

    public abstract void setEvents();

    /**
     * Called on back. Returning true means the screen handled it; false gives the default back
     * behaviour.
     */
    public boolean onBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!onBack()) {
            super.onBackPressed();
        }
    }

    /**
     * true: dark icons and text on the status bar (for a light status bar background).
     */
    public void setDarkStatusBarTheme(boolean dark) {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(dark);
    }

    /**
     * true: dark buttons on the navigation bar (for a light navigation bar background).
     */
    public void setDarkNavigationBarTheme(boolean dark) {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(dark);
    }

    public void setNavigationBarBackgroundColor(int color) {
        getWindow().setNavigationBarColor(color);
    }

    /**
     * The status bar height in pixels, from the framework's status_bar_height dimension; 0 if the
     * system has none.
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Opens the system's details page of this app, where permissions can be granted by hand.
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
