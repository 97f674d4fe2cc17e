/*
 * Tests the buy-request market: publishing requests and deleting them from the member's own list,
 * the buy tab with today's count, keyword search with paging and an area filter, the request
 * detail with its daily call limit, the home tab's banners and news, and search history and hot
 * words. Requests come from the seller and buy helpers, and results are checked against the
 * server's buys and searches. The helpers keep the UI steps short: list finds the RecyclerView
 * inside a refresh view, rows waits for a row count and forces a layout so view holders exist, row
 * reads one text from a row, and sendForm opens MeSendBuyActivity and fills in the title and body.
 */
package cn.ixtelix.miaomuapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.AppTest;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.common.WebViewActivity;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;

import com.alibaba.fastjson.JSONObject;
import com.kelin.banner.view.BannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class MarketTest extends AppTest {

    private static RecyclerView list(View refresh) {
        return refresh.findViewById(R.id.crv_recycler_view);
    }

    private static String row(RecyclerView list, int i, int id) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // rows must run before this.
        return text(list.findViewHolderForAdapterPosition(i).itemView.findViewById(id));
    }

    private static void rows(RecyclerView list, int n) {
        await(() -> list.getAdapter().getItemCount() == n);
        // An unspecified measure followed by a layout in a 1000 by 10000 frame lets the rows the
        // tests read all get holders without scrolling.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
    }

    private MeSendBuyActivity sendForm(String title, String body) {
        // forward is called from whatever activity is on top, and the form is returned once it
        // opens.
        MeSendBuyActivity a = open(() -> MeSendBuyActivity.forward(top()), MeSendBuyActivity.class);
        set(a, R.id.tv_name, title);
        set(a, R.id.et_des, body);
        return a;
    }

    @Test
    public void aRequestPublishedFromTheChooserIsListedUnderMyRequestsAndDeletedThere() {
        seller("wx-buy-send", "钱进", "13712340001", 11, null);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // btn_buy in the chooser opens the request form.
        dialog().findViewById(R.id.btn_buy).performClick();
        await(() -> settle() instanceof MeSendBuyActivity);
        MeSendBuyActivity a = sendForm("求购紫薇 地径6公分", "丛生紫薇30棵");
        tap(a.findViewById(R.id.ll_send), "发布成功");
        // Publishing moves the app on to MyBuyActivity by itself, so open is given an empty
        // action.
        MyBuyActivity my = open(() -> { }, MyBuyActivity.class);
        JSONObject b = server.buys.getJSONObject(server.buys.size() - 1);
        // The area, status and uid are joined into one string so that a single assertion shows all
        // three: 江苏, status 3, and the member's uid.
        assertEquals("江苏 3 " + member().getString("uid"), b.getString("area") + " " + b.get("status") + " " + b.get("userid"));

        buy("求购海桐球");
        quiet(); // the screen opens on the other tab (status 2): its page is in first
        // tab1 lists the member's two requests; the form's request, added before the buy helper's,
        // is at row 1.
        my.findViewById(R.id.tv_mybuy_tab1).performClick();
        RecyclerView rv = list(my.findViewById(R.id.rv_list_data));
        rows(rv, 2);
        assertEquals("丛生紫薇30棵", row(rv, 1, R.id.item_search_tv_content));
        // Two deletes on their way at once each remove their own row.
        View first = rv.findViewHolderForAdapterPosition(0).itemView, second = rv.findViewHolderForAdapterPosition(1).itemView;
        for (View r : new View[]{first, second}) {
            r.findViewById(R.id.item_search_tv_delete).performClick();
            ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        await(() -> rv.getAdapter().getItemCount() == 0);
        // The form's request is gone from server.buys as well as from the list.
        assertFalse(server.buys.contains(b));
    }

    @Test
    public void publishingNeedsCertificationAndATitleAndAContactInTheTextWaitsForReview() {
        login("wx-buy-review");
        // An uncertified member who opens the request form is sent to AuthActivity instead.
        MeSendBuyActivity.forward(launch(Activity.class));
        await(() -> settle() instanceof AuthActivity);
        certify("孙立", null);
        MeSendBuyActivity a = sendForm("", "要100棵");
        // An empty title is refused before anything is sent.
        tap(a.findViewById(R.id.ll_send), "请填写求购标题");
        set(a, R.id.tv_name, "求购银杏");
        set(a, R.id.et_des, "胸径15公分，电话13811112222");
        // A phone number in the text holds the request for review instead of publishing it.
        tap(a.findViewById(R.id.ll_send), "已提交，含联系方式或链接的求购审核后发布");
        MyBuyActivity my = open(() -> { }, MyBuyActivity.class);
        // The held request still appears in the member's own list.
        rows(list(my.findViewById(R.id.rv_list_data)), 1);

        // Waiting: shown to its poster only.
        String itemid = server.buys.getJSONObject(server.buys.size() - 1).getString("itemid");
        BuyShowActivity mine = open(() -> BuyShowActivity.forward(top(), Integer.parseInt(itemid)), BuyShowActivity.class);
        // Its poster can open the held request and see it.
        await(() -> text(mine, R.id.tv_title).equals("求购银杏"));
        AppConfig.getInstance().clearLoginInfo();
        // The toast history is reset, so only the reply to the guest's visit can match.
        ShadowToast.reset();
        BuyShowActivity.forward(mine, Integer.parseInt(itemid));
        // Opened by a guest, the same request shows a toast and no new screen replaces the current
        // one.
        await(() -> settle() == mine && "求购信息不存在或正在审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theBuyTabListsAndCountsRequestsAndItsSearchFindsThemByKeywordPageByPage() {
        seller("wx-buy-tab", "李强", "13712340002", 1502, null);
        buy("求购国槐 胸径10公分");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tab_buy).performClick();
        View tab = main.findViewById(R.id.replaced);
        RecyclerView rv = list(tab.findViewById(R.id.refreshView));
        await(() -> rv.getAdapter().getItemCount() > 0);
        // The test waits for any rows, then lays out however many arrived.
        rows(rv, rv.getAdapter().getItemCount());
        assertEquals("求购国槐 胸径10公分", row(rv, 0, R.id.tv_title));
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) {
            // Times are compared as strings; each row's time must sort no earlier than the row
            // below it.
            assertTrue(row(rv, i - 1, R.id.tv_time).compareTo(row(rv, i, R.id.tv_time)) >= 0);
        }
        String today = LocalDate.now().toString();
        // Today's count is recomputed from server.buys as the requests with status 3 whose addtime
        // starts with today's ISO date.
        long count = server.buys.stream().filter(o -> ((JSONObject) o).getIntValue("status") == 3
                && ((JSONObject) o).getString("addtime").startsWith(today)).count();
        await(() -> text(tab.findViewById(R.id.tv_today_num)).equals(String.valueOf(count)));

        // Eleven current requests plus one expired one run past a single page for 榉树.
        for (int i = 0; i < 11; i++) {
            buy("求购榉树 " + i);
        }
        buy("求购榉树 很久以前").put("addtime", "2020-01-01 08:00"); // time passes (on the stand-in's record): expired
        SearchActivity search = open(() -> tab.findViewById(R.id.ll_sousuo).performClick(), SearchActivity.class);
        set(search, R.id.search_et_input, "榉树");
        BuySearchActivity found = open(() -> search.findViewById(R.id.search_btn_submit).performClick(), BuySearchActivity.class);
        RecyclerView res = list(found.findViewById(R.id.refreshView));
        // The first page holds 10 rows, with the newest, number 10, at the top.
        rows(res, 10);
        assertEquals("求购榉树 10", row(res, 0, R.id.tv_title));
        ((CommonRefreshView) found.findViewById(R.id.refreshView)).loadMore();
        rows(res, 11); // the expired one is not listed
        // The server's last logged search carries the keyword.
        JSONObject q = server.searches.getJSONObject(server.searches.size() - 1);
        assertEquals("榉树", q.getString("keyword"));
    }

    @Test
    public void theAreaFilterKeepsTheRequestsOfThatArea() {
        seller("wx-nz-js", "周文", "13712340003", 1102, null);
        buy("求购女贞 江苏");
        seller("wx-nz-zj", "吴文", "13712340004", 1201, null);
        buy("求购女贞 浙江");
        // Two sellers in different areas ask for the same plant, and the search is opened with the
        // arguments 11, 0 and 江苏.
        BuySearchActivity a = open(() -> BuySearchActivity.forward(launch(Activity.class), "女贞", 11, 0, "江苏"), BuySearchActivity.class);
        RecyclerView rv = list(a.findViewById(R.id.refreshView));
        // Only the 江苏 request comes back.
        rows(rv, 1);
        assertEquals("求购女贞 江苏", row(rv, 0, R.id.tv_title));
    }

    @Test
    public void theDetailShowsTheBuyerWhoMayBeCalledAsOftenAsTheGroupAllowsADay() {
        seller("wx-buy-haitong", "周老板", "13600001111", 1501, null);
        int itemid = buy("求购海桐球").getIntValue("itemid");
        // The request is opened as a guest, so the contact is shown but calling asks for a login.
        AppConfig.getInstance().clearLoginInfo();
        BuyShowActivity a = open(() -> BuyShowActivity.forward(launch(Activity.class), itemid), BuyShowActivity.class);
        await(() -> text(a, R.id.tv_mobile).equals("13600001111"));
        assertEquals("周老板", text(a, R.id.tv_nickNames));
        // A new request is valid for 30 days from today.
        assertEquals(LocalDate.now().plusDays(30).toString(), text(a, R.id.tv_validity));
        View call = a.findViewById(R.id.ll_callPhone);
        tap(call, "请先登录");

        login("wx-buy-call");
        for (int i = 0; i < 3; i++) {
            call.performClick();
            // peek waits without consuming the intent, then get takes it, so each round checks its
            // own call.
            await(() -> shadowOf(app()).peekNextStartedActivity() != null);
            assertEquals("tel:13600001111", shadowOf(app()).getNextStartedActivity().getDataString());
        }
        // buyCalls.n counts today's calls.
        await(() -> member().getJSONObject("buyCalls").getIntValue("n") == 3);
        tap(call, "今日3次拨打机会已用完，升级会员可拨打更多");
        // The fourth call is refused and starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // The upgrade link opens the plan it names, the paid one.
        UserUpgradeActivity up = open(a.findViewById(R.id.iv_upgrade)::performClick, UserUpgradeActivity.class);
        // The upgrade link opens the plan priced 298 for 365 days.
        await(() -> "298元/365天".equals(text(up, R.id.tv_money)));
        up.finish();
        settle();

        int paid = server.seed.getJSONArray("groups").stream().mapToInt(g -> ((JSONObject) g).getIntValue("price") > 0
                ? ((JSONObject) g).getIntValue("id") : 0).max().getAsInt();
        // A lapsed paid group gets no more than the free allowance, so the fourth call is still
        // refused.
        member().fluentPut("groupId", paid).put("groupExpire", LocalDate.now().minusDays(1).toString());
        tap(call, "今日3次拨打机会已用完，升级会员可拨打更多");
        // Once current, the paid group allows a fourth call, which brings n to 4.
        member().put("groupExpire", LocalDate.now().plusDays(9).toString());
        call.performClick();
        await(() -> member().getJSONObject("buyCalls").getIntValue("n") == 4);
        // Moving the counter's day to yesterday and going back to group 1 shows that the first
        // call of a new day resets n to 1.
        member().getJSONObject("buyCalls").put("day", LocalDate.now().minusDays(1).toString());
        member().put("groupId", 1);
        call.performClick();
        await(() -> member().getJSONObject("buyCalls").getIntValue("n") == 1);
    }

    @Test
    public void theHomeTabShowsTheBannersAndTheLatestNewsAndOpensTheNews() {
        MainActivity main = launch(MainActivity.class);
        BannerView banner = main.findViewById(R.id.bv_banner);
        await(() -> banner.getAdapter() != null);
        // There are two banner pages.
        assertEquals(2, banner.getAdapter().getCount());
        // instantiateItem on a detached FrameLayout builds page 0 so that it can be clicked
        // without laying out the banner.
        View page = (View) banner.getAdapter().instantiateItem(new FrameLayout(main), 0);
        WebViewActivity web = open(page::performClick, WebViewActivity.class);
        // The banner's link reaches WebViewActivity in the url extra.
        assertEquals("https://www.example.com/zt/spring-planting", web.getIntent().getStringExtra("url"));
        TextView news = main.findViewById(R.id.looperview);
        // The news ticker shows the latest item's title first.
        await(() -> news.getText().toString().startsWith("苗圃冬季防寒措施"));
        open(() -> main.findViewById(R.id.menu_news).performClick(), NewsActivity.class);
    }

    @Test
    public void searchShowsTheMembersLastWordsAndTheMostSearched() {
        // Searches from another device with no uid feed only the hot list: 白蜡 three times and 五角枫
        // twice.
        for (String k : new String[]{"白蜡", "白蜡", "白蜡", "五角枫", "五角枫"}) {
            server.searches.add(new JSONObject().fluentPut("uuid", "other").fluentPut("uid", "").fluentPut("keyword", k));
        }
        login("wx-search");
        SearchActivity a = open(() -> SearchActivity.forward(launch(Activity.class), 1, 0, "全国"), SearchActivity.class);
        set(a, R.id.search_et_input, "  ");
        // Input that is only whitespace is refused.
        tap(a.findViewById(R.id.search_btn_submit), "请输入搜索内容");
        set(a, R.id.search_et_input, "五角枫");
        // A real search opens the results and is logged for this member.
        open(() -> a.findViewById(R.id.search_btn_submit).performClick(), BuySearchActivity.class);

        SearchActivity again = open(() -> SearchActivity.forward(top(), 1, 0, "全国"), SearchActivity.class);
        GridView history = again.findViewById(R.id.gv_history);
        GridView hot = again.findViewById(R.id.gv_hot);
        await(() -> history.getAdapter() != null && hot.getAdapter() != null);
        // The history holds only this member's one word.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("五角枫", history.getAdapter().getItem(0).toString());
        // With this member's search, 五角枫 ties 白蜡 at three, and the expected order puts 五角枫 first.
        assertEquals("五角枫 白蜡", hot.getAdapter().getItem(0) + " " + hot.getAdapter().getItem(1));
        AppConfig.getInstance().clearLoginInfo();
        SearchActivity guest = open(() -> SearchActivity.forward(top(), 1, 0, "全国"), SearchActivity.class);
        await(() -> ((GridView) guest.findViewById(R.id.gv_hot)).getAdapter() != null);
        // As a guest the history section is hidden, while the hot words still load.
        assertEquals(View.GONE, guest.findViewById(R.id.ll_history).getVisibility());
    }
}
