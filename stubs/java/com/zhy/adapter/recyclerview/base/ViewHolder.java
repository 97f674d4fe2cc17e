// Stand-in for com.zhy.adapter.recyclerview.base.ViewHolder (hongyangAndroid's baseAdapter): a row
// of CommonAdapter that hands out the row's views by id.
package com.zhy.adapter.recyclerview.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the library's holder, there is no view cache and no setText here.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }
}
