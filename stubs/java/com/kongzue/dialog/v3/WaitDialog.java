// Stand-in for Kongzue Dialog v3 (com.kongzue.dialog): a "please wait" dialog with a spinner and a
// text, shown as a plain android.app.Dialog that back does not close. One at a time: showing a new
// one closes the previous; WaitDialog.dismiss() closes it.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class WaitDialog extends BaseDialog {

    private WaitDialog() {
    }

    public static WaitDialog show(AppCompatActivity context, String message) {
        dismiss();
        WaitDialog waitDialog = new WaitDialog();
        Dialog dialog = new Dialog(context, themeResId(DialogSettings.theme));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);

        waitDialog.showDialog(dialog);
        return waitDialog;
    }

    /**
     * Closes the wait dialog that is showing, if any.
     */
    public static void dismiss() {
        for (BaseDialog baseDialog : shownDialogs()) {
            if (baseDialog instanceof WaitDialog) {
                ((WaitDialog) baseDialog).dismissDialog();
            }
        }
    }
}
