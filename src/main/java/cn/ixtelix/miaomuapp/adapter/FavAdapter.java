/*
 * Binds favourite items into the supply row layout: thumbnail, title, edit time, price, unit,
 * area, a short attribute line and badge labels. Each constructor builds a shared click listener,
 * which is attached to every holder's item view. The position written into the view tag during
 * binding lets the listener fetch the bean from the adapter's list for the item callback. Both
 * constructors set up the same listener; the second also passes an initial list to the base class.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.FavBean;
import cn.ixtelix.miaomuapp.custom.SquareImageView;
import cn.ixtelix.miaomuapp.utils.ImgLoader;

import java.util.List;

/**
 * 供应列表
 */

public class FavAdapter extends RefreshAdapter<FavBean> {

    public FavAdapter(Context context) {
        super(context);
        mOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag!=null&&mOnItemClickListener!=null){
                    int position=(int)tag;
                    mOnItemClickListener.onItemClick(mList.get(position),position);
                }
            }
        };
    }

    public FavAdapter(Context context,List<FavBean> list) {
        super(context,list);
        // Repeats the first constructor's listener so that holders created for a preset list still
        // report clicks.
        mOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag!=null&&mOnItemClickListener!=null){
                    int position=(int)tag;
                    mOnItemClickListener.onItemClick(mList.get(position),position);
                }
            }
        };
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_list_supply, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof Vh) {
            ((Vh) vh).setData(mList.get(position), position);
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
            tvUnit= itemView.findViewById(R.id.tv_unit);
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


            // Reads the adapter field at construction, so it relies on the constructor having
            // assigned it first.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(FavBean bean, int position) {
            // Clicks that arrive before the first bind see a null tag and are ignored by the
            // listener.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getThumb(), sivImage);
            tvTitle.setText(bean.getTitle());
            tvTime.setText(bean.getEdittime());
            tvPrice.setText(bean.getPrice());
            tvUnit.setText(bean.getUnit());
            tvAddress.setText(bean.getArea());
            // The user label is always overwritten with a single space, replacing whatever text
            // the layout gave it.
            tvUser.setText(" ");
            tvAttr.setText(bean.getShortAttr());

            // All six labels are hidden before being reshown from this bean, because the holder
            // may still show labels from a bean bound earlier.
            tvGroup5.setVisibility(View.GONE);
            tvGroup6.setVisibility(View.GONE);

            tvGroup7.setVisibility(View.GONE);
            tvGroup8.setVisibility(View.GONE);
            tvGroup9.setVisibility(View.GONE);
            tvGroup10.setVisibility(View.GONE);

            // A group id from 7 to 10 reveals the matching label; any other id, such as 0 or 11,
            // shows none of them.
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

            // The company and user labels depend on separate flags equal to 1. A bean with group 8
            // and both flags set shows three labels.
            if(bean.getIsCompany()==1){
                tvGroup5.setVisibility(View.VISIBLE);
            }
            if(bean.getIsUser()==1){
                tvGroup6.setVisibility(View.VISIBLE);
            }
        }
    }
    private View.OnClickListener mOnClickListener;

}
