// Stand-in for Kongzue Dialog v3 (com.kongzue.dialog): the base of the v3 dialogs. Each one is shown
// as a real android.app.Dialog (so Robolectric's ShadowDialog sees it) and is remembered while it
// is showing; unload() forgets them all.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog {

    private static final List<BaseDialog> dialogList = new ArrayList<>();

    protected Dialog dialog;

    public static void unload() {
        dialogList.clear();
    }

    /**
     * Shows the dialog and remembers this one until the dialog is dismissed.
     */
    protected void showDialog(Dialog dialog) {
        this.dialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialogList.remove(BaseDialog.this);
            }
        });
        dialogList.add(this);
        dialog.show();
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A copy of the dialogs now remembered, oldest first.
     */
    protected static List<BaseDialog> shownDialogs() {
        return new ArrayList<>(dialogList);
    }

    /**
     * The framework dialog theme for a DialogSettings theme.
     */
    protected static int themeResId(DialogSettings.THEME theme) {
        return theme == DialogSettings.THEME.DARK
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }
}
