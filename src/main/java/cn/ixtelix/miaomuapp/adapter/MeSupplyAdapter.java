/*
 * Lists the user's supply listings (GoodBean) in a layout chosen by the caller, and each optional
 * view is checked for null, so one adapter serves layouts with and without selection, edit, delete
 * and refresh controls. Selection is kept as the checked flag on the beans themselves. setChecked
 * flips selection in bulk, getChecked collects the selected ids, and the three-argument setChecked
 * writes edit times back onto matching ids. Delete and refresh go to MemberHttp and change mList
 * only in their success callbacks. Every mutation ends in notifyDataSetChanged, so all rows rebind
 * with fresh positions.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.SupplyShowActivity;
import cn.ixtelix.miaomuapp.bean.GoodBean;
import cn.ixtelix.miaomuapp.custom.SquareImageView;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class MeSupplyAdapter extends RefreshAdapter<GoodBean> {

    /**
     * Receives edit taps and must be non-null whenever the layout has an iv_edit view.
     */
    private OnEditListen onEditListen;

    /**
     * The default layout; the three-argument constructor replaces it. Views missing from the
     * chosen layout come back null from findViewById.
     */
    private int inflateId = R.layout.item_me_supply;

    public MeSupplyAdapter(Context context, int inflateId, OnEditListen editListen) {
        super(context);
        onEditListen = editListen;
        this.inflateId = inflateId;
    }

    public MeSupplyAdapter(Context context, OnEditListen editListen) {
        super(context);
        onEditListen = editListen;
    }

    /**
     * Removes by index, and an index outside the list throws. The full refresh makes every row
     * rebind, so the positions captured in click listeners stay correct.
     */
    public void delete(int pos) {
        mList.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Copies only price, num, area id, area, body, attr, edit time and albums into the existing
     * item. Its id, name and checked flag are kept, so the row keeps its identity and selection.
     */
    public void update(int pos, GoodBean bean) {
        mList.get(pos).setPrice(bean.getPrice());
        mList.get(pos).setNum(bean.getNum());
        mList.get(pos).setAreaid(bean.getAreaid());
        mList.get(pos).setArea(bean.getArea());
        mList.get(pos).setBody(bean.getBody());
        mList.get(pos).setAttr(bean.getAttr());
        mList.get(pos).setEdittime(bean.getEdittime());
        mList.get(pos).setAlbums(bean.getAlbums());
        notifyDataSetChanged();
    }

    /**
     * Changes at most 10 items per call, counting only items whose flag actually flips, in list
     * order. Example: with 15 items of which 3 are already checked, selecting checks the first 10
     * unchecked ones, leaving 13 checked and 2 unchecked. An empty list only triggers the refresh.
     */
    public void setChecked(boolean isChecked) {
        int k = 0;
        int length = mList.size();
        for (int i = 0; i < length; i++) {
            if (isChecked) {
                if (!mList.get(i).isChecked()) {
                    mList.get(i).setChecked(true);
                    k++;
                }
            } else {
                if (mList.get(i).isChecked()) {
                    mList.get(i).setChecked(false);
                    k++;
                }
            }
            // The cap is reached after the tenth real change; items already in the target state
            // never count toward it.
            if (k >= 10) {
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The id and beans lists are parallel: beans.get(i) supplies the new edit time for id.get(i),
     * so beans must be at least as long as id. Ids with no matching item are skipped, and only the
     * first item matching an id is updated.
     */
    public void setChecked(boolean isChecked, List<Integer> id, List<GoodBean> beans) {
        int length = mList.size();
        for (int i = 0; i < id.size(); i++) {
            for (int j = 0; j < length; j++) {
                if (id.get(i) == mList.get(j).getId()) {
                    mList.get(j).setEdittime(beans.get(i).getEdittime());
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the ids of checked items in list order, or an empty list when none are checked;
     * these ids can be fed back through the three-argument setChecked.
     */
    public List<Integer> getChecked() {
        List<Integer> id = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isChecked()) {
                id.add(mList.get(i).getId());
            }
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(mInflater.inflate(inflateId, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof Holder) {
            ((Holder) holder).setData(mList.get(i), i);
        }
    }

    /**
     * tvName, tvPrice and tvAttr are used without null checks, so every layout given to this
     * adapter must contain them; the other views are optional.
     */
    class Holder extends RecyclerView.ViewHolder {

        SquareImageView sivImg;
        TextView tvName;
        TextView tvPrice;
        TextView tvUnit;
        TextView tvAttr;
        TextView tvReferer;
        TextView tvDelete;
        ImageView ivEdit;
        TextView tvEdittime;
        TextView tvClick;
        ImageView ivCheckedNot;
        ImageView ivChecked;

        public Holder(@NonNull View itemView) {
            super(itemView);
            sivImg = itemView.findViewById(R.id.siv_img);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvUnit = itemView.findViewById(R.id.tv_unit);
            tvAttr = itemView.findViewById(R.id.tv_attr);
            tvReferer = itemView.findViewById(R.id.tv_referer);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            tvEdittime = itemView.findViewById(R.id.tv_edittime);
            tvClick = itemView.findViewById(R.id.tv_click);
            ivCheckedNot = itemView.findViewById(R.id.iv_checked_not);
            ivChecked = itemView.findViewById(R.id.iv_checked);
        }

        void setData(GoodBean bean, int pos) {
            itemView.setTag(pos);
            ImgLoader.display(mContext, bean.getAlbum(), sivImg);
            tvName.setText(bean.getName());
            tvPrice.setText(bean.getPrice());
            tvAttr.setText(bean.getAttr());
            if (tvClick != null) {
                tvClick.setText(bean.getClick() + "人查看");
            }
            if (tvEdittime != null) {
                tvEdittime.setText("上次刷新时间:" + bean.getEdittime());
            }
            // Both icons must exist for selection to show. Their visibility is reset from the bean
            // on each bind because the holder may be recycled from a row with the opposite state.
            if (ivChecked != null && ivCheckedNot != null) {
                if (bean.isChecked()) {
                    ivCheckedNot.setVisibility(View.GONE);
                    ivChecked.setVisibility(View.VISIBLE);
                } else {
                    ivCheckedNot.setVisibility(View.VISIBLE);
                    ivChecked.setVisibility(View.GONE);
                }
                // Tapping the shown checked icon unselects the item at the bound position. The
                // full refresh then rebinds the rows so every icon matches its bean.
                ivChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ivCheckedNot.setVisibility(View.VISIBLE);
                        ivChecked.setVisibility(View.GONE);
                        mList.get(pos).setChecked(false);
                        notifyDataSetChanged();
                    }
                });
                // The reverse of the listener above: it selects the item. Unlike the bulk
                // setChecked, it has no cap.
                ivCheckedNot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ivCheckedNot.setVisibility(View.GONE);
                        ivChecked.setVisibility(View.VISIBLE);
                        mList.get(pos).setChecked(true);
                        notifyDataSetChanged();
                    }
                });
            }
            if (sivImg != null) {
                sivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupplyShowActivity.forward(mContext, bean.getId());
                    }
                });
            }
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupplyShowActivity.forward(mContext, bean.getId());
                }
            });
            // Hands the bean and its current index to the caller; the index matches what update
            // and delete expect until the list changes.
            if (ivEdit != null) {
                ivEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEditListen.onClick(bean, pos);
                    }
                });
            }
            if (tvDelete != null) {
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires mContext to be an AppCompatActivity. The OK listener is
                        // attached after the dialog is shown.
                        MessageDialog.show((AppCompatActivity) mContext, "删除提醒", "确定删除吗？删除后不可恢复", "是", "取消").setOkButton(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // The listing is deleted on the server by its id before any local
                                // change is made.
                                MemberHttp.deleteSupply(bean.getId(), new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String info) {
                                        ToastUtil.show(msg);
                                        // Removes the row found again by its listing: rows may
                                        // have shifted or reloaded while the request was pending.
                                        int at = mList.indexOf(bean);
                                        if (at >= 0) {
                                            delete(at);
                                        }
                                    }

                                    @Override
                                    public void onFail(Result result) {
                                        ToastUtil.show(result.getMsg());
                                    }
                                });
                                // Returns before the request finishes; success and failure are
                                // handled only in the callback.
                                return false;
                            }
                        });
                    }
                });
            }
            if (tvReferer != null) {
                tvReferer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a JSON array holding the listing's id as a string; for example, id
                        // 42 becomes ["42"].
                        List<String> sList = new ArrayList<>();
                        sList.add(bean.getId() + "");
                        String json = new Gson().toJson(sList);
                        MemberHttp.refererSupply(json, 1, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                // The response info is parsed as a GoodBean array, and the first
                                // element is taken as this listing's refreshed record.
                                List<GoodBean> gList = JSON.parseArray(info, GoodBean.class);
                                bean.setEdittime(gList.get(0).getEdittime());
                                notifyDataSetChanged();
                                ToastUtil.show("刷新于:" + gList.get(0).getEdittime());
                            }

                            @Override
                            public void onFail(Result result) {
                                ToastUtil.show(result.getMsg());
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Implemented by the screen that hosts the list, to handle a tap on a row's edit icon.
     */
    public interface OnEditListen {
        void onClick(GoodBean bean, int pos);
    }
}
