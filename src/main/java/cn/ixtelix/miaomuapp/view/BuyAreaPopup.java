/*
 * Shows a one-level area picker in a popup dropped below a given view, and reports the picked
 * province, or a fixed whole-country choice, to the caller's listener. The popup view and header
 * listener are built once on the first show. Every show fetches the top-level list with
 * ConfigHttp.area(0) into the province list. A tap on a row or on the header label reports an id
 * and a name and closes the popup, so one pick ends each show.
 */
package cn.ixtelix.miaomuapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.AreaAdapter;
import cn.ixtelix.miaomuapp.bean.AreaBean;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.PopupWindowUtils;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 购买相关 - 地区弹出框
 */

public class BuyAreaPopup {

    private Context mContext;
    protected PopupWindow window;
    private TextView tvShen ;

    private List<AreaBean> mData = new ArrayList<>();
    private ArrayAdapter<AreaBean> adapter;

    private int areaId=0;
    private int defaultId = -2;

    private ListView mLvProvince;
    private ListView mLvCity;
    private LayoutInflater layoutInflater;
    private int mHeight;
    private int pid=0;
    private String areaString;
    private OnItemClickListen onItemClickListen;

    public BuyAreaPopup(Context context, LayoutInflater layoutInflater, int height, OnItemClickListen onItemClickListen) {
        this.mContext = context;
        this.layoutInflater = layoutInflater;
        this.mHeight = height;
        this.onItemClickListen = onItemClickListen;

    }

    public void showPopupArea(View view) {
        // Only the first call inflates the layout and wires the header label; later calls reuse
        // the same window and views.
        if (window == null) {
            View popupView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_area_buy, null, false);

            //创建PopupWindow实例
            window = new PopupWindowUtils(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tvShen = popupView.findViewById(R.id.tv_shen);
            tvShen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id 0 with a fixed label is reported without any province being chosen.
                    onItemClickListen.onItemClick(0,"全国");
                    window.dismiss();
                }
            });

            mLvProvince = popupView.findViewById(R.id.lv_province);
            mLvCity = popupView.findViewById(R.id.lv_city);

        }

        // These settings are reapplied on every show, so the constructor's height replaces the
        // WRAP_CONTENT height given at creation.
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        window.setOutsideTouchable(false);
        // 设置弹出窗体可点击
        window.setFocusable(true);
        window.setHeight(mHeight);
        window.update();
        // The popup shows right away, and the province list fills in only when the request below
        // succeeds.
        window.showAsDropDown(view);
        // Each show requests the list again and installs a new adapter and row listener, so a row
        // highlight from an earlier show is not kept.
        ConfigHttp.area(0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                final List<AreaBean> list = JSON.parseArray(info, AreaBean.class);
                final AreaAdapter areaAdapter = new AreaAdapter(mContext, list);
                mLvProvince.setAdapter(areaAdapter);
                mLvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // pid and areaString keep the last picked province on this object after
                        // the popup closes.
                        pid = list.get(position).getAreaid();
                        areaString = list.get(position).getAreaname();
                        areaAdapter.setSelectedPosition(position);
                        // The id is read from the list entry again, so it equals pid; the listener
                        // gets the province id and its name with no suffix.
                        onItemClickListen.onItemClick(list.get(position).getAreaid(),areaString);
                        window.dismiss();
                        // The redraw runs after dismiss, so it only updates the adapter's rows for
                        // the closed window.
                        areaAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFail(Result result) {
                // On failure only the server message is shown; the popup stays open with whatever
                // list it had.
                ToastUtil.show(result.getMsg());
            }
        });
    }

    /**
     * The id is 0 for the header label or the province id for a row tap; the name is the label to
     * display.
     */
    public interface OnItemClickListen {
        void onItemClick(int id, String name);
    }
}
