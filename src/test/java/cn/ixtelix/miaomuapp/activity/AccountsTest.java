/*
 * Drives the account screens end to end under Robolectric, acting through real views and checking
 * both the screens and the member record that member() returns from the test server. Each test
 * signs a member in with login, or clears the login to act as a guest, and edits that record in
 * place to set its group or expiry. The helpers build on each other: pick taps entries in the area
 * picker's popup, fill completes the registration form with the code server.codes holds for the
 * phone, main opens a MainActivity tab, and refreshButton finds the floating refresh control.
 * await holds each check until the asynchronous reply it depends on has reached the views.
 */
package cn.ixtelix.miaomuapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.AppTest;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.AreaBean;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.view.DragRelativeLayout;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;

/** Registration and binding, the me tab's summary, expiry and one-tap refresh, the points tab. */
public class AccountsTest extends AppTest {

    /** Taps the area named in the picker's list (provinces or cities) once it has come in. */
    private static void pick(int list, String name) {
        // The list is found in the application's most recent popup, so the picker must already be
        // open and still be the latest popup when this runs.
        ListView lv = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(list);
        // The adapter is set only after the area list comes in, and reading it earlier would give
        // null.
        await(() -> lv.getAdapter() != null);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Matching is on the exact area name, and each item is cast to AreaBean.
            if (((AreaBean) lv.getAdapter().getItem(i)).getAreaname().equals(name)) {
                // A null view is enough: the list still calls its item click listener for position
                // i and id i, the same path a user's tap takes.
                lv.performItemClick(null, i, i);
                return;
            }
        }
        // If no row matches, the test fails with the missing area's name as the message.
        throw new AssertionError(name);
    }

    /** Fills in the registration form and has the stand-in's SMS code typed in. */
    private static void fill(RegUserActivity reg, String name, String phone) {
        set(reg, R.id.et_name, name);
        set(reg, R.id.et_phone, phone);
        View send = reg.findViewById(R.id.tv_send);
        send.performClick();
        // Once the send button is disabled the code request has been handled, so server.codes
        // already holds this phone's code when the next line reads it.
        await(() -> !send.isEnabled());
        set(reg, R.id.et_code, server.codes.get(phone));
    }

    /**
     * The tab index goes to MainActivity's static forwardPosition, called from a throwaway
     * activity, and the method returns only when MainActivity is on top; in these tests index 3
     * lands on the me tab's member view.
     */
    private MainActivity main(int tab) {
        MainActivity.forwardPosition(launch(Activity.class), tab);
        await(() -> settle() instanceof MainActivity);
        return (MainActivity) top();
    }

    /**
     * The refresh control has no id to look it up by, so it is taken as the content frame's last
     * child; null means that child is some other view.
     */
    private static DragRelativeLayout refreshButton(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof DragRelativeLayout ? (DragRelativeLayout) last : null;
    }

    @Test
    public void aNewWeChatMemberRegistersWithItsAreaWhichThePublishScreenFillsIn() {
        login("acc-reg");
        RegUserActivity reg = launch(RegUserActivity.class);
        reg.findViewById(R.id.et_area).performClick();
        // The province must be picked first, because the city list is read from the popup that the
        // province tap leaves showing.
        pick(R.id.lv_province, "浙江");
        pick(R.id.lv_city, "杭州");
        assertEquals("浙江 - 杭州", text(reg, R.id.et_area));
        fill(reg, "李四", "13700002222");
        reg.findViewById(R.id.tv_login).performClick();
        await(reg::isFinishing);
        // The record now carries the form's name and phone but isbind 0, since a new registration
        // binds no site account, unlike the next test.
        JSONObject me = member();
        assertEquals("李四", me.getString("truename"));
        assertEquals("13700002222", me.getString("mobile"));
        assertEquals(0, me.getIntValue("isbind"));

        // Certifying first lets the publish screen open, which then fills in its place and area
        // id, 1201, from the member's registered area.
        certify("李四", null);
        MeSendSupplyActivity.forward(launch(Activity.class), 5, "红叶石楠");
        await(() -> settle() instanceof MeSendSupplyActivity);
        // The place fills in asynchronously, so the test waits for it before it checks the area
        // id.
        await(() -> "浙江 - 杭州".equals(text(top(), R.id.tv_place)));
        assertEquals("1201", text(top(), R.id.tv_areaid));
    }

    @Test
    public void aNumberInUseOffersBindingTheSiteAccountWhichTheMemberTakesOver() {
        login("acc-bind");
        RegUserActivity reg = launch(RegUserActivity.class);
        set(reg, R.id.tv_areaid, "2");
        // The area id is typed in directly and the picker is skipped; the phone number belongs to
        // an existing site account, so submitting brings up the bind offer.
        fill(reg, "张建国", "13900001111");
        reg.findViewById(R.id.tv_login).performClick();
        // The offer is an AlertDialog, and its positive button leads on to BindUserActivity.
        await(() -> dialog() != null);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> settle() instanceof BindUserActivity);
        Activity bind = top();
        set(bind, R.id.et_name, "zhangjianguo");
        set(bind, R.id.et_password, "123456");
        // A wrong password keeps the bind screen open, so the same view is used for the retry.
        tap(bind.findViewById(R.id.tv_bind), "用户名或密码错误");
        set(bind, R.id.et_password, "lvlin2019");
        tap(bind.findViewById(R.id.tv_bind), "绑定成功");
        // A successful bind ends on MainActivity with the me tab selected.
        MainActivity main = (MainActivity) settle();
        assertTrue(main.findViewById(R.id.tab_me).isSelected());
        await(() -> "您好，张建国".equals(text(main, R.id.tv_username)));
        // The area now shown is the bound account's, not the area id 2 typed into the form.
        assertEquals("浙江 - 金华", member().getString("areaname"));
        assertEquals(1, member().getIntValue("groupId")); // the member's own (free) membership
        // Exactly one user still has the site username, so binding added no second user with that
        // name.
        assertEquals(1, server.users.values().stream().filter(u -> "zhangjianguo".equals(u.getString("username"))).count());
        // A member binds one account only.
        tap(bind.findViewById(R.id.tv_bind), "您已绑定过账号");
    }

    @Test
    public void theMeTabShowsTheMemberAndItsOneTapRefreshRefreshesTheListingsThenCoolsDown() {
        login("acc-me");
        // The record is edited in place: group 7, expiring 30 days from today.
        JSONObject me = member().fluentPut("truename", "王五").fluentPut("groupId", 7)
                .fluentPut("groupExpire", LocalDate.now().plusDays(30).toString());
        certify("王五", null);
        // Time passes (on the stand-in's record): it was published long ago.
        JSONObject listing = supply("银杏", 1, "").fluentPut("edittime", "2026-01-01 08:00");
        MainActivity main = main(3);
        await(() -> "您好，王五".equals(text(main, R.id.tv_username)));
        // tvDay counts the days left: an expiry of today plus 30 shows 30.
        assertEquals("30", text(main, R.id.tvDay));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_group7).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_renew).getVisibility());
        // This member gets the refresh control; in the lapsed test below it is absent or hidden.
        DragRelativeLayout refresh = refreshButton(main);
        assertEquals(View.VISIBLE, refresh.getVisibility());

        tap(refresh, "一键刷新成功～");
        assertFalse("2026-01-01 08:00".equals(listing.getString("edittime")));
        // After a refresh, the control's first child still shows its label on the last line, after
        // a newline.
        assertTrue(text(refresh.getChildAt(0)).endsWith("\n一键刷新"));
        // A second tap straight away is refused with the 30-minute cooldown message.
        tap(refresh, "刷新太频繁，请30分钟后再试");
        // 客服电话: nothing in the app stores the number it dials ("sitePhone").
        tap(main.findViewById(R.id.tvCallPhone), "暂无联系电话");
    }

    @Test
    public void aLapsedMembershipShowsTheExpiryTipLosesTheRefreshAndMayRenew() {
        login("acc-lapsed");
        // Group 7 with an expiry of yesterday makes a lapsed membership.
        member().fluentPut("truename", "赵六").fluentPut("groupId", 7)
                .fluentPut("groupExpire", LocalDate.now().minusDays(1).toString());
        certify("赵六", null);
        supply("银杏", 1, "");
        MainActivity main = main(3);
        // The tip appears once the member data has loaded, and its date is in the ISO form that
        // LocalDate.toString gives.
        await(() -> main.findViewById(R.id.rl_auth_tip).getVisibility() == View.VISIBLE);
        assertTrue(text(main, R.id.tv_auth_text).contains("已于" + LocalDate.now().minusDays(1) + "到期"));
        await(() -> "您好，赵六".equals(text(main, R.id.tv_username)));
        // Lapsed, the member shows as group 0 with 0 days left, although the record still holds
        // group 7.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_group0).getVisibility());
        assertEquals("0", text(main, R.id.tvDay));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_renew).getVisibility());
        DragRelativeLayout refresh = refreshButton(main);
        // Either outcome passes: the control was never added, or it was added and is gone.
        assertTrue(refresh == null || refresh.getVisibility() == View.GONE);

        // Near its end a membership asks for renewal; the tip's button opens the renewal.
        quiet();
        // An expiry three days ahead should bring up the renewal tip rather than the lapsed one.
        member().put("groupExpire", LocalDate.now().plusDays(3).toString());
        // When the activity launched on top finishes, MainActivity comes back to the front and the
        // me tab reads the edited record again.
        launch(Activity.class).finish(); // another screen comes and goes: the me tab shows again
        settle();
        await(() -> text(main, R.id.tv_auth_text).contains("将于" + LocalDate.now().plusDays(3) + "到期"));
        main.findViewById(R.id.btn_auth).performClick();
        await(() -> settle() instanceof RenewActivity);

        // Renewed for a year: back on the me tab, the tip is gone.
        quiet();
        member().put("groupExpire", LocalDate.now().plusDays(365).toString());
        // Closing RenewActivity returns to the me tab, which rereads the one-year expiry and hides
        // the tip.
        top().finish();
        settle();
        await(() -> main.findViewById(R.id.rl_auth_tip).getVisibility() == View.GONE);
    }

    @Test
    public void thePointsTabSignsInOnceADayAndListsWhatWasEarned() {
        login("acc-points");
        MainActivity main = main(0);
        // The test starts on tab 0 and moves to the points tab through tab_bi.
        main.findViewById(R.id.tab_bi).performClick();
        RecyclerView tasks = main.findViewById(R.id.crv_recycler_view);
        // Two tasks are listed, and the first is the daily sign-in.
        await(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 2);
        // Advancing the main looper by 100 ms lets the RecyclerView lay out, so that
        // findViewHolderForAdapterPosition returns a holder rather than null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View sign = tasks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("每日签到", text(sign.findViewById(R.id.tv_name)));
        tap(sign.findViewById(R.id.tv_ide), "签到成功，积分+5");
        // A sign-in earns 5 points, so the total in tv_num goes from 0 to 5.
        await(() -> "5".equals(text(main, R.id.tv_num)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The holder is fetched again because the list rebinds after the sign-in and the earlier
        // view may no longer show position 0.
        View signed = tasks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, signed.findViewById(R.id.tv_ide_old).getVisibility());
        tap(signed.findViewById(R.id.tv_ide), "今天已经签到过了");
        // A single points entry of 5 means the refused second sign-in credited nothing.
        assertEquals(5, member().getJSONArray("points").getJSONObject(0).getIntValue("money"));
        assertEquals(1, member().getJSONArray("points").size());

        // ll_log switches the same RecyclerView to the earned records: one row, the sign-in, shown
        // as +5.
        main.findViewById(R.id.ll_log).performClick();
        await(() -> tasks.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View record = tasks.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(text(record.findViewById(R.id.tv_value)).startsWith("每日签到"));
        assertEquals("+5", text(record.findViewById(R.id.tv_key)));
        // ll_hua switches to the other record list, which has no rows for this member.
        main.findViewById(R.id.ll_hua).performClick();
        await(() -> tasks.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theDaysFirstShareEarnsTheShareTasksPoints() {
        login("acc-share");
        // Index 2 opens straight onto the task list, so no tab tap is needed.
        MainActivity main = main(2);
        RecyclerView tasks = main.findViewById(R.id.crv_recycler_view);
        await(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 1 is the share task; its share button records sharedOn on the member and
        // credits 10 points.
        tasks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_share).performClick();
        await(() -> member().containsKey("sharedOn"));
        assertEquals(10, member().getJSONArray("points").getJSONObject(0).getIntValue("money"));
        // A second share that day (from the 分享赚积分 dialog) earns nothing.
        View share = dialog().findViewById(R.id.iv_share_haoyou);
        tap(share, "今天已经分享过了");
        // Still one entry: the second share added no points.
        assertEquals(1, member().getJSONArray("points").size());
    }

    @Test
    public void aGuestRegistersAsANewMemberWithTheCodeSentToItsNumber() {
        // With the login cleared the test acts as a guest, so registering creates and signs in a
        // brand-new member.
        AppConfig.getInstance().clearLoginInfo();
        RegUserActivity reg = launch(RegUserActivity.class);
        // A province without cities is the pick itself.
        reg.findViewById(R.id.et_area).performClick();
        pick(R.id.lv_province, "上海");
        // The area id is set asynchronously after the pick, so the test waits for it before
        // filling the form.
        await(() -> "2".equals(text(reg, R.id.tv_areaid)));
        fill(reg, "孙七", "13700003333");
        set(reg, R.id.et_code, "x" + server.codes.get("13700003333"));
        // One extra leading character makes the code wrong; the form stays open, and the correct
        // code is typed next.
        tap(reg.findViewById(R.id.tv_login), "验证码错误");
        set(reg, R.id.et_code, server.codes.get("13700003333"));
        reg.findViewById(R.id.tv_login).performClick();
        await(reg::isFinishing);
        // A guest's registration ends signed in as the new member, whose area is the province
        // alone.
        assertTrue(AppConfig.getInstance().isLogin());
        assertEquals("13700003333", member().getString("mobile"));
        assertEquals("上海", member().getString("areaname"));
    }
}
