package cn.ixtelix.miaomuapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import cn.ixtelix.miaomuapp.R;

/**
 * The app's own dialogs.
 */
public class DialogUitl {

    /**
     * A "加载中..." box with a spinner, not yet shown; back and outside taps do not close it, the
     * one who shows it dismisses it (HttpCallback does when its request ends).
     */
    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, so only the layout's own box shows, not the dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // No dimming: the screen behind stays as it was.
            window.setDimAmount(0f);
        }
        return dialog;
    }
}
