// Stand-in for Kongzue Dialog v3 (com.kongzue.dialog): the listener of a BottomMenu entry, given
// the entry's text and position.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
