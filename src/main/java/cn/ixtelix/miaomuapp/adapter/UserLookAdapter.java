/*
 * Binds each UserLookBean in RefreshAdapter's mList into an item_user_look row: the avatar is
 * loaded through ImgLoader into a CircularImageView, and the name and the time are set as text. Vh
 * finds the three views once, when the row is made, and every later bind reuses them.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.UserLookBean;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.views.CircularImageView;

/**
 * "Who viewed me": a row per visitor with the avatar, the name and the time of the last look.
 */
public class UserLookAdapter extends RefreshAdapter<UserLookBean> {

    public UserLookAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_user_look, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes only Vh holders and the list has a
        // single view type.
        Vh vh = (Vh) holder;
        UserLookBean bean = mList.get(position);
        ImgLoader.display(mContext, bean.getAvatar(), vh.ivAvatar);
        vh.tvName.setText(bean.getNickname());
        vh.tvTime.setText(bean.getAddtime());
    }

    static class Vh extends RecyclerView.ViewHolder {
        CircularImageView ivAvatar;
        TextView tvName;
        TextView tvTime;

        /**
         * Holding the views here saves a findViewById lookup on every bind of a recycled row.
         */
        Vh(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
