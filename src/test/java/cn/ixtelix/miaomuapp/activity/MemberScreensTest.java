/*
 * Robolectric tests that drive the member screens through their real views and check both what
 * each screen shows and what lands in the records read back through member() and the shared server
 * object (its uploads, codes, reports, tokens and seed). Most tests follow the same pattern. They
 * log in under their own id where a member is needed, open the activity through its forward
 * method, and wait on the main looper until asynchronous loads have filled the views. Some steps
 * depend on earlier ones: the avatar picker's result must be delivered before saving, the visitor
 * history is built up by logging in as each visitor in turn, and a token is revoked only after the
 * list has loaded.
 */
package cn.ixtelix.miaomuapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.ixtelix.miaomuapp.AppTest;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.net.MemberHttp;

import com.alibaba.fastjson.JSONObject;
import com.donkingliang.imageselector.utils.ImageSelector;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;


public class MemberScreensTest extends AppTest {

    @Test
    public void userInfoShowsTheDetailsSavesThemWithANewAvatarAndOpensPhoneAndCertification() throws Exception {
        login("wx-info");
        // The mobile number is set on the member record before the screen opens, so tv_mobile can
        // only show it by loading it from the server.
        member().put("mobile", "13800000001");
        UserInfoActivity a = open(() -> UserInfoActivity.forward(host()), UserInfoActivity.class);
        await(() -> text(a, R.id.tv_mobile).equals("13800000001"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_auth).getVisibility());

        set(a, R.id.et_doc, "专营红叶石楠");
        // tv_modify shows a confirm dialog, and its positive button starts the image picker for a
        // result, which the next lines answer.
        a.findViewById(R.id.tv_modify).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling flushes the dialog click, so the picker launch is recorded before
        // getNextStartedActivityForResult reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File picture = new File(a.getFilesDir(), "avatar.png");
        // Three known bytes are written so that the final assertion can compare the uploaded
        // content byte for byte.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The result is delivered against the exact intent the activity started, so it matches the
        // activity's request.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                ImageSelector.SELECT_RESULT, new ArrayList<>(Arrays.asList(picture.getPath()))));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a); // back from the picker
        quiet();
        // The doc text typed before opening the picker must survive the round trip through the
        // picker and the resume.
        assertEquals("专营红叶石楠", text(a, R.id.et_doc));

        // These two links are checked only for which activity they start.
        open(() -> a.findViewById(R.id.tv_modify_mobile).performClick(), ModifyMobileActivity.class);
        open(() -> a.findViewById(R.id.tv_auth).performClick(), AuthActivity.class);

        set(a, R.id.et_email, "li@example.com");
        set(a, R.id.et_pingzhong, "红叶石楠");
        // Saving finishes the screen and writes email, pingzhong and the new avatar URL into the
        // member record.
        tap(a.findViewById(R.id.ll_save), "保存成功");
        assertTrue(a.isFinishing());
        assertEquals("li@example.com", member().getString("email"));
        assertEquals("红叶石楠", member().getString("pingzhong"));
        String avatar = member().getString("avatar");
        // The last path segment of the avatar URL is the key under which the upload was stored;
        // for example, a URL ending in "/a.png" is looked up as "a.png".
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, server.uploads.get(avatar.substring(avatar.lastIndexOf('/') + 1))));
    }

    @Test
    public void modifyMobileAsksTheServerCountsDownAndChecksTheCode() {
        login("wx-mobile");
        ModifyMobileActivity a = open(() -> ModifyMobileActivity.forward(host()), ModifyMobileActivity.class);
        // With the phone field empty, the send button only prompts and starts no countdown.
        tap(a.findViewById(R.id.tv_send), "请输入手机号");
        set(a, R.id.et_phone, "13900000002");
        a.findViewById(R.id.tv_send).performClick();
        // A successful send labels the button with 60 seconds and disables it until the countdown
        // ends.
        await(() -> text(a, R.id.tv_send).equals("60秒"));
        assertFalse(a.findViewById(R.id.tv_send).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", text(a, R.id.tv_send));
        // One second plus sixty more makes 61 seconds in total, which is past the end of the
        // count, so the label returns to its initial text and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(a, R.id.tv_send));
        assertTrue(a.findViewById(R.id.tv_send).isEnabled());

        tap(a.findViewById(R.id.tv_login), "请输入验证码");
        // This is the code the server issued for this phone; appending "0" yields a code that
        // cannot match.
        String code = server.codes.get("13900000002");
        set(a, R.id.et_code, code + "0");
        tap(a.findViewById(R.id.tv_login), "验证码错误");
        set(a, R.id.et_code, code);
        tap(a.findViewById(R.id.tv_login), "修改成功");
        assertTrue(a.isFinishing());
        assertEquals("13900000002", member().getString("mobile"));
    }

    @Test
    public void settingsClearTheCacheOpenThePagesGateTheAccountPageAndLogOut() throws Exception {
        // 2048 bytes in the cache directory are shown as 2048 / 1024 = 2.00KB.
        Files.write(new File(app().getCacheDir(), "old").toPath(), new byte[2048]);
        SettingActivity a = open(() -> SettingActivity.forward(host()), SettingActivity.class);
        assertEquals("2.00KB", text(a, R.id.tv_cache));
        tap(a.findViewById(R.id.ll_clear), "清理成功～");
        assertEquals("0B", text(a, R.id.tv_cache));

        // No one is logged in yet, so the account row only prompts and the settings screen stays
        // on top.
        tap(a.findViewById(R.id.rl_account), "请先登录");
        assertTrue(settle() instanceof SettingActivity);
        a.findViewById(R.id.rl_about).performClick();
        // The about row opens a web page whose address travels in the "url" extra.
        assertEquals("https://api.shop.example/h5/about/index", settle().getIntent().getStringExtra("url"));

        login("wx-setting");
        a.findViewById(R.id.rl_account).performClick();
        // Once logged in, the account row opens the account web page instead of prompting; the
        // test awaits it because the address is set asynchronously.
        await(() -> settle().getIntent().getStringExtra("url").endsWith("/h5/account/index"));
        // A fresh settings screen is opened so that it is built in the logged-in state, with the
        // logout button present.
        SettingActivity b = open(() -> SettingActivity.forward(host()), SettingActivity.class);
        tap(b.findViewById(R.id.btn_logout), "退出成功!");
        assertEquals(View.GONE, b.findViewById(R.id.btn_logout).getVisibility());
        assertFalse(AppConfig.getInstance().isLogin());
        // After logout, position 3 of the main screen is opened, and its company row reports that
        // there is no shop.
        MainActivity main = open(() -> MainActivity.forwardPosition(host(), 3), MainActivity.class);
        main.findViewById(R.id.ll_company).performClick();
        settle();
        expectToast("店铺不存在~");
    }

    @Test
    public void customerServiceShowsThePhoneAndWeChatToCallAndCopy() {
        CustomerActivity a = open(() -> CustomerActivity.forward(host()), CustomerActivity.class);
        // The phone number comes from the server, so the test waits for it before tapping
        // anything.
        await(() -> text(a, R.id.tv_mobile).equals("4008001234"));
        tap(a.findViewById(R.id.tv_copy), "复制成功");
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the WeChat id, not the phone number, on the clipboard.
        assertEquals("lvlin-kefu", cm.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.tv_call).performClick();
        assertEquals("tel:4008001234", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void reportOtherNeedsANote() {
        // The second and third arguments end up as itemid "7" and type "0" in the stored report.
        ReportActivity a = open(() -> ReportActivity.forward(host(), 7, 0), ReportActivity.class);
        // rb_4 is the choice stored as pid "3" with pname 其他, and it is the one that demands a
        // note.
        a.findViewById(R.id.rb_4).performClick();
        // The count is taken beforehand so that getJSONObject(before) reads the report this test
        // adds, whatever earlier tests stored.
        int before = server.reports.size();
        tap(a.findViewById(R.id.ll_submit), "请输入举报原因~");
        set(a, R.id.et_note, "图片与实物不符");
        tap(a.findViewById(R.id.ll_submit), "举报成功，我们会尽快核实");
        assertTrue(a.isFinishing());
        JSONObject report = server.reports.getJSONObject(before);
        // The note is sent under the key "node".
        assertEquals(Arrays.asList("0", "7", "3", "其他", "图片与实物不符"), Arrays.asList(report.getString("type"),
                report.getString("itemid"), report.getString("pid"), report.getString("pname"), report.getString("node")));
    }

    @Test
    public void whoViewedMePagesThroughTheVisitors() {
        login("wx-owner");
        JSONObject me = member();
        me.put("groupId", 7); // "user/history" is a right of the paid group (seed.json)
        HistoryActivity a = open(() -> HistoryActivity.forward(host()), HistoryActivity.class);
        CommonRefreshView view = a.findViewById(R.id.rv_list_data);
        RecyclerView list = a.findViewById(R.id.crv_recycler_view);
        // With no visits recorded yet, the list shows its empty view.
        await(() -> a.findViewById(R.id.crv_empty_container).getVisibility() == View.VISIBLE);

        // Visitors open the member's page (company/detail, as CompanyActivity asks for it); 访客3
        // comes back, and the member's own look is not recorded.
        int uid = me.getIntValue("uid");
        // There are 13 visits: visitors 1 to 11, visitor 3 again, and finally the owner (0). This
        // leaves 11 distinct rows, with 访客3 newest because of its second visit.
        for (int i : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 3, 0}) {
            login(i == 0 ? "wx-owner" : "wx-visitor-" + i);
            member().put("nickname", "访客" + i);
            // Each visit calls the shop endpoint for the owner's uid while logged in as that
            // visitor.
            reply(cb -> MemberHttp.shop(uid, "new", cb));
        }
        view.initData();
        // The first page holds 10 of the 11 visitors.
        await(() -> list.getAdapter().getItemCount() == 10);
        // The short idle lets the RecyclerView lay out, so findViewHolderForAdapterPosition
        // returns a holder rather than null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("访客3", text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)));
        // Scrolling far past the end loads the next page, which adds the 11th visitor.
        list.scrollBy(0, 10_000);
        await(() -> list.getAdapter().getItemCount() == 11);

        // A page the server refuses (the login has ended) keeps the rows shown.
        server.tokens.remove(AppConfig.getInstance().getUserToken());
        // The reload runs with a revoked token: it ends the login but leaves all 11 rows in place.
        view.initData();
        await(() -> !AppConfig.getInstance().isLogin());
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void newsListsTheArticlesAndOpensOneWithItsBody() {
        NewsActivity a = open(() -> NewsActivity.forward(host()), NewsActivity.class);
        RecyclerView list = a.findViewById(R.id.crv_recycler_view);
        // The seed holds three news articles.
        await(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("苗圃冬季防寒措施", text(row.findViewById(R.id.item_tv_title)));
        // The hit count is read before the article opens, so the detail screen is expected to show
        // one more than this.
        int hits = server.seed.getJSONArray("news").getJSONObject(0).getIntValue("hits");
        ArticleShowActivity article = open(() -> row.findViewById(R.id.item_tv_title).performClick(), ArticleShowActivity.class);
        await(() -> text(article, R.id.tv_title).equals("苗圃冬季防寒措施"));
        assertEquals("点击:" + (hits + 1), text(article, R.id.tv_click));
        // The article body is rendered as a single child of ll_detail.
        assertEquals(1, ((ViewGroup) article.findViewById(R.id.ll_detail)).getChildCount());

        // An article that is not there: its screen shows why and closes.
        ArticleShowActivity.forward(article, "99");
        // Opening id 99 from the article itself leaves that article on top once the missing
        // article's screen closes with its toast.
        await(() -> settle() == article && "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void footprintAndAccountOpenWithTheirTitles() {
        login("wx-foot");
        // These two screens are checked only for the titles they show once opened.
        assertEquals("我的足迹", text(open(() -> FootprintActivity.forward(host(), 0), FootprintActivity.class), R.id.titleView));
        assertEquals("注销帐号", text(open(() -> AccountActivity.forward(host()), AccountActivity.class), R.id.titleView));
    }
}
