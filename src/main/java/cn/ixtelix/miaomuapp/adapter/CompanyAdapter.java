/*
 * Shows one RecyclerView row per company bean, filling in the name, founding year, introduction
 * and address. Each row's detail view gets a click handler that opens the company screen for that
 * bean's user id. The row itself has no click listener; only the detail view reacts.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.CompanyActivity;
import cn.ixtelix.miaomuapp.bean.CompanyBean;

public class CompanyAdapter extends RefreshAdapter<CompanyBean> {
    public CompanyAdapter(Context context) {
        super(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_company_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Vh) {
            ((Vh) holder).setData(mList.get(position), position);
        }
    }
    class Vh extends RecyclerView.ViewHolder {

        TextView tvItemTitle;
        TextView tvItemRegyear;
        TextView tvItemIntroduce;
        TextView tvItemDetial;
        TextView tvItemAddress;
        public Vh(View itemView) {
            super(itemView);
            tvItemTitle = itemView.findViewById(R.id.tv_item_title);
            tvItemRegyear=itemView.findViewById(R.id.tv_item_regyear);
            tvItemIntroduce=itemView.findViewById(R.id.tv_item_introduce);
            tvItemDetial=itemView.findViewById(R.id.tv_item_detial);
            tvItemAddress=itemView.findViewById(R.id.tv_item_address);

        }
        void setData(CompanyBean bean, int position){
            tvItemTitle.setText(bean.getCompany());
            // String concatenation places the year between fixed labels, and a null year prints as
            // the word null.
            tvItemRegyear.setText("成立于"+bean.getRegyear()+"年");
            tvItemIntroduce.setText(bean.getIntroduce());
            tvItemAddress.setText(bean.getAddress());
            // A new listener is set on every bind and replaces the one from the holder's previous
            // bean. A reused row therefore opens the company it shows now, using the bean captured
            // by this call.
            tvItemDetial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CompanyActivity.forward(mContext,bean.getUserId());
                }
            });

        }
    }
}
