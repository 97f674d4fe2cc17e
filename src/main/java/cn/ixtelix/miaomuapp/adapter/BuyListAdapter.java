/*
 * Binds each BuyBean in RefreshAdapter's mList into an item_list_buy row, and passes row taps to
 * the listener set on the base class, if there is one.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.BuyBean;

/**
 * The buy requests of a list: title, area and date; a tap is reported with the request.
 */
public class BuyListAdapter extends RefreshAdapter<BuyBean> {

    public BuyListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row needs no fields of its own, so an empty anonymous subclass wraps the view;
        // RecyclerView.ViewHolder is abstract and cannot be made directly.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_list_buy, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final BuyBean bean = mList.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) row.findViewById(R.id.tv_address)).setText(bean.getArea());
        ((TextView) row.findViewById(R.id.tv_time)).setText(bean.getAddtime());
        // A new listener is set on each bind, so a recycled row reports the bean and position it
        // was last bound to; that position is fixed at bind time.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, position);
                }
            }
        });
    }
}
