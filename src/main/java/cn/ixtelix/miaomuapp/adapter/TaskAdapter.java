/*
 * Lists task and balance rows, each drawn in one of three layouts chosen by TaskBean.getShow().
 * Rows with show 1 are tasks with an action button: a sign-in posted through ConfigHttp, or a
 * share through AppConfig. After an action the adapter marks the task done in its list, asks the
 * UpdateBalance callback to refresh, and redraws every row, so the button switches to its done
 * state. Rows with show 2 or 3 show a name and a signed amount.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.TaskBean;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import java.util.List;

public class TaskAdapter extends RefreshAdapter<TaskBean> {
    private int type;

    /**
     * Callback through which the screen reloads the balance after a sign-in succeeds or a share is
     * started.
     */
    public interface UpdateBalance {
        void update();
    }

    public TaskAdapter(Context context) {
        super(context);
    }

    private UpdateBalance updateBalance;

    /**
     * Only this constructor sets updateBalance, which the sign-in and share handlers call.
     */
    public TaskAdapter(Context context, int type, UpdateBalance updateBalance) {
        super(context);
        this.updateBalance =updateBalance;
        this.type = type;
    }

    public TaskAdapter(Context context, List<TaskBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_task, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof Holder) {
            ((Holder) viewHolder).setData(mList.get(i), i);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        LinearLayout llType1;
        LinearLayout llType3;
        LinearLayout llType2;
        TextView tvName, tvMoney, tvIde, tv_ide_old, tv_share, tv_share_old;
        TextView tvValue, tvValue2, tvKey, tvKey2;

        public Holder(View itemView) {
            super(itemView);
            llType1 = itemView.findViewById(R.id.ll_type1);
            llType3 = itemView.findViewById(R.id.ll_type3);
            llType2 = itemView.findViewById(R.id.ll_type2);
            // A new row starts in the task layout until setData picks the layout for its bean.
            llType1.setVisibility(View.VISIBLE);
            llType3.setVisibility(View.GONE);
            llType2.setVisibility(View.GONE);

            tvName = itemView.findViewById(R.id.tv_name);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvIde = itemView.findViewById(R.id.tv_ide);
            tv_ide_old = itemView.findViewById(R.id.tv_ide_old);
            tv_share = itemView.findViewById(R.id.tv_share);
            tv_share_old = itemView.findViewById(R.id.tv_share_old);
            tvValue = itemView.findViewById(R.id.tv_value);
            tvValue2 = itemView.findViewById(R.id.tv_value2);
            tvKey = itemView.findViewById(R.id.tv_key);
            tvKey2 = itemView.findViewById(R.id.tv_key2);
        }

        void setData(TaskBean bean, final int position) {
            itemView.setTag(position);
            // Each branch sets all three layouts, so a recycled row never keeps the previous
            // layout; a show value other than 1, 2 or 3 leaves the row as it was last bound.
            if (bean.getShow() == 1) {
                llType1.setVisibility(View.VISIBLE);
                llType3.setVisibility(View.GONE);
                llType2.setVisibility(View.GONE);
                tvName.setText(bean.getName());
                tvMoney.setText("+" + bean.getMoney());

                // All four buttons are hidden first and then exactly one is shown.
                tvIde.setVisibility(View.GONE);
                tv_ide_old.setVisibility(View.GONE);
                tv_share.setVisibility(View.GONE);
                tv_share_old.setVisibility(View.GONE);
                // isShare picks sign-in or share, and isTask picks the pending or done variant;
                // for example isShare 1 with isTask 0 shows tv_share.
                if (bean.getIsShare() == 0) {
                    if (bean.getIsTask() == 0) {
                        tvIde.setVisibility(View.VISIBLE);
                    } else {
                        tv_ide_old.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bean.getIsTask() == 0) {
                        tv_share.setVisibility(View.VISIBLE);
                    } else {
                        tv_share_old.setVisibility(View.VISIBLE);
                    }
                }
                // Listeners are set on tvIde and tv_share on every bind of a task row, but only
                // the visible one of each pair can be tapped.
                tvIde.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sign-in waits for the server; on failure only the message is shown, and
                        // the task stays pending.
                        ConfigHttp.postSign(new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                ToastUtil.show(msg);
                                updateBalance.update();
                                // Marking isTask 1 and redrawing every row makes this row show
                                // tv_ide_old instead of tvIde.
                                mList.get(position).setIsTask(1);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(Result result) {
                                ToastUtil.show(result.getMsg());
                            }
                        });
                    }
                });
                tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share is started and the task marked done at once, without waiting
                        // for a result from the share.
                        AppConfig.getInstance().share(bean.getIsType(), mContext);
                        updateBalance.update();
                        mList.get(position).setIsTask(1);
                        notifyDataSetChanged();
                    }
                });

            } else if (bean.getShow() == 3) {
                llType1.setVisibility(View.GONE);
                llType3.setVisibility(View.VISIBLE);
                llType2.setVisibility(View.GONE);
                tvValue.setText(bean.getName());
                // Positive amounts get a plus sign and color "#45bf23"; zero and negative amounts
                // are shown as the number itself in "#e91313". For example 5 shows "+5", -3 shows
                // "-3" and 0 shows "0".
                if (bean.getMoney() > 0) {
                    tvKey.setText("+" + bean.getMoney());
                    tvKey.setTextColor(Color.parseColor("#45bf23"));
                } else {
                    tvKey.setText("" + bean.getMoney());
                    tvKey.setTextColor(Color.parseColor("#e91313"));
                }
            } else if (bean.getShow() == 2) {
                llType1.setVisibility(View.GONE);
                llType3.setVisibility(View.GONE);
                llType2.setVisibility(View.VISIBLE);
                tvValue2.setText(bean.getName());
                // Same sign and color rule as the show 3 layout, applied to the second pair of
                // views.
                if (bean.getMoney() > 0) {
                    tvKey2.setText("+" + bean.getMoney());
                    tvKey2.setTextColor(Color.parseColor("#45bf23"));
                } else {
                    tvKey2.setText("" + bean.getMoney());
                    tvKey2.setTextColor(Color.parseColor("#e91313"));
                }
            }
        }
    }
}
