/*
 * Tests for the membership plans, payment and renewal. The two helpers stand in for the two sides
 * of WeChat. weChatPayReportsPaid posts the payment notification straight to the server's
 * pay/wxnotify endpoint, and weChatAnswers opens the app's WXPayEntryActivity with a PayResp. An
 * upgrade only succeeds when the server has been notified before the app's callback arrives; the
 * callback alone yields the unpaid message. The tests check the plan screen's contents, that the
 * pay request is signed on the server without exposing the store key, the group change with its
 * 365-day expiry, and that renewal is open only to paid members.
 */
package cn.ixtelix.miaomuapp.activity;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.AppTest;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.wxapi.WXPayEntryActivity;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import stubserver.Membership;

/** Memberships: plans, orders and WeChat Pay, whose answers only the test hands in. */
public class UserUpgradeActivityTest extends AppTest {

    /** Plays the WeChat app: opens the app's pay callback with the SDK's answer. */
    private void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The response is delivered to the app's pay callback activity, and settle lets that
        // activity handle it.
        weChatReplies(resp, WXPayEntryActivity.class);
        settle();
    }

    /** Plays WeChat Pay's server: tells the order's notify URL that the latest order is paid. */
    private static void weChatPayReportsPaid() throws Exception {
        JSONObject orders = member().getJSONObject("orders");
        // The reduce keeps the last key the iteration yields, which is taken as the latest order.
        String orderNo = orders.keySet().stream().reduce((a, b) -> b).get();
        // total_fee is copied from the order's stored fee so that the notification matches the
        // order amount.
        FormBody body = new FormBody.Builder().add("out_trade_no", orderNo).add("result_code", "SUCCESS")
                .add("total_fee", String.valueOf(orders.getJSONObject(orderNo).getIntValue("fee"))).build();
        // The notification is posted directly with OkHttp, outside the app, and the response is
        // closed because its body is not used.
        new OkHttpClient().newCall(new Request.Builder().url(server.apiUrl() + "pay/wxnotify").post(body).build()).execute().close();
    }

    @Test
    public void theMeTabsMembershipCardOpensItsPlan() {
        login("wx-card");
        MainActivity main = open(() -> MainActivity.forwardPosition(host(), 3), MainActivity.class);
        RecyclerView cards = main.findViewById(R.id.rv_member_group);
        await(() -> cards.getAdapter() != null);
        // A newly logged-in member sees exactly one plan card.
        assertEquals(1, cards.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        UserUpgradeActivity plan = open(() -> card.findViewById(R.id.iv_img).performClick(), UserUpgradeActivity.class);
        await(() -> "银牌会员".equals(text(plan, R.id.tv_name)));
        assertEquals("298元/365天", text(plan, R.id.tv_money));
        // The plan screen lists four entries in ll_data.
        assertEquals(4, ((LinearLayout) plan.findViewById(R.id.ll_data)).getChildCount());
    }

    @Test
    public void payingAnswersUnpaidAndOnlyAPaidOrderUpgrades() throws Exception {
        login("wx-upgrade");
        // Plan 7 is the 银牌会员 plan checked below.
        UserUpgradeActivity.forward(launch(Activity.class), 7);
        Activity plan = settle();
        await(() -> "银牌会员".equals(text(plan, R.id.tv_name)));
        plan.findViewById(R.id.btn_upgrade).performClick();
        // Without WeChat installed, the upgrade button stops with a message and sends no pay
        // request.
        expectToast("未安装微信～");

        // With WeChat, the pay request goes to it; it says paid, but WeChat Pay's server never
        // told the stand-in so.
        installWeChat();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        plan.findViewById(R.id.btn_upgrade).performClick();
        // The test waits until the next started activity is addressed to WeChat's package, which
        // is how the pay request leaves the app.
        await(() -> {
            Intent sent = shadowOf(app()).peekNextStartedActivity();
            return sent != null && "com.tencent.mm".equals(sent.getComponent().getPackageName());
        });
        // The merchant key stays on the server, which signs the pay request as WeChat Pay checks it.
        Intent req = shadowOf(app()).peekNextStartedActivity();
        JSONObject pay = server.seed.getJSONObject("pay");
        // The test recomputes the signature from the seed's pay settings and the request's
        // prepayid, noncestr and timestamp, and it must equal the sign sent with the request.
        assertEquals(Membership.sign(pay, req.getStringExtra("_wxapi_payreq_prepayid"), req.getStringExtra("_wxapi_payreq_noncestr"),
                req.getStringExtra("_wxapi_payreq_timestamp")), req.getStringExtra("_wxapi_payreq_sign"));
        // The order response must not contain the store key.
        assertFalse(reply(cb -> MemberHttp.order(7, cb)).contains(pay.getString("storeKey")));
        weChatAnswers(0);
        expectToast("订单未支付");
        // The app's callback alone does not upgrade: the group stays 1 and the plan screen stays
        // open.
        assertEquals(1, member().getIntValue("groupId"));
        assertFalse(plan.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        plan.findViewById(R.id.btn_upgrade).performClick();
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // This time the server is told the order is paid before the app's callback, so the upgrade
        // goes through.
        weChatPayReportsPaid();
        weChatAnswers(0);
        expectToast("购买银牌会员成功～");
        assertTrue(plan.isFinishing());
        assertEquals(7, member().getIntValue("groupId"));
        // The new group expires 365 days from today.
        assertEquals(LocalDate.now().plusDays(365).toString(), member().getString("groupExpire"));

        // A paid member may renew.
        RenewActivity.forward(launch(Activity.class), 7);
        // Once the member is paid, the renew screen opens.
        await(() -> settle() instanceof RenewActivity);
    }

    @Test
    public void renewIsGatedForAFreeMember() {
        login("wx-renew-free");
        Activity host = launch(Activity.class);
        RenewActivity.forward(host, 7);
        expectToast("您还不是付费会员，无需续费");
        // A free member is turned away, and the launching activity stays on top.
        assertTrue(settle() == host);
    }
}
