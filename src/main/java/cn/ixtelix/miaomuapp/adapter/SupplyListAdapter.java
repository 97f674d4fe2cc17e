/*
 * Binds SupplyBean items into list rows showing thumbnail, title, time, price, unit, area,
 * attributes and a set of badge views. The list, inflater, context and item click listener come
 * from RefreshAdapter. Each row stores its position as the item view's tag, and one shared click
 * listener reads that tag to report the clicked bean and its position.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.SupplyBean;
import cn.ixtelix.miaomuapp.custom.SquareImageView;
import cn.ixtelix.miaomuapp.utils.ImgLoader;

import java.util.List;

public class SupplyListAdapter extends RefreshAdapter<SupplyBean> {

    public SupplyListAdapter(Context context) {
        super(context);
    }

    public SupplyListAdapter(Context context, List<SupplyBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_list_supply, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        // Only holders of type Vh are bound; any other holder type is left untouched.
        if (vh instanceof Vh) {
            ((Vh) vh).setData(mList.get(i), i);
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        SquareImageView sivImage;
        TextView tvTitle;
        TextView tvTime;
        TextView tvPrice;
        TextView tvUnit;
        TextView tvLianx;
        TextView tvAddress;
        TextView tvUser;
        TextView tvGroup5;
        TextView tvGroup6;
        TextView tvGroup7;
        TextView tvGroup8;
        TextView tvGroup9;
        TextView tvGroup10;
        TextView tvAttr;

        public Vh(View itemView) {
            super(itemView);
            sivImage = itemView.findViewById(R.id.siv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvUnit = itemView.findViewById(R.id.tv_unit);
            tvLianx = itemView.findViewById(R.id.tv_lianx);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvUser = itemView.findViewById(R.id.tv_user);
            tvGroup5 = itemView.findViewById(R.id.tv_group5);
            tvGroup6 = itemView.findViewById(R.id.tv_group6);
            tvGroup7 = itemView.findViewById(R.id.tv_group7);
            tvGroup8 = itemView.findViewById(R.id.tv_group8);
            tvGroup9 = itemView.findViewById(R.id.tv_group9);
            tvGroup10 = itemView.findViewById(R.id.tv_group10);
            tvAttr = itemView.findViewById(R.id.tv_attr);

            // Every row shares the one listener; it works out which row was clicked from the tag
            // set in setData, not from the holder.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(SupplyBean bean, int position) {
            // The tag is reset on every bind because a recycled row may now show a different
            // position.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getThumb(), sivImage);
            tvTitle.setText(bean.getTitle());
            tvTime.setText(bean.getEdittime());
            tvPrice.setText(bean.getPrice());
            tvUnit.setText(bean.getUnit());
            tvAddress.setText(bean.getArea());
            // The user field is always set to a single space.
            tvUser.setText(" ");
            tvAttr.setText(bean.getShortAttr());

            // All badges are hidden first so that a recycled row does not keep badges from the
            // bean it showed before.
            tvGroup5.setVisibility(View.GONE);
            tvGroup6.setVisibility(View.GONE);
            tvGroup7.setVisibility(View.GONE);
            tvGroup8.setVisibility(View.GONE);
            tvGroup9.setVisibility(View.GONE);
            tvGroup10.setVisibility(View.GONE);
            // At most one of badges 7 to 10 is shown, picked by group id; any other group id shows
            // none. For example, group id 8 with isCompany 1 and isUser 0 shows tvGroup8 and
            // tvGroup5 only.
            switch (bean.getGroupId()) {
                case 7:
                    tvGroup7.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    tvGroup8.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    tvGroup9.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    tvGroup10.setVisibility(View.VISIBLE);
                    break;
            }

            // Badges 5 and 6 come from the company and user flags, not the group id, so they can
            // appear together with a group badge.
            if (bean.getIsCompany() == 1) {
                tvGroup5.setVisibility(View.VISIBLE);
            }

            if (bean.getIsUser() == 1) {
                tvGroup6.setVisibility(View.VISIBLE);
            }
        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            // A row that has not been bound yet has no tag, and clicks without a listener set are
            // ignored.
            if (object != null && mOnItemClickListener != null) {
                int position = (int) object;
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };
}
