/*
 * Shows a membership tier's details and lets the user pay for a renewal through WeChat Pay.
 * forward runs an auth check before opening the screen with the tier id; main rejects ids of zero
 * or less, shows a loading view, and initData fills the name, price, card image and one key/value
 * row per benefit, or closes on failure. The pay button runs a second auth check, creates an
 * order, stores the order number and product name in fields, and starts the WeChat payment.
 * Payment success, and a cancel with an order number present, both call changeGroupStatus, which
 * notifies the server of that order and closes the screen once it confirms.
 */
package cn.ixtelix.miaomuapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.GroupInfoAdapter;
import cn.ixtelix.miaomuapp.bean.GroupDetailBean;
import cn.ixtelix.miaomuapp.bean.ListDTO;
import cn.ixtelix.miaomuapp.bean.PayBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.DialogUitl;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.utils.imagezip.StringUtil;
import cn.ixtelix.miaomuapp.view.EmptyLinearLayout;
import cn.ixtelix.miaomuapp.wxapi.interfaces.OnWXPayListener;
import cn.ixtelix.miaomuapp.wxapi.util.WeChatHelper;
import cn.ixtelix.miaomuapp.wxapi.util.WeChatPayUtil;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

@Layout(R.layout.activity_renew)
public class RenewActivity extends BaseActivity {
    /**
     * Tier id from the intent extra "id"; values of zero or less end the activity in main.
     */
    private int id;
    /**
     * Filled only by initData's success callback.
     */
    private GroupDetailBean groupDetailBean;
    private EmptyLinearLayout el_loading;
    private ScrollView ll_main;
    //基础信息
    private ImageView ivCard;
    private TextView tvName;

    private TextView tvMoney;

    private ListView lvData;
    private GroupInfoAdapter groupInfoAdapter;

    private TextView btnUpgrade;

    private TextView topTitle;
    private LinearLayout ll_data;

