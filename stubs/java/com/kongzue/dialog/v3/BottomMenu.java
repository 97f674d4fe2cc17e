// Stand-in for Kongzue Dialog v3 (com.kongzue.dialog): a menu of text entries, shown as a framework
// android.app.AlertDialog list with a cancel button. Tapping an entry closes the menu and passes the
// entry's text and position to the listener.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class BottomMenu extends BaseDialog {

    private BottomMenu() {
    }

    public static BottomMenu show(AppCompatActivity context, final String[] menuList,
                                  final OnMenuItemClickListener onMenuItemClickListener) {
        BottomMenu bottomMenu = new BottomMenu();
        AlertDialog alertDialog = new AlertDialog.Builder(context, themeResId(DialogSettings.theme))
                .setItems(menuList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onClick(menuList[which], which);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        bottomMenu.showDialog(alertDialog);
        return bottomMenu;
    }
}
