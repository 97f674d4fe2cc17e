/*
 * A ListView adapter for RenzhengBean rows showing a picture and a name, plus either an action
 * button or a description depending on the row's auth state. Rows reuse the convertView, with the
 * looked-up child views cached in a ViewHold stored as the view's tag. getItemId returns the
 * position, so ids are not stable when the list changes.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.RenzhengBean;
import cn.ixtelix.miaomuapp.utils.ImgLoader;

import java.util.List;

public class RenzhengAdapter extends BaseAdapter {
    private Context mContext;
    private List<RenzhengBean> dataList;
    private LayoutInflater layoutInflater;

    /**
     * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
     * for the ListView to refresh.
     */
    public RenzhengAdapter(Context context, List<RenzhengBean> data) {
        this.mContext = context;
        this.dataList = data;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            // Inflating with a null parent means the root's layout_ attributes from item_renzheng
            // are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_renzheng, null);
            viewHold = new ViewHold();
            //加载布局，获取ItemView所有item项，findViewById是View类的方法
            viewHold.ivPicture = view.findViewById(R.id.tv_picture);
            viewHold.tvName = view.findViewById(R.id.tv_name);
            viewHold.tvButton = view.findViewById(R.id.tv_button);
            viewHold.tvDesc = view.findViewById(R.id.tv_desc);
            //将ViewHolder捆绑在ItemView上，方便下次获取
            view.setTag(viewHold);
        } else {
            //如果缓存池中已经有了ItemView，即存在之前捆绑的ViewHolder，
            viewHold = (ViewHold) view.getTag();
        }

        // Every field below is set on each call, because a reused view still shows the previous
        // row's data.
        RenzhengBean bean = dataList.get(position);

        ImgLoader.display(mContext, bean.getPicture(), viewHold.ivPicture);
        viewHold.tvName.setText(bean.getName());
        // An isAuth of 0 shows the button; any other value shows the description instead. Both
        // views are set in each branch so a reused row cannot show both.
        if (bean.getIsAuth() == 0) {
            viewHold.tvButton.setVisibility(View.VISIBLE);
            viewHold.tvDesc.setVisibility(View.GONE);
        } else {
            viewHold.tvButton.setVisibility(View.GONE);
            viewHold.tvDesc.setVisibility(View.VISIBLE);
        }
        // Id 1 gets the yellow background; any other item the layout's, as a recycled row may
        // still have the yellow one.
        if (bean.getId()==1) {
            viewHold.tvButton.setBackgroundResource(R.drawable.btn_renzhen_yellow);
        } else {
            viewHold.tvButton.setBackgroundResource(R.color.lightGreen);
        }

        return view;
    }


    /**
     * Holds the child views found once per inflated row, so reused rows skip findViewById.
     */
    class ViewHold {
        ImageView ivPicture;
        TextView tvName;
        TextView tvButton;
        TextView tvDesc;
    }
}
