package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.AttrBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A listing's specification, one filled attribute a cell: "高度：100-200厘米", or for the trunk
 * diameter the kind of measure and then the range ("杆径：米经 3-5公分"). Attributes left empty,
 * "-" or still "请选择" are left out, as the publish form's 规格 line leaves them out.
 */
public class ShopAttrAdapter extends ArrayAdapter<AttrBean> {

    public ShopAttrAdapter(Context context, List<AttrBean> list) {
        super(context, R.layout.item_shop_attr, filled(list));
    }

    /**
     * list must not be null. The filtering is done once here, so positions count only the kept
     * attributes.
     */
    private static List<AttrBean> filled(List<AttrBean> list) {
        List<AttrBean> filled = new ArrayList<>();
        for (AttrBean attr : list) {
            String value = attr.getValue() == null ? "" : attr.getValue();
            if (value.length() > 0 && !value.equals("-") && !value.contains("请选择")) {
                filled.add(attr);
            }
        }
        return filled;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // super.getView needs item_shop_attr's root to be a TextView; it then gets the text set
        // below.
        TextView view = (TextView) super.getView(position, convertView, parent);
        AttrBean attr = getItem(position);
        String makeup = TextUtils.isEmpty(attr.getMakeup()) ? "" : " " + attr.getMakeup();
        String text = attr.getName() + "：" + attr.getValue();
        // A trunk diameter's range left "-" is left out, with its unit, as in the publish form's line.
        view.setText("-".equals(attr.getMakeup()) ? text : text + makeup + attr.getUnit());
        return view;
    }
}
