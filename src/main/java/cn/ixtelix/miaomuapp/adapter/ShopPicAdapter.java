/*
 * Fills each row of a list with a picture loaded from the URL string at that position. Rows reuse
 * inflated views: the first call for a row inflates the layout and caches its views in a holder
 * stored as the view's tag, and later calls read the holder back from the tag.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.L;
import cn.ixtelix.miaomuapp.utils.widget.AdjustImageView;

import java.util.List;

public class ShopPicAdapter extends ArrayAdapter<String> {
    private int resourceId;
    private Context context;
    private List<String> data;//集合类型

    public ShopPicAdapter(Context context, int resource, List<String> data) {
        super(context, resource, data);
        this.context =context;
        this.data =data;
        this.resourceId = resource;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        //1：组件实例化
        //第2中优化：判断在布局复用时，convertView是否为空
        ViewHolderShopPic holder = null;
        // A null convertView means no view is available for reuse, so the layout is inflated and
        // its child views looked up once and kept in the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
            holder = new ViewHolderShopPic();
            holder.iv_pic = convertView.findViewById(R.id.iv_pic);
            holder.tv_name=convertView.findViewById(R.id.tv_name);
            //将控件存储在holder中，设置进convertView
            convertView.setTag(holder);
        }else{
            //若convertView不为空，说明复用了，可以直接从convertView中取出控件
            holder = (ViewHolderShopPic) convertView.getTag();
        }
        //对图片的赋值
        ImgLoader.display(context, item, holder.iv_pic);
        // Logs the URL string of the bound position.
        L.e(data.get(position));
        return convertView;
    }
    class ViewHolderShopPic {
        AdjustImageView iv_pic;
        TextView tv_name;
    }
}
