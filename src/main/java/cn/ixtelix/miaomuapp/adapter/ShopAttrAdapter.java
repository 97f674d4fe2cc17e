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

import java.util.List;

/**
 * A listing's specification, one attribute a cell: "高度：100-200厘米", or for the trunk diameter
 * the kind of measure and then the range ("杆径：米经 3-5公分").
 */
public class ShopAttrAdapter extends ArrayAdapter<AttrBean> {

    public ShopAttrAdapter(Context context, List<AttrBean> list) {
        super(context, R.layout.item_shop_attr, list);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        AttrBean attr = getItem(position);
        String makeup = TextUtils.isEmpty(attr.getMakeup()) ? "" : " " + attr.getMakeup();
        view.setText(attr.getName() + "：" + attr.getValue() + makeup + attr.getUnit());
        return view;
    }
}
