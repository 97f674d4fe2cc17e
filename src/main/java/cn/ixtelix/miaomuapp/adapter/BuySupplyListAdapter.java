/*
 * Binds buy and supply posts into one RecyclerView row layout that holds both a buy panel and a
 * supply panel, and shows one of them per item according to the bean's type. Row clicks go through
 * one shared listener created in the constructor, which each holder registers on its item view.
 * setData stores the row's position as the view tag, so the listener can look up the bean in the
 * adapter's list and pass it, with the position, to the item click callback. Group and badge
 * labels are hidden first and then reshown from the bean's fields, because holders are reused
 * across rows.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.BuySupplyBean;
import cn.ixtelix.miaomuapp.custom.SquareImageView;
import cn.ixtelix.miaomuapp.utils.ImgLoader;

/**
 * 供应列表
 */

public class BuySupplyListAdapter extends RefreshAdapter<BuySupplyBean> {



    public BuySupplyListAdapter(Context context) {
        super(context);
        mContext=context;
        // Must be assigned here, before any holder exists, because the Vh constructor passes this
        // field to setOnClickListener once and never reads it again.
        mOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // The tag is null until setData has run for the view, and no callback may be
                // registered; in either case the click does nothing.
                if (tag!=null&&mOnItemClickListener!=null){
                    // The tag holds the position boxed as an Integer, which the cast unboxes. It
                    // is the position from the last bind and is not looked up again at click time.
                    int position=(int)tag;
                    mOnItemClickListener.onItemClick(mList.get(position),position);
                }
            }
        };
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_list_buy_supply, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Any holder that is not a Vh is left unbound.
        if (vh instanceof Vh) {
            ((Vh) vh).setData(mList.get(position), position);
        }
    }
    class Vh extends RecyclerView.ViewHolder {

        LinearLayout buy,supply;
        TextView tv_buy_title,tv_buy_time,tv_buy_address,tv_buy_group7,tv_buy_group8,tv_buy_group9,tv_buy_group10;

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
        TextView tvDetail;

        public Vh(View itemView) {
            super(itemView);
            buy=itemView.findViewById(R.id.buy);
            supply=itemView.findViewById(R.id.supply);
            tv_buy_title=itemView.findViewById(R.id.tv_buy_title);
            tv_buy_time=itemView.findViewById(R.id.tv_buy_time);
            tv_buy_address=itemView.findViewById(R.id.tv_buy_address);

            tv_buy_group7=itemView.findViewById(R.id.tv_buy_group7);
            tv_buy_group8=itemView.findViewById(R.id.tv_buy_group8);
            tv_buy_group9=itemView.findViewById(R.id.tv_buy_group9);
            tv_buy_group10=itemView.findViewById(R.id.tv_buy_group10);


            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAddress = itemView.findViewById(R.id.tv_address);
            sivImage = itemView.findViewById(R.id.siv_img);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvUnit= itemView.findViewById(R.id.tv_unit);
            tvLianx = itemView.findViewById(R.id.tv_lianx);
            tvUser = itemView.findViewById(R.id.tv_user);

            tvGroup5 = itemView.findViewById(R.id.tv_group5);
            tvGroup6 = itemView.findViewById(R.id.tv_group6);
            tvGroup7 = itemView.findViewById(R.id.tv_group7);
            tvGroup8 = itemView.findViewById(R.id.tv_group8);
            tvGroup9 = itemView.findViewById(R.id.tv_group9);
            tvGroup10 = itemView.findViewById(R.id.tv_group10);


            tvAttr = itemView.findViewById(R.id.tv_attr);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(BuySupplyBean bean, int position) {
            itemView.setTag(position);
            // Both panels are hidden first, so a reused holder never shows the panel of the bean
            // it displayed before.
            buy.setVisibility(View.GONE);
            supply.setVisibility(View.GONE);

            // Type 1 fills the buy panel; every other type value, including 0, falls through to
            // the supply panel.
            if(bean.getType()==1) {
                buy.setVisibility(View.VISIBLE);

                tv_buy_title.setText(bean.getTitle());
                tv_buy_address.setText(bean.getArea());
                tv_buy_time.setText(bean.getAddtime());

                // All four group labels are hidden and then at most one is reshown. A group id
                // other than 7 to 10 leaves all of them hidden.
                tv_buy_group7.setVisibility(View.GONE);
                tv_buy_group8.setVisibility(View.GONE);
                tv_buy_group9.setVisibility(View.GONE);
                tv_buy_group10.setVisibility(View.GONE);


                switch (bean.getGroupid()) {
                    case 7:
                        tv_buy_group7.setVisibility(View.VISIBLE);
                        break;

                    case 8:
                        tv_buy_group8.setVisibility(View.VISIBLE);
                        break;

                    case 9:
                        tv_buy_group9.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        tv_buy_group10.setVisibility(View.VISIBLE);
                        break;
                }

            }else{
                supply.setVisibility(View.VISIBLE);

                // The supply panel loads the thumbnail through ImgLoader and sets the user label
                // to a single space.
                ImgLoader.display(mContext, bean.getThumb(), sivImage);
                tvTitle.setText(bean.getTitle());
                tvTime.setText(bean.getEdittime());
                tvPrice.setText(bean.getPrice());
                tvUnit.setText(bean.getUnit());
                tvAddress.setText(bean.getArea());
                tvUser.setText(" ");
                tvAttr.setText(bean.getShortAttr());

                // Labels 5 and 6 do not come from the group id. They show only when isCompany or
                // isUser equals 1, and can appear together with one of labels 7 to 10.
                tvGroup5.setVisibility(View.GONE);
                tvGroup6.setVisibility(View.GONE);

                tvGroup7.setVisibility(View.GONE);
                tvGroup8.setVisibility(View.GONE);
                tvGroup9.setVisibility(View.GONE);
                tvGroup10.setVisibility(View.GONE);

                switch (bean.getGroupid()) {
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
                if(bean.getIsCompany()==1){
                    tvGroup5.setVisibility(View.VISIBLE);
                }
                if(bean.getIsUser()==1){
                    tvGroup6.setVisibility(View.VISIBLE);
                }

            }

            // Runs for both types and writes the area into the supply panel's address view, which
            // stays hidden when the buy panel is shown.
            tvAddress.setText(bean.getArea());

        }

    }
    private View.OnClickListener mOnClickListener;
}
