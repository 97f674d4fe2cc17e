// Stand-in for Kongzue Dialog v3 (com.kongzue.dialog): a message dialog with a title, a message, an
// OK button and an optional cancel button, shown as a framework android.app.AlertDialog. The OK
// listener decides: true keeps the dialog open, false (or no listener) closes it. The cancel button
// just closes it. The style is accepted but every style looks the same.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class MessageDialog extends BaseDialog {

    private final AppCompatActivity context;
    private DialogSettings.THEME theme = DialogSettings.theme;
    private String title;
    private String message;
    private String okButton;
    private String cancelButton;
    private OnDialogButtonClickListener onOkButtonClickListener;

    private MessageDialog(AppCompatActivity context) {
        this.context = context;
    }

    public static MessageDialog build(AppCompatActivity context) {
        return new MessageDialog(context);
    }

    /**
     * Builds and shows the dialog at once; an OK listener can still be set on the result.
     */
    public static MessageDialog show(AppCompatActivity context, String title, String message,
                                     String okButton, String cancelButton) {
        MessageDialog messageDialog = build(context);
        messageDialog.title = title;
        messageDialog.message = message;
        messageDialog.okButton = okButton;
        messageDialog.cancelButton = cancelButton;
        messageDialog.show();
        return messageDialog;
    }

    public MessageDialog setStyle(DialogSettings.STYLE style) {
        return this;
    }

    public MessageDialog setTheme(DialogSettings.THEME theme) {
        this.theme = theme;
        return this;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
        return this;
    }

    public MessageDialog setOkButton(String okButton, OnDialogButtonClickListener listener) {
        this.okButton = okButton;
        this.onOkButtonClickListener = listener;
        return this;
    }

    /**
     * Sets the OK listener; it also works on a dialog that is already showing.
     */
    public MessageDialog setOkButton(OnDialogButtonClickListener listener) {
        this.onOkButtonClickListener = listener;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResId(theme))
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButton != null ? okButton : context.getString(android.R.string.ok), null);
        if (cancelButton != null) {
            builder.setNegativeButton(cancelButton, null);
        }
        AlertDialog alertDialog = builder.create();
        showDialog(alertDialog);
        // Replaces the framework's own handler (which always closes) so the listener can keep the
        // dialog open; the listener is read at click time.
        Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkButtonClickListener == null || !onOkButtonClickListener.onClick(MessageDialog.this, v)) {
                    dismissDialog();
                }
            }
        });
    }
}
