/*
 * Shows a two-level area picker in a popup dropped below a given view, and passes the chosen
 * area's id and label to the caller's listener. Each show fetches the top-level list with
 * ConfigHttp.area(0) into the province list. Tapping a province stores its id and name in pid and
 * areaString, then fetches that province's cities. Tapping a city reports the city, and a province
 * with no cities is reported directly. The two header labels report either id 0 with a fixed label
 * or the stored province, so a province must be tapped before the second label can do anything but
 * toast.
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
import cn.ixtelix.miaomuapp.utils.L;
import cn.ixtelix.miaomuapp.utils.PopupWindowUtils;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区弹出框
 */

public class AreaPopup {

    private Context mContext;
    protected PopupWindow window;
    private TextView tvShen;
    private TextView tvShi;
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
    private String pname;

    public AreaPopup(Context context, LayoutInflater layoutInflater, int height, OnItemClickListen onItemClickListen) {
        this.mContext = context;
        this.layoutInflater = layoutInflater;
        this.mHeight = height;
        this.onItemClickListen = onItemClickListen;

    }

    public void showPopupArea(View view) {
        // The window, its views and the header listeners are built only on the first show; later
        // shows reuse them, and pid, areaString and the city list's last adapter carry over from
        // the earlier show.
        if (window == null) {
            View popupView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_area, null, false);

            //创建PopupWindow实例
            window = new PopupWindowUtils(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLvProvince = popupView.findViewById(R.id.lv_province);
            mLvCity = popupView.findViewById(R.id.lv_city);
            tvShen = popupView.findViewById(R.id.tv_shen);
            tvShen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id 0 is passed with a fixed label, and no province needs to be chosen first.
                    onItemClickListen.onItemClick(0,"全国");
                    window.dismiss();
                }
            });
            tvShi = popupView.findViewById(R.id.tv_shi);
            tvShi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // areaString stays null until a province row has been tapped in some show of
                    // this object, so this branch is what stops a province report with no province
                    // chosen.
                    if (areaString !=null){
                        // pid is the id of the last tapped province, and the label is its name
                        // with a fixed suffix.
                        onItemClickListen.onItemClick(pid,areaString+"全省");
                        window.dismiss();
                    }else{
                        ToastUtil.show("请选择省份～");
                    }

                }
            });

        }
        // These settings are applied again on every show, so the height passed to the constructor
        // always wins over the WRAP_CONTENT used at creation; update() applies them before the
        // window is shown.
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        window.setOutsideTouchable(false);
        // 设置弹出窗体可点击
        window.setFocusable(true);
        window.setHeight(mHeight);
        window.update();
        // The window appears before the request below returns, so the province list shows whatever
        // adapter it last had until the reply replaces it.
        window.showAsDropDown(view);
        // Id 0 is the request whose reply fills the province list; every show replaces the adapter
        // and the row listener with fresh ones built from the new reply.
        ConfigHttp.area(0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                final List<AreaBean> list = JSON.parseArray(info, AreaBean.class);
                final AreaAdapter areaAdapter = new AreaAdapter(mContext, list);
                mLvProvince.setAdapter(areaAdapter);
                mLvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // Both fields are set before the city request starts, so the header label
                        // and the reply check below always see the most recent tap.
                        pid = list.get(position).getAreaid();
                        areaString = list.get(position).getAreaname();
                        // The adapter is told which row to mark, and notifyDataSetChanged after
                        // the request is started redraws the list with that mark.
                        areaAdapter.setSelectedPosition(position);
                        L.e("areaString:"+areaString);
                        // The cities of the tapped province are loaded here. A reply that arrives
                        // after a different province was tapped is dropped.
                        ConfigHttp.area(pid, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                if (pid != list.get(position).getAreaid()) {
                                    return;
                                }
                                // The name comes from the captured list entry rather than the
                                // shared field, so this reply's label belongs to the province it
                                // was requested for.
                                final String province = list.get(position).getAreaname();
                                final List<AreaBean> city = JSON.parseArray(info, AreaBean.class);

                                // An empty city list ends the pick at the province level, so the
                                // popup closes without showing a second column.
                                if (city.size() > 0) {
                                    final AreaAdapter cityAdapter = new AreaAdapter(mContext, city);
                                    mLvCity.setAdapter(cityAdapter);
                                    mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            cityAdapter.setSelectedPosition(position);
                                            // Province "A" and city "B" give "A - B"; the
                                            // province's own label stays for later taps.
                                            onItemClickListen.onItemClick(city.get(position).getAreaid(),province+" - "+city.get(position).getAreaname());
                                            window.dismiss();
                                        }
                                    });
                                    // The adapter was just attached, so this only forces the fresh
                                    // rows to draw.
                                    cityAdapter.notifyDataSetChanged();
                                } else {

                                    // The guard above has already matched pid with this province,
                                    // so pid and areaString here describe the tapped province.
                                    onItemClickListen.onItemClick(pid,areaString);
                                    window.dismiss();
                                }
                            }

                            @Override
                            public void onFail(Result result) {
                                // A failed city request only shows the server message; the popup
                                // stays open and the city list keeps its previous contents.
                                ToastUtil.show(result.getMsg());
                            }
                        });
                        areaAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFail(Result result) {
                // A failed province request leaves the province list as it was and the popup open.
                ToastUtil.show(result.getMsg());
            }
        });
    }



    /**
     * The id passed is 0 for the first header label, the province id for a province pick, or the
     * city id for a city pick; the name is the text to display.
     */
    public interface OnItemClickListen {
        void onItemClick(int id, String name);
    }
}
