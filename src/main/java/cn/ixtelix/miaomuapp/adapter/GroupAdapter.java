/*
 * A RecyclerView adapter that shows each GroupBean as an icon in item_list_group and opens
 * UserUpgradeActivity with that bean's id when the icon is tapped. The list passed to the
 * constructor is kept by reference and read on every count and bind, so a caller that changes it
 * must notify the adapter itself.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.UserUpgradeActivity;
import cn.ixtelix.miaomuapp.bean.GroupBean;
import cn.ixtelix.miaomuapp.utils.ImgLoader;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter{
    private List<GroupBean> mList;
    protected LayoutInflater mInflater;
    private Context context;

    public GroupAdapter(Context context, List<GroupBean> mList) {
        this.context = context;
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only VHolder is ever created here, so the type check in onBindViewHolder always passes
        // for holders from this adapter.
        return new VHolder(mInflater.inflate(R.layout.item_list_group,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHolder){
            ((VHolder) holder).setData(mList.get(position),position);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly; an empty list gives zero rows.
        return mList.size();
    }

    class VHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;

        public VHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
        }

        /**
         * Runs on every bind, so a recycled holder gets its icon and click target replaced by the
         * current bean's.
         */
        void setData(GroupBean dataBean, int position) {
            itemView.setTag(position);
            ImgLoader.display(context, dataBean.getIcon(), ivImg);
            // A new listener is built on each bind, capturing dataBean, so a tap always opens the
            // bean last bound to this holder.
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserUpgradeActivity.forward(context,dataBean.getId());
                }
            });
        }
    }
}
