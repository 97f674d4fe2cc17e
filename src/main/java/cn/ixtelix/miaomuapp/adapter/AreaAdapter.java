/*
 * Feeds a list view with area names, one text row per AreaBean, recycling row views through a
 * holder kept in the view tag. A single int marks which row gets a light grey background, and
 * getView compares each position against it. The shade therefore moves only when rows are bound
 * again after setSelectedPosition.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.AreaBean;

import java.util.List;

/**
 * List adapter for area names that shades one row, chosen by position through
 * setSelectedPosition, and leaves every other row white.
 */
public class AreaAdapter extends BaseAdapter {
    private List<AreaBean> mList;
    private Context mContext;
    /**
     * Starts at -2 so that no row index matches and no row is shaded until setSelectedPosition is
     * called.
     */
    private int selectedPosition=-2;
    private LayoutInflater mInflater;
    public AreaAdapter(Context context, List<AreaBean> mList) {
        this.mList = mList;
        this.mContext = context;
    }
    /**
     * Stores the index only, so rows already drawn keep their old shade until getView runs again
     * for them. An index outside the list, such as -1, shades nothing.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition=selectedPosition;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_multi_popup_text, null);
            vh.textview = convertView.findViewById(R.id.tv_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.textview.setText(mList.get(position).getAreaname() );
        // Both branches set a colour because convertView may come from a row that was shaded
        // before. For example, with selection 2, a view reused for row 5 goes back to white.
        if(selectedPosition==position){
            vh.textview.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }else {
            vh.textview.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView textview;
    }
}
