/*
 * Lists the user's buy posts (BuyBean) with a title and an introduction, using the list, inflater
 * and context inherited from RefreshAdapter. Tapping a title opens BuyShowActivity for that post's
 * itemid. Tapping delete shows an iOS-style confirmation dialog; on OK, MemberHttp.meBuyDel is
 * sent with the itemid, and only a success callback removes the row locally. The dialog casts
 * mContext to AppCompatActivity, so the adapter must be built with an activity context.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.BuyShowActivity;
import cn.ixtelix.miaomuapp.bean.BuyBean;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

public class MeBuyAdapter extends RefreshAdapter<BuyBean> {

    public MeBuyAdapter(Context context) {
        super(context);
    }

    public MeBuyAdapter(Context context, List<BuyBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses item_me_buy, so onBindViewHolder always sees a Vh.
        return new Vh(mInflater.inflate(R.layout.item_me_buy, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
        if (vh instanceof Vh) {
            ((Vh) vh).setData(mList.get(i), i);
        }
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView tvItemSearchTvTitle;
        TextView tvItemSearchTvContent;
        TextView tvItemSearchTvDelete;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tvItemSearchTvTitle=itemView.findViewById(R.id.item_search_tv_title);
            tvItemSearchTvContent=itemView.findViewById(R.id.item_search_tv_content);
            tvItemSearchTvDelete = itemView.findViewById(R.id.item_search_tv_delete);
        }

        /**
         * Binding stores the position as the row's tag and rewires both click listeners, because a
         * recycled holder still has the previous post's listeners.
         */
        void setData(BuyBean buyBean, int position) {
            itemView.setTag(position);
            tvItemSearchTvTitle.setText(buyBean.getTitle());
            tvItemSearchTvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyShowActivity.forward(mContext, buyBean.getItemid());
                }
            });
            tvItemSearchTvContent.setText(buyBean.getIntroduce());
            tvItemSearchTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast throws ClassCastException if mContext is not an AppCompatActivity,
                    // for example an application context.
                    MessageDialog.build((AppCompatActivity) mContext)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitle("删除信息?")
                            .setMessage("确定删除此信息吗？删除后不可恢复")
                            .setCancelButton("取消")
                            .setOkButton("确定", new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // The server identifies the post to delete only by its itemid.
                                    HttpParams params = new HttpParams();
                                    params.put("itemid", buyBean.getItemid());
                                    MemberHttp.meBuyDel(params, new HttpCallback() {
                                        @Override
                                        public void onSuccess(int code, String msg, String info) {
                                            // The row is found again by its post: rows may have
                                            // shifted or reloaded since it was bound.
                                            int at = mList.indexOf(buyBean);
                                            if (at < 0) {
                                                return;
                                            }
                                            // After the removal, notifyItemRemoved animates the
                                            // gap and notifyItemRangeChanged rebinds the rows from
                                            // 'at' onward, so their tags and captured positions
                                            // match their new indexes.
                                            mList.remove(at);
                                            notifyItemRemoved(at);
                                            notifyItemRangeChanged(at, mList.size());
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFail(Result result) {
                                            // On failure the server's message is shown, and the
                                            // list and dialog state are not touched.
                                            ToastUtil.show(result.getMsg());
                                        }
                                    });
                                    // Returns at once, before the request completes; the result
                                    // only reaches the list through the callback above.
                                    return false;
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Reads the Integer position stored as a view's tag by setData and passes the item at that
     * index to mOnItemClickListener. A view with no tag, or no registered listener, makes a tap do
     * nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && mOnItemClickListener != null) {
                int i = (Integer) tag;
                mOnItemClickListener.onItemClick(mList.get(i), i);
            }
        }
    };

}
