package cn.ixtelix.miaomuapp.activity;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.AppTest;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.GroupAdapter;
import cn.ixtelix.miaomuapp.bean.GroupBean;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.wxapi.WXPayEntryActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Memberships: plans, orders and WeChat Pay, whose answers only the test hands in. */
public class UserUpgradeActivityTest extends AppTest {

    private static JSONObject member() {
        return server.users.get(AppConfig.getInstance().getUid());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void expectToast(String toast) {
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Plays the WeChat app: opens the app's pay callback with the SDK's answer. */
    private void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        weChatReplies(resp, WXPayEntryActivity.class);
        settle();
    }

    /** Plays WeChat Pay's server: tells the order's notify URL that the latest order is paid. */
    private static void weChatPayReportsPaid() throws Exception {
        JSONObject orders = member().getJSONObject("orders");
        String orderNo = orders.keySet().stream().reduce((a, b) -> b).get();
        FormBody body = new FormBody.Builder().add("out_trade_no", orderNo).add("result_code", "SUCCESS")
                .add("total_fee", String.valueOf(orders.getJSONObject(orderNo).getIntValue("fee"))).build();
        new OkHttpClient().newCall(new Request.Builder().url(server.apiUrl() + "pay/wxnotify").post(body).build()).execute().close();
    }

    @Test
    public void membershipCardOpensItsPlan() {
        Activity host = launch(Activity.class);
        RecyclerView cards = new RecyclerView(host);
        host.setContentView(cards);
        ConfigHttp.getGroups(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<GroupBean> groups = JSON.parseArray(info, GroupBean.class);
                cards.setLayoutManager(new LinearLayoutManager(host));
                cards.setAdapter(new GroupAdapter(host, groups));
            }

            @Override
            public void onFail(Result result) {
            }
        });
        await(() -> cards.getChildCount() > 0);
        assertEquals(1, cards.getAdapter().getItemCount());
        cards.getChildAt(0).findViewById(R.id.iv_img).performClick();
        Activity plan = settle();
        assertTrue(plan instanceof UserUpgradeActivity);
        await(() -> "银牌会员".equals(text(plan, R.id.tv_name)));
        assertEquals("298元/365天", text(plan, R.id.tv_money));
        assertEquals(4, ((LinearLayout) plan.findViewById(R.id.ll_data)).getChildCount());
    }

    @Test
    public void payingAnswersUnpaidAndOnlyAPaidOrderUpgrades() throws Exception {
        login("wx-upgrade");
        UserUpgradeActivity.forward(launch(Activity.class), 7);
        Activity plan = settle();
        await(() -> "银牌会员".equals(text(plan, R.id.tv_name)));
        plan.findViewById(R.id.btn_upgrade).performClick();
        expectToast("未安装微信～");

        // With WeChat, the pay request goes to it; it says paid, but WeChat Pay's server never
        // told the stand-in so.
        installWeChat();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        plan.findViewById(R.id.btn_upgrade).performClick();
        await(() -> {
            Intent sent = shadowOf(app()).peekNextStartedActivity();
            return sent != null && "com.tencent.mm".equals(sent.getComponent().getPackageName());
        });
        weChatAnswers(0);
        expectToast("订单未支付");
        assertEquals(1, member().getIntValue("groupId"));
        assertFalse(plan.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        plan.findViewById(R.id.btn_upgrade).performClick();
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        weChatPayReportsPaid();
        weChatAnswers(0);
        expectToast("购买银牌会员成功～");
        assertTrue(plan.isFinishing());
        assertEquals(7, member().getIntValue("groupId"));
        assertEquals(LocalDate.now().plusDays(365).toString(), member().getString("groupExpire"));

        // A paid member may renew.
        RenewActivity.forward(launch(Activity.class), 7);
        await(() -> settle() instanceof RenewActivity);
    }

    @Test
    public void renewIsGatedForAFreeMember() {
        login("wx-renew-free");
        Activity host = launch(Activity.class);
        RenewActivity.forward(host, 7);
        expectToast("您还不是付费会员，无需续费");
        assertTrue(settle() == host);
    }
}
