package cn.ixtelix.miaomuapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * In debuggable builds, floats the current screen's class name over it, so a tester can tell
 * screens apart; release builds show nothing.
 */
public class FloatWindow {

    /**
     * context gives the flags and the label, activity the window. Each call adds another label, so
     * call it once per screen.
     */
    public static void CreateFloatView(Activity activity, Context context, String tag) {
        // FLAG_DEBUGGABLE comes from the manifest's debuggable attribute, which debug builds set.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        TextView label = new TextView(context);
        label.setText(tag);
        label.setTextColor(Color.WHITE);
        // 0x99 alpha is 153 of 255, about 60% opaque, so the screen shows through.
        label.setBackgroundColor(0x99000000);
        // Bottom-right corner of the decor view, above the screen's own layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(label, params);
    }
}
