/*
 * Lists NewListBean articles as a title and an update time from item_new_list. Tapping a title
 * opens ArticleShowActivity with that item's itemid as a string. The list and context come from
 * RefreshAdapter.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.ArticleShowActivity;
import cn.ixtelix.miaomuapp.bean.NewListBean;

public class NewListAdapter extends RefreshAdapter<NewListBean> {

    public NewListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_new_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof Vh){
            ((Vh) viewHolder).setData(mList.get(i),i);
        }
    }

    class Vh extends RecyclerView.ViewHolder{

        private TextView tvItemTitle;
        private TextView tvItemDate;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tvItemTitle=itemView.findViewById(R.id.item_tv_title);
            tvItemDate=itemView.findViewById(R.id.item_tv_date);
        }

        /**
         * Called on every bind, so a recycled holder gets fresh text and a new title listener.
         */
        void setData(NewListBean bean, int position){
            itemView.setTag(position);
            tvItemTitle.setText(bean.getTitle());
            tvItemDate.setText(bean.getUpdatetime());
            tvItemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the item in mList at click time using the position captured at
                    // bind, and turns itemid into a string by concatenating it with an empty
                    // string.
                    ArticleShowActivity.forward(mContext, mList.get(position).getItemid()+"");
                }
            });
        }
    }
}
