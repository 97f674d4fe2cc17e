/*
 * Shows recommended supplies (RecommendSupplyBean) as a square thumbnail, title, price and unit
 * from item_main_home_recommend_supply. Row taps are reported to an OnItemClickListener as the
 * row's position; the caller looks up the data itself. The list passed in is kept by reference and
 * read on each count and bind.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.RecommendSupplyBean;
import cn.ixtelix.miaomuapp.custom.SquareImageView;
import cn.ixtelix.miaomuapp.utils.ImgLoader;

import java.util.List;

public class RecommendSupplyAdapter extends RecyclerView.Adapter<RecommendSupplyAdapter.Vh> {

    private List<RecommendSupplyBean> mList;
    protected Context mContext;
    private LayoutInflater mInflater;
    private RecommendSupplyAdapter.OnItemClickListener listener;

    /**
     * It can be set or replaced at any time, because each tap reads the field when it happens.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public RecommendSupplyAdapter(Context context, List<RecommendSupplyBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_main_home_recommend_supply, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, final int i) {
        vh.setData(mList.get(i), i);
        // Attached on every bind, replacing whatever listener the holder's constructor set on
        // itemView.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a listener is registered are ignored.
                if (listener != null) {
                    // i is the position at bind time, captured through the final parameter.
                    listener.onClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        SquareImageView mImg;
        TextView mTitle;
        TextView mPrice;
        TextView mUnit;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.siv_img);
            mTitle = itemView.findViewById(R.id.tv_title);
            mPrice = itemView.findViewById(R.id.tv_price);
            mUnit = itemView.findViewById(R.id.tv_unit);
            itemView.setOnClickListener(mOnClickListener);
        }

        /**
         * Only fills views; click handling is wired in onBindViewHolder.
         */
        void setData(RecommendSupplyBean data, int position) {
            ImgLoader.display(mContext, data.getThumb(), mImg);
            mTitle.setText(data.getTitle());
            mPrice.setText(data.getPrice());
            mUnit.setText(data.getUnit());
        }
    }

    /**
     * Implemented by the screen hosting the list, which receives the tapped row's adapter
     * position.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    private View.OnClickListener mOnClickListener;
}
