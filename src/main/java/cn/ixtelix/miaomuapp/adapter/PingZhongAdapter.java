package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.ixtelix.miaomuapp.bean.PingZhongBean;

import java.util.List;

/**
 * Plant varieties by name, in a row layout whose root is a TextView.
 */
public class PingZhongAdapter extends ArrayAdapter<PingZhongBean> {

    public PingZhongAdapter(Context context, List<PingZhongBean> list, int layoutId) {
        // ArrayAdapter fills the row's root TextView with each bean's toString(), so the layout's
        // root must be a TextView.
        super(context, layoutId, list);
    }
}
