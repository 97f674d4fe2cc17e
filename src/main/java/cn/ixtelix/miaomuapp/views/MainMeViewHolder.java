/*
 * Shows the signed-in user's "me" page: account counters, member-level labels, membership expiry,
 * a floating one-tap refresh button with a countdown, and links to the related screens. loadData
 * runs init once; init finds the views, wires the click handlers and loads member groups into a
 * three-column grid, then calls checkUser and doAuth. checkUser fills the counters, caches "gids"
 * in preferences for showGropTxt and decides whether the refresh button shows and counts down.
 * doAuth sets groupid for the renew button, while checkUser sets gid for tv_renew. onResume
 * repeats both requests, and onDestroy cancels the countdown.
 */
package cn.ixtelix.miaomuapp.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.AuthActivity;
import cn.ixtelix.miaomuapp.activity.BindUserActivity;
import cn.ixtelix.miaomuapp.activity.CompanyActivity;
import cn.ixtelix.miaomuapp.activity.CustomerActivity;
import cn.ixtelix.miaomuapp.activity.HistoryActivity;
import cn.ixtelix.miaomuapp.activity.LoginActivity;
import cn.ixtelix.miaomuapp.activity.MainActivity;
import cn.ixtelix.miaomuapp.activity.MeSendBuyActivity;
import cn.ixtelix.miaomuapp.activity.MyBuyActivity;
import cn.ixtelix.miaomuapp.activity.MyFavActivity;
import cn.ixtelix.miaomuapp.activity.MySupplyActivity;
import cn.ixtelix.miaomuapp.activity.RenewActivity;
import cn.ixtelix.miaomuapp.activity.SettingActivity;
import cn.ixtelix.miaomuapp.activity.SortActivity;
import cn.ixtelix.miaomuapp.activity.UserInfoActivity;
import cn.ixtelix.miaomuapp.activity.common.EmptyActivity;
import cn.ixtelix.miaomuapp.activity.common.WebViewActivity;
import cn.ixtelix.miaomuapp.adapter.GroupAdapter;
import cn.ixtelix.miaomuapp.bean.GroupBean;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.CountDownTimer;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.SpUtil;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.view.DragRelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainMeViewHolder extends AbsMainViewHolder {
    /**
     * my_sheadImgView is the default avatar shown until checkUser receives a non-empty headimgurl,
     * which then loads into my_headImgView and swaps the two.
     */
    private CircularImageView my_headImgView,my_sheadImgView;
    private RelativeLayout rl_auth_tip;
    /**
     * Both are set by checkUser: userName decides whether the login prompt or the name view shows,
     * and tipString is the text put in the name view.
     */
    private String tipString,userName;
    private TextView tvAuthBtn;

    private TextView tvFav,tvMoney,tvDay,tvFan;
    private TextView tvUserName,tvLogin;
    private TextView tv_auth_text;
    private TextView tv_renew;
    private TextView groupTxt;
    /**
     * At most one of these five labels is left visible by showGropTxt, chosen from the cached
     * group id.
     */
    private TextView tv_group0,tv_group7,tv_group8,tv_group9,tv_group10;
    private LinearLayout btn_auth;//认证
    private LinearLayout ll_collect,ll_setting,ll_history,ll_sales,ll_integral,ll_company;

    public MainMeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * Reads the "groupId" preference, which checkUser() fills from the "gids" field. An empty
     * value shows tv_group0 relabelled as a guest. Values 7 to 10 each show their own label, and
     * any other value of 1 or more shows tv_group0 as an ordinary member. A non-numeric or
     * negative value, or a missing preference, is swallowed by the catch and leaves the labels as
     * they were.
     */
    private void showGropTxt(){
        groupTxt = findViewById(R.id.groupTxt);
        tv_group7 = findViewById(R.id.tv_group7);
        tv_group8 = findViewById(R.id.tv_group8);
        tv_group9 = findViewById(R.id.tv_group9);
        tv_group10 = findViewById(R.id.tv_group10);
        tv_group0 = findViewById(R.id.tv_group0);
        String groupId = SpUtil.getInstance().getStringValue("groupId");
        try{
            // groupTxt is made visible before any parsing, so it stays visible even when the catch
            // swallows a bad value.
            groupTxt.setVisibility(View.VISIBLE);
            if(groupId.length()>0 && Integer.parseInt(groupId)>=1){
                tv_group7.setVisibility(View.GONE);
                tv_group8.setVisibility(View.GONE);
                tv_group9.setVisibility(View.GONE);
                tv_group10.setVisibility(View.GONE);
                tv_group0.setVisibility(View.GONE);

                if(Integer.parseInt(groupId)==7){
                    tv_group7.setVisibility(View.VISIBLE);
                }else if(Integer.parseInt(groupId)==8){
                    tv_group8.setVisibility(View.VISIBLE);
                }else if(Integer.parseInt(groupId)==9){
                    tv_group9.setVisibility(View.VISIBLE);
                }else if(Integer.parseInt(groupId)==10){
                    tv_group10.setVisibility(View.VISIBLE);
                }else{
                    tv_group0.setText("普通会员");
                    tv_group0.setVisibility(View.VISIBLE);
                }
            }else{
                tv_group7.setVisibility(View.GONE);
                tv_group8.setVisibility(View.GONE);
                tv_group9.setVisibility(View.GONE);
                tv_group10.setVisibility(View.GONE);
                tv_group0.setText("游客");
                tv_group0.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
        }
    }
    //会员
    private void doAuth(){
        //点击跳转到续费页面
        btn_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing for a guest; groupid is whatever the last extend response set, and
                // 0 before any response.
                if(!TextUtils.isEmpty(AppConfig.getInstance().getUserToken())) {
                    RenewActivity.forward(mContext, groupid);
                }
            }
        });
        // Without a token no request is made, so rl_auth_tip keeps whatever visibility it already
        // had.
        if(!TextUtils.isEmpty(AppConfig.getInstance().getUserToken())) {
            //获取会员到期状态
            MemberHttp.extend(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    try {
                        JSONObject ob = new JSONObject(info);
                        // Values 1 and 2 choose different message fields; any other positive value
                        // still shows the tip box but leaves its text unchanged, and 0 hides it.
                        if (ob.getInt("isExpire") == 1) {
                            //会员已到期
                            tv_auth_text.setText(ob.getString("app_mebmer_expire"));
                        } else if (ob.getInt("isExpire") == 2) {
                            tv_auth_text.setText(ob.getString("app_mebmer_expire_old"));
                        }
                        // If "groupid" is missing, getInt throws and the tip visibility below is
                        // not updated for this response.
                        groupid = ob.getInt("groupid");
                        rl_auth_tip.setVisibility(ob.getInt("isExpire")>0 ? View.VISIBLE : View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFail(Result result) {
                }
            });
        }
    }

    @Override
    public void init() {
        rl_auth_tip = findViewById(R.id.rl_auth_tip);
        tv_auth_text = findViewById(R.id.tv_auth_text);

        btn_auth = findViewById(R.id.btn_auth);
        tvUserName = findViewById(R.id.tv_username);
        tvLogin = findViewById(R.id.tv_login);

        tvFav = findViewById(R.id.tvFav);
        tvMoney = findViewById(R.id.tvMoney);
        tvDay = findViewById(R.id.tvDay);
        tvFan = findViewById(R.id.tvFan);
        my_headImgView = findViewById(R.id.my_headImgView);
        my_sheadImgView = findViewById(R.id.my_sheadImgView);

        // Shows the group id cached from an earlier session at once, before checkUser's fresh
        // value arrives.
        showGropTxt();
        // The floating button is built once; checkUser calls show or hide on it, so it must exist
        // before checkUser's response arrives.
        if(dragRelativeLayout == null) {
            dragRelativeLayout = new DragRelativeLayout(mContext);
            dragRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpParams params = new HttpParams();
                    params.put("itemid","0000000000");
                    MemberHttp.refersh(params, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            ToastUtil.show("一键刷新成功～");
                            // msg is read as the seconds left until the next refresh, e.g. "90"
                            // starts a countdown from 01:30.
                            beginRun(Integer.parseInt(msg));
                        }

                        @Override
                        public void onFail(Result result) {
                            ToastUtil.show(result.getMsg());
                        }
                    });
                }
            });

        }
        tv_renew = findViewById(R.id.tv_renew);

        // tv_renew and the other views written by the response handlers are found above, so these
        // requests run only after them.
        checkUser();
        doAuth();

        ll_history = findViewById(R.id.ll_history);
        ll_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivity.forward(mContext);
            }
        });
        ll_integral = findViewById(R.id.ll_integral);
        ll_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.forwardPosition(mContext, 2);
            }
        });
        ll_company = findViewById(R.id.ll_company);
        ll_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest has no shop: an empty uid goes as 0, as "-1" does, and the shop page
                // says so.
                String uid = AppConfig.getInstance().getUid();
                CompanyActivity.forward(mContext,TextUtils.isEmpty(uid) ? 0 : Integer.valueOf(uid),"new");
            }
        });
		//收藏
        ll_collect = findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFavActivity.forward(mContext);
            }
        });
        //设置
        ll_setting = findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.forward(mContext);
            }
        });
		//我的钱包
        llMyWallet = findViewById(R.id.ll_mywallet);
        llMyWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet click is handed to menuOnClickItem, a public field the host sets.
                menuOnClickItem.onClick(v);
            }
        });
		//喵木客服
        tvCallPhone = findViewById(R.id.tvCallPhone);
        tvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read from preferences at click time, so a value stored after
                // init is still used.
                EmptyActivity.callPhone(SpUtil.getInstance().getStringValue("sitePhone"),mContext);
            }
        });
		//喵木更新
        llUpgrade = findViewById(R.id.ll_upgrade);
        llUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmptyActivity.checkVersion(mContext);
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.forward(mContext);
            }
        });
        // The default avatar, like the login text, opens the login screen.
        my_sheadImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.forward(mContext);
            }
        });
        tvBind = findViewById(R.id.tv_bind);
        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindUserActivity.forward(mContext);
            }
        });
        tvCustomer = findViewById(R.id.tv_customer);
        tvCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerActivity.forward(mContext);
            }
        });
        tvAuthBtn = findViewById(R.id.tv_auth_btn);
        tvAuthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthActivity.forward(mContext);
            }
        });

        llShop = findViewById(R.id.ll_shop);
        llShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortActivity.forward(mContext);
            }
        });
		//我的供应
        llMySupply = findViewById(R.id.ll_mysupply);
        llMySupply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySupplyActivity.forward(mContext);
            }
        });
		//我的采购
        llMeBuy = findViewById(R.id.ll_me_buy);
        llMeBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeSendBuyActivity.forward(mContext);
            }
        });
        llMyBuy = findViewById(R.id.ll_mybuy);
        llMyBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBuyActivity.forward(mContext);
            }
        });
        llUserInfo = findViewById(R.id.ll_userinfo);
        llUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.forward(mContext);
            }
        });
        rvMemberGroup = findViewById(R.id.rv_member_group);
        // Requested once per init; on success the JSON array in info becomes the adapter's list,
        // laid out three per row, and on failure the list stays empty.
        ConfigHttp.getGroups(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                groupBeans = JSON.parseArray(info,GroupBean.class);
                groupAdapter = new GroupAdapter(mContext,groupBeans);
                rvMemberGroup.setAdapter(groupAdapter);
                rvMemberGroup.setLayoutManager(new GridLayoutManager(mContext,3));
            }

            @Override
            public void onFail(Result result) {

            }
        });
        tv_renew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses gid from checkUser's "gid" field, not the groupid that doAuth stores for
                // btn_auth; 0 until checkUser succeeds.
                RenewActivity.forward(mContext,gid);
            }
        });
        ll_sales = findViewById(R.id.ll_sales);
        ll_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParams params = new HttpParams();
                params.put("type",1);
                params.put("tag","sale/index");
                // The sales page opens only from onRun, the callback handed to AuthUtil.check with
                // these parameters.
                AuthUtil.check(params, new AuthCall() {
                    @Override
                    public void onRun() {
                        WebViewActivity.forward(mContext,"https://api.shop.example/h5/sale/index",1);
                    }
                });

            }
        });
    }

    /**
     * Fetches the user profile and applies it only when code is 1. Fields are read in order, and
     * any missing or mistyped one throws; the catch shows its message and skips every later step,
     * e.g. a missing "gid" leaves gid unchanged after the counters and labels were already
     * updated.
     */
    public void checkUser(){
        ConfigHttp.userInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if(code==1){
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        userName = jsonObject.getString("truename");
                        tipString = jsonObject.getString("tips");
                        tvFav.setText(jsonObject.getString("favnum"));
                        tvMoney.setText(jsonObject.getString("balance"));
                        tvDay.setText(jsonObject.getString("day"));
                        tvFan.setText(jsonObject.getString("fansnum"));
                        // This local shadows the groupid field, which only doAuth writes; here it
                        // decides whether the refresh button shows.
                        int groupid = jsonObject.getInt("groupid");

                        //会员类型
                        SpUtil.getInstance().setStringValue("groupId",jsonObject.getString("gids"));
                        showGropTxt();

                        if(groupid>0) {
                            dragRelativeLayout.show();
                            int t = jsonObject.getInt("refresh");
                            // A positive "refresh" value is the seconds left in the countdown;
                            // otherwise "-1" is stored, the same value onFinish stores when a
                            // countdown ends.
                            if (t > 0) {
                                beginRun(t);
                            } else {
                                SpUtil.getInstance().setStringValue("refersh_times", "-1");
                                dragRelativeLayout.setIvBackground(R.mipmap.icon_refresh_lv);
                            }
                        }else{
                            dragRelativeLayout.hide();
                        }

                        if(jsonObject.getInt("isrenew")==1){
                            tv_renew.setVisibility(View.VISIBLE);
                        }else{
                            // INVISIBLE keeps the button's space in the layout, so the
                            // neighbouring views do not shift.
                            tv_renew.setVisibility(View.INVISIBLE);
                        }
                        if (!TextUtils.isEmpty(userName)){
                            tvLogin.setVisibility(View.GONE);
                            tvUserName.setVisibility(View.VISIBLE);
                        }else {
                            tvLogin.setVisibility(View.VISIBLE);
                            tvUserName.setVisibility(View.GONE);
                            tipString="";
                        }
                        // The name view shows the "tips" text, not truename; truename only picks
                        // which view shows, and an empty one clears the tips.
                        tvUserName.setText(tipString);
                        String headImg = jsonObject.getString("headimgurl");
                        // An empty headimgurl leaves both avatar views as they were, so an image
                        // loaded earlier stays in place.
                        if (!TextUtils.isEmpty(headImg)) {
                            ImgLoader.display(mContext, headImg, my_headImgView);
                            my_sheadImgView.setVisibility(View.GONE);//隐藏未登录头像
                            my_headImgView.setVisibility(View.VISIBLE);
                        }
                        //用户等级
                        gid = jsonObject.getInt("gid");
                    }catch (Exception e){
                        ToastUtil.show(e.getMessage());
                    }
                }
            }

            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
            }
        });
    }

    @Override
    public void onResume() {
        // Repeats both requests on each return to the page, so counters, labels and expiry reflect
        // changes made in other screens.
        checkUser();
        doAuth();
        super.onResume();
    }

    private List<GroupBean> groupBeans;
    private LinearLayout llUserInfo, llMyBuy, llMeBuy,llShop, llMyWallet, llMySupply,llUpgrade, tvBind, tvCallPhone;
    private View tvCustomer;
    private RecyclerView rvMemberGroup;
    private GroupAdapter groupAdapter;
    public RXPermissionInterface rxPermissionInterface;
    private int gid,groupid;

    public interface RXPermissionInterface {
        void requestPermission();
    }

    DragRelativeLayout dragRelativeLayout;
    CountDownTimer timer;

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from writing to the floating button after
        // the page is gone.
        if(dragRelativeLayout!=null) {
            dragRelativeLayout.hide();
        }
        if(timer!=null){
            timer.cancel();
        }

        super.onDestroy();
    }
    /**
     * Formats a number of seconds as zero-padded mm:ss, e.g. 125 gives "02:05"; minutes are not
     * capped, so 6000 gives "100:00".
     */
    private String converterToTime(long countDownCount) {
        long minute = countDownCount / 60;
        long second = countDownCount % 60;
        StringBuilder str = new StringBuilder();
        if (minute < 10) {
            str.append(0);
        }
        str.append(minute).append(":");
        if(second < 10) {
            str.append(0);
        }
        str.append(second);


        return str.toString();
    }
    private void beginRun(int times) {
        // Any running countdown is cancelled first, so a new refresh restarts the display instead
        // of running two timers at once.
        if(timer!=null){
            timer.cancel();
        }
        timer = new CountDownTimer(times*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remaining milliseconds, e.g. 64999 ms shows "01:04".
                String str = converterToTime(millisUntilFinished / 1000)+"\n一键刷新";
                dragRelativeLayout.setText(str);
                dragRelativeLayout.setIvBackground(R.mipmap.icon_refresh_hui);
            }

            @Override
            public void onFinish() {
                // On finish the label and icon return to the ready state and "-1" is stored in
                // "refersh_times".
                SpUtil.getInstance().setStringValue("refersh_times","-1");
                dragRelativeLayout.setText("一键\n刷新");
                dragRelativeLayout.setIvBackground(R.mipmap.icon_refresh);
            }
        };
        timer.start();
    }

    public MenuOnClickItem menuOnClickItem;
    public interface MenuOnClickItem {
        void onClick(View view);
    }
    public void hideDrag(){
        // Lets the host hide the floating button, which init creates.
        dragRelativeLayout.hide();
    }

    @Override
    public void loadData() {
        // init runs only on the first load, so click handlers are set and groups are fetched once;
        // later updates come from onResume.
        if (!isFirstLoadData()) {
            return;
        }
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_me;
    }

}