    /**
     * The activity is started only from inside the AuthCall run by AuthUtil.check, with tag
     * USER_RENEW and type 5.
     */
    public static void forward(Context context, int gid) {
        HttpParams params = new HttpParams();
        params.put("tag", Constants.USER_RENEW);
        params.put("type", 5);
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, RenewActivity.class);
                intent.putExtra("id", gid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));
        // A missing extra gives 0, which takes the early return below before any view is looked
        // up.
        id = getIntent().getIntExtra("id", 0);
        if (id <= 0) {
            ToastUtil.show("此特权不存在，无法续费～");
            finish();
            return;
        }
        el_loading = findViewById(R.id.el_loading);
        ll_main = findViewById(R.id.ll_main);
        // Content stays hidden behind the loading view until groupInfo succeeds.
        el_loading.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);
        el_loading.showTip_loading(null);
        setTitle("苗木会员");
        ivCard = findViewById(R.id.iv_card);
        tvName = findViewById(R.id.tv_name);
        tvMoney = findViewById(R.id.tv_money);
        btnUpgrade = findViewById(R.id.btn_upgrade);
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParams params = new HttpParams();
                params.put("type", 4);
                // A separate auth check with type 4 guards the order request.
                AuthUtil.check(params, new AuthCall() {
                    @Override
                    public void onRun() {
                        // Orders tier id with quantity or mode 1; the loading dialog overrides
                        // below show a dialog from DialogUitl while the request runs.
                        MemberHttp.order(id, 1, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                //支付信息
                                PayBean jsonBean = JSON.parseObject(info, PayBean.class);
                                String price = jsonBean.getPrice();//金额
                                // Saved in a field because the payment callbacks and
                                // changeGroupStatus read it after this method returns.
                                orderNo = jsonBean.getOrderNo();//订单号
                                groupName = jsonBean.getProductName();
                                String urlNotify = jsonBean.getUrlNotify();//回调接口

                                // WeChatHelper settings are static, so they are set before
                                // initPay, setSign and doPay, which use them.
                                WeChatHelper.APP_ID = Constants.WX_APP_ID;
                                WeChatHelper.APP_SECRET = Constants.WX_APP_SECRET;
                                //调用微信支付
                                WeChatHelper.DEBUGMODE = true;
                                WeChatPayUtil.initPay(jsonBean.getMchId(), urlNotify);
                                // Nonce, timestamp and signature come from the server's order
                                // reply, not computed here.
                                WeChatPayUtil.setSign(jsonBean.getNonceStr(), jsonBean.getTimeStamp(), jsonBean.getSign());
                                WeChatPayUtil.doPay(RenewActivity.this, price, orderNo, groupName, new OnWXPayListener() {
                                    @Override
                                    public void onSuccess(String orderNo) {
                                        //支付成功，更新会员特权信息
                                        changeGroupStatus();
                                    }

                                    @Override
                                    public void onCancel() {
                                        ToastUtil.show("支付被取消~");
                                        // Even after a cancel, the server is notified about the
                                        // order if an order number exists; changeGroupStatus
                                        // repeats that check.
                                        if (!StringUtil.isEmpty(orderNo)) {//进行下支付状态通知
                                            changeGroupStatus();
                                        }
                                    }

                                    @Override
                                    public void onError(int errorStatus) {
                                        // Status -1 is treated as WeChat not installed; any other
                                        // status is passed to ToastUtil.show directly.
                                        if (errorStatus == -1) {
                                            ToastUtil.show("未安装微信～");
                                        } else {
                                            ToastUtil.show(errorStatus);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFail(Result result) {
                                ToastUtil.show(result.getMsg());
                            }

                            @Override
                            public Dialog createLoadingDialog() {
                                // Same loading-dialog pair as used by changeGroupStatus.
                                return DialogUitl.loadingDialog(mContext);
                            }

                            @Override
                            public boolean showLoadingDialog() {
                                return true;
                            }
                        });
                    }
                });
            }
        });
        ll_data = findViewById(R.id.ll_data);
        initData();
    }

    /**
     * 请求会员接口
     *
     */
    private void initData() {
        //获取产品信息
        ConfigHttp.groupInfo(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                el_loading.setVisibility(View.GONE);
                ll_main.setVisibility(View.VISIBLE);
                // fastjson maps the reply onto GroupDetailBean; the card image is loaded only when
                // its URL is non-empty.
                groupDetailBean = JSON.parseObject(info, GroupDetailBean.class);
                tvName.setText(groupDetailBean.getName());
                tvMoney.setText(groupDetailBean.getMoney());
                if (!TextUtils.isEmpty(groupDetailBean.getCard())) {
                    ImgLoader.display(mContext, groupDetailBean.getCard(), ivCard);
                }
                // Padding in pixels: 15 on top and 10 on the other three sides of each row.
                int  width = 10;
                int  height = 15;
                List<ListDTO> list = groupDetailBean.getList();
                // Each ListDTO becomes one horizontal row appended to ll_data; calling initData
                // again would add duplicate rows.
                for (int i = 0; i < list.size(); i++) {
                    LinearLayout ll = new LinearLayout(mContext);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setPadding(width, height, width, width);
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll.setLayoutParams(layoutParams);
                    ll.setBackgroundResource(R.drawable.border_upgrade_bottom);

                    TextView tv_left = new TextView(mContext);
                    //层新增操作
                    tv_left.setText(list.get(i).getKey());
                    tv_left.setTextSize(15);
                    // Fake bold draws the 15sp key heavier without a bold typeface.
                    tv_left.getPaint().setFakeBoldText(true);
                    tv_left.setTextColor(Color.parseColor("#362e2c"));
                    tv_left.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.addView(tv_left);
                    TextView tv_mid = new TextView(mContext);
                    //层新增中间填充操作
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The zero-width spacer with weight 1 takes the leftover width, pushing the
                    // value to the right edge.
                    params.weight = 1;
                    tv_mid.setLayoutParams(params);
                    ll.addView(tv_mid);
                    TextView tv_right = new TextView(mContext);
                    //层新增操作
                    tv_right.setText(list.get(i).getValue());
                    tv_right.setTextSize(13);
                    tv_right.setTextColor(Color.parseColor("#666666"));
                    tv_right.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.addView(tv_right);
                    ll_data.addView(ll);
                }
            }

            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
                // Without tier data the screen has nothing to show, so a failed request closes it.
                finish();
            }
        });

    }

    /**
     * groupName and orderNo start null and are set only when an order succeeds.
     */
    private String groupName;
    private String orderNo;


    /**
     * 更改用户会员等级信息
     */
    private void changeGroupStatus() {
        // Does nothing until an order has produced a non-empty order number.
        if (!StringUtil.isEmpty(orderNo)) {
            MemberHttp.notify(orderNo, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // Uses the product name from the order reply; the screen closes after the
                    // server confirms.
                    ToastUtil.show("购买" + groupName + "成功～");
                    finish();
                }

                @Override
                public void onFail(Result result) {
                    // On failure the screen stays open.
                    ToastUtil.show(result.getMsg());
                }

                @Override
                public Dialog createLoadingDialog() {
                    return DialogUitl.loadingDialog(mContext);
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });
        }
    }


}
