package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.SearchBean;

import java.util.List;

/**
 * Search words (recent or hot) as a grid of labels.
 */
public class WordKeyAdapter extends ArrayAdapter<SearchBean.Word> {

    public WordKeyAdapter(Context context, List<SearchBean.Word> list) {
        // Each word is shown as its toString() in item_title, whose root must be a TextView.
        super(context, R.layout.item_title, list);
    }
}
