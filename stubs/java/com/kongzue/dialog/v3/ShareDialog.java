// Stand-in for Kongzue Dialog v3 (com.kongzue.dialog): a share chooser, shown as a framework
// android.app.AlertDialog list of the items' texts with their icons. The listener decides: true
// keeps the dialog open, false closes it.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog {

    public static class Item {
        private final Drawable icon;
        private final CharSequence text;

        public Item(Context context, int iconResId, CharSequence text) {
            this.icon = context.getResources().getDrawable(iconResId, context.getTheme());
            this.text = text;
        }
    }

    public interface OnItemClickListener {
        boolean onClick(ShareDialog shareDialog, int index, Item item);
    }

    private ShareDialog() {
    }

    public static ShareDialog show(AppCompatActivity context, final List<Item> itemList,
                                   final OnItemClickListener onItemClickListener) {
        final ShareDialog shareDialog = new ShareDialog();
        List<CharSequence> texts = new ArrayList<>();
        for (Item item : itemList) {
            texts.add(item.text);
        }
        final int iconSize = Math.round(32 * context.getResources().getDisplayMetrics().density);
        final int iconPadding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        // The adapter holds the texts (so the list reads as text); each row gets its item's icon.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                android.R.layout.select_dialog_item, android.R.id.text1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Drawable icon = itemList.get(position).icon;
                if (icon != null) {
                    icon.setBounds(0, 0, iconSize, iconSize);
                }
                row.setCompoundDrawables(icon, null, null, null);
                row.setCompoundDrawablePadding(iconPadding);
                return row;
            }
        };
        AlertDialog alertDialog = new AlertDialog.Builder(context, themeResId(DialogSettings.theme))
                .setAdapter(adapter, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        shareDialog.showDialog(alertDialog);
        // Replaces the framework's list handler (which always closes) so the listener can keep the
        // dialog open.
        alertDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener == null
                        || !onItemClickListener.onClick(shareDialog, position, itemList.get(position))) {
                    shareDialog.dismissDialog();
                }
            }
        });
        return shareDialog;
    }
}
