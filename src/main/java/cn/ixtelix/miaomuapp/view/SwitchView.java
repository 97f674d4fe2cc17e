/*
 * Adds nothing to SwitchCompat. Its two constructors let it be created in code or inflated from a
 * layout.
 */
package cn.ixtelix.miaomuapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch of the settings screen.
 */
public class SwitchView extends SwitchCompat {

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
