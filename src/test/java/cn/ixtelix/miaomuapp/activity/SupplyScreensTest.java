/*
 * UI tests for the supply side: publishing a listing, managing and editing one's own listings,
 * browsing and favouriting, the home page ranking, company shops and the spec editor. Each test
 * creates sellers and listings through helpers, opens a screen, and checks the rendered rows
 * against the records held by the server object. Two local helpers are used throughout, and the
 * order between them matters: list waits until a refresh view's RecyclerView has enough rows, and
 * only then does row idle and fetch a laid-out row. Several tests mutate a listing's record
 * (edittime, price, click count) and then check that the screen and the stored record agree.
 */
package cn.ixtelix.miaomuapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.AppTest;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.PhotoDialog;

import com.alibaba.fastjson.JSONObject;
import com.donkingliang.imageselector.utils.ImageSelector;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class SupplyScreensTest extends AppTest {

    /**
     * The 100 ms idle lets the RecyclerView lay out its children; without it
     * findViewHolderForAdapterPosition can return null for a row that is in the adapter.
     */
    private static View row(RecyclerView list, int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * This finds the RecyclerView inside a refresh view and waits until an adapter is set and
     * holds at least the given number of rows. The null check is needed because the adapter may
     * not exist before the first load.
     */
    private static RecyclerView list(View refreshView, int rows) {
        RecyclerView list = refreshView.findViewById(R.id.crv_recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        return list;
    }

    @Test
    public void publishingPicksAVarietyUploadsAPictureTakesTheSpecAndListsTheSupply() throws Exception {
        login("wx-publish");
        // The member is certified before publishing; the form test further down does the same
        // before opening the form.
        certify("周建", null);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.btn_start).performClick();
        // Idling lets the publish dialog show, so dialog() can find its supply button.
        shadowOf(Looper.getMainLooper()).idle();
        SortActivity sort = open(() -> dialog().findViewById(R.id.btn_gong).performClick(), SortActivity.class);
        AdapterView<?> hot = sort.findViewById(R.id.gv_hot);
        await(() -> hot.getAdapter() != null);
        // The first hot variety in the grid comes from the seed data.
        assertEquals("银杏", text(hot.getAdapter().getView(0, null, hot)));
        set(sort, R.id.alertDialog_et, "石楠");
        AdapterView<?> found = sort.findViewById(R.id.lv_sorts);
        // The clock is moved on 500 ms after typing, and only then is the filtered list awaited;
        // it must contain exactly one match for 石楠.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        MeSendSupplyActivity form = open(() -> found.performItemClick(null, 0, 0), MeSendSupplyActivity.class);
        await(() -> text(form.findViewById(R.id.tv_hint)).equals("添加图片（最多6张）"));

        form.findViewById(R.id.ll_first_image).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<String> six = new ArrayList<>();
        // Six decodable 40×30 PNG files are created, which is the form's maximum, so that the
        // picture list fills up.
        for (int i = 0; i < 6; i++) {
            File picture = new File(form.getFilesDir(), "seedling" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            six.add(picture.getPath());
        }
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, six));
        RecyclerView pictures = form.findViewById(R.id.rv_images);
        await(() -> pictures.getAdapter().getItemCount() == 6); // full: no add tile
        row(pictures, 5).findViewById(R.id.iv_thum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoDialog viewer = (PhotoDialog) form.getSupportFragmentManager().findFragmentByTag("");
        // The viewer opened from the last thumbnail receives all six paths, not just the one that
        // was clicked.
        assertEquals(6, viewer.getArguments().getStringArrayList("imageData").size());
        viewer.dismiss();

        AttrActivity spec = open(() -> form.findViewById(R.id.tv_guige).performClick(), AttrActivity.class);
        set(spec, R.id.ed_guanmu_height_value_1, ".");
        tap(spec.findViewById(R.id.ll_send), "请输入数字");
        set(spec, R.id.ed_guanmu_height_value_1, "120");
        set(spec, R.id.ed_guanmu_height_value_2, "");
        spec.findViewById(R.id.ll_send).performClick();
        // A valid spec closes the editor and returns to the form.
        assertEquals(form, settle());
        assertEquals("杆径:地径(0.1米量),高度:120-120,", text(form.findViewById(R.id.tv_guige)));
        set(form, R.id.tv_price, "380");
        set(form, R.id.et_num, "200");
        // Publishing shows the success toast and then opens the user's own supply list, where the
        // new row appears.
        MySupplyActivity mine = open(() -> tap(form.findViewById(R.id.tv_publish), "发布成功"), MySupplyActivity.class);
        assertEquals("红叶石楠", text(row(list(mine.findViewById(R.id.rv_list_data), 1), 0).findViewById(R.id.tv_name)));
        JSONObject stored = server.supplies.getJSONObject(server.supplies.size() - 1);
        // This checks the values together with their JSON types: price is stored as the string
        // "380", while num is the integer 200.
        assertEquals(Arrays.asList(3, 3, "380", 200), Arrays.asList(stored.get("status"), stored.get("sid"), stored.get("price"), stored.get("num")));
        String url = stored.getString("thumb");
        // The thumbnail is an https URL whose last segment names a stored upload.
        assertTrue(url.startsWith("https://") && server.uploads.containsKey(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void mySuppliesListByStatusRefreshOneOrTheTickedOnesAndEditAndDelete() {
        seller("wx-mine", "吴刚", "13912340003", 1103, null);
        // Time passes (on the stand-in's record): it was published long ago.
        JSONObject shown = supply("香樟", 1, "").fluentPut("edittime", "2020-01-01 08:00");
        supply("榉树", 1, "电话13800001111"); // a number in the text: waits for review
        MySupplyActivity mine = open(() -> MySupplyActivity.forward(host()), MySupplyActivity.class);
        RecyclerView list = list(mine.findViewById(R.id.rv_list_data), 1);
        // The two tabs list by status: tab2 shows the listing held for review and tab1 shows the
        // one already shown.
        mine.findViewById(R.id.tv_mybuy_tab2).performClick();
        await(() -> text(row(list, 0).findViewById(R.id.tv_name)).equals("榉树"));
        mine.findViewById(R.id.tv_mybuy_tab1).performClick();
        await(() -> text(row(list, 0).findViewById(R.id.tv_name)).equals("香樟"));

        // Toasts are reset so that the awaited toast can only come from this refresh.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.tv_referer).performClick();
        await(() -> ("刷新于:" + shown.getString("edittime")).equals(ShadowToast.getTextOfLatestToast()));
        // The single refresh writes a newer edittime, and the toast shows that newer value.
        assertTrue(shown.getString("edittime").compareTo("2020-01-01 08:00") > 0);
        // The record is set back again so that the bulk refresh below has a change to prove.
        shown.put("edittime", "2020-01-01 08:00");
        MeRefreshActivity refresh = open(() -> mine.findViewById(R.id.iv_refresh).performClick(), MeRefreshActivity.class);
        RecyclerView ticked = list(refresh.findViewById(R.id.rv_list_data), 1);
        // iv_not_all is clicked before iv_rush; afterwards the row must show the refreshed
        // edittime.
        refresh.findViewById(R.id.iv_not_all).performClick();
        tap(refresh.findViewById(R.id.iv_rush), "一键刷新成功～");
        assertEquals("上次刷新时间:" + shown.getString("edittime"), text(row(ticked, 0).findViewById(R.id.tv_edittime)));
        assertTrue(shown.getString("edittime").compareTo("2020-01-01 08:00") > 0);
        // Closing the refresh screen must return to the list.
        refresh.finish();
        assertEquals(mine, settle());

        MeEditSupplyActivity edit = open(() -> row(list, 0).findViewById(R.id.iv_edit).performClick(), MeEditSupplyActivity.class);
        set(edit, R.id.tv_price, "420");
        tap(edit.findViewById(R.id.tv_save), "修改成功");
        assertEquals(mine, settle());
        // The saved price appears both in the list row and in the stored record.
        assertEquals("420", text(row(list, 0).findViewById(R.id.tv_price)));
        assertEquals("420", shown.getString("price"));

        // Two deletes on their way at once each remove their own row.
        supply("银杏", 1, "");
        // Clicking tab1 reloads the list so that the new 银杏 listing appears next to 香樟.
        mine.findViewById(R.id.tv_mybuy_tab1).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        // Both row views are taken before any delete, so the second click still targets its own
        // row after the first has been removed.
        View first = row(list, 0), second = row(list, 1);
        for (View r : Arrays.asList(first, second)) {
            r.findViewById(R.id.tv_delete).performClick();
            ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        await(() -> list.getAdapter().getItemCount() == 0);
        // The original listing's record is no longer among the server's supplies.
        assertFalse(server.supplies.contains(shown));
    }

    @Test
    public void browsingFindsASupplyWhoseDetailCountsTheViewCallsTheSellerAndKeepsAFavourite() {
        seller("wx-luzhong", "李红梅", "13812340002", 1502, null);
        JSONObject l = supply("造型罗汉松", 10, "");
        // The replace adds a 冠幅 entry with the value '-' in front of SPEC's closing bracket.
        l.put("attrjson", SPEC.replace("]", ",{key:'guanfu',name:'冠幅',value:'-',unit:'厘米',makeup:''}]"));
        supply("银杏", 1, "");
        // The click count is read before the detail opens; the detail screen should show it plus
        // one.
        int clicks = l.getIntValue("click");
        // Browsing starts logged out, so the first favourite tap only prompts.
        AppConfig.getInstance().clearLoginInfo();
        // The keyword search for 罗汉松 matches only the first listing, not the 银杏 one.
        SupplyActivity found = open(() -> SupplyActivity.forward(host(), "罗汉松", 0, "全国"), SupplyActivity.class);
        RecyclerView list = list(found.findViewById(R.id.refreshView), 1);
        open(() -> found.findViewById(R.id.ll_sousuo).performClick(), SearchActivity.class).finish();
        assertEquals(found, settle()); // the search closed with back: the filter stays
        // After the search screen closes, the list must still hold its single result.
        quiet();
        assertEquals(1, list.getAdapter().getItemCount());
        SupplyShowActivity show = open(() -> row(list, 0).performClick(), SupplyShowActivity.class);
        await(() -> text(show.findViewById(R.id.tv_name)).equals("造型罗汉松"));
        assertEquals((clicks + 1) + "人查看", text(show.findViewById(R.id.tv_views)));
        GridView spec = show.findViewById(R.id.gv_attr);
        assertEquals(1, spec.getAdapter().getCount()); // the 冠幅 left empty is not listed

        tap(show.findViewById(R.id.ll_shoucai), "请先登录");
        login("wx-browse");
        tap(show.findViewById(R.id.ll_shoucai), "收藏成功～");
        // A favourite is stored as the listing's itemid in the member's favs array.
        assertEquals(Arrays.asList(l.getIntValue("itemid")), member().getJSONArray("favs"));
        MyFavActivity favs = open(() -> MyFavActivity.forward(show), MyFavActivity.class);
        assertEquals("造型罗汉松", text(row(list(favs.findViewById(R.id.rv_list_data), 1), 0).findViewById(R.id.tv_title)));
        // A second tap on the same button removes the favourite again.
        tap(show.findViewById(R.id.ll_shoucai), "已取消收藏～");
        assertTrue(member().getJSONArray("favs").isEmpty());

        show.findViewById(R.id.ll_phone).performClick();
        // The call button dials the seller's number.
        assertEquals("tel:13812340002", shadowOf(app()).getNextStartedActivity().getDataString());
        ReportActivity report = open(() -> show.findViewById(R.id.ll_qubao).performClick(), ReportActivity.class);
        // Reporting passes the listing's id in the "itemId" extra.
        assertEquals(l.getIntValue("itemid"), report.getIntent().getIntExtra("itemId", 0));
    }

    @Test
    public void homeShowsTheMostViewedSuppliesTheLatestBuyRequestsAndTheLatestSupplies() {
        seller("wx-home", "郑强", "13912340004", 1502, null);
        JSONObject top = supply("石榴", 12, "");
        buy("求购石榴50棵");
        // Guests view it more often than any other listing has been viewed.
        int most = server.supplies.stream().mapToInt(o -> ((JSONObject) o).getIntValue("click")).max().getAsInt();
        // The views are made as a guest, since the login is cleared first.
        AppConfig.getInstance().clearLoginInfo();
        for (int i = 0; i <= most; i++) {
            reply(cb -> ConfigHttp.shopDetail(top.getIntValue("itemid"), cb));
        }
        MainActivity main = launch(MainActivity.class);
        RecyclerView recommended = main.findViewById(R.id.rv_recommend_supply);
        await(() -> recommended.getAdapter() != null);
        assertEquals("石榴", text(row(recommended, 0).findViewById(R.id.tv_title)));
        RecyclerView rows = main.findViewById(R.id.crv_data).findViewById(R.id.crv_recycler_view);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The home list opens on buy requests; ll_supply switches it to supplies, and the test
        // waits for a row's supply view to become visible.
        assertEquals("求购石榴50棵", text(row(rows, 0).findViewById(R.id.tv_buy_title)));
        main.findViewById(R.id.ll_supply).performClick();
        await(() -> row(rows, 0).findViewById(R.id.supply).getVisibility() == View.VISIBLE);
        SupplyShowActivity show = open(() -> row(rows, 0).performClick(), SupplyShowActivity.class);
        // The first supply row opens the detail of the listing that was viewed most.
        assertEquals(top.getIntValue("itemid"), show.getIntent().getIntExtra("itemId", 0));
    }

    @Test
    public void companyListOpensAShopThatCountsTheViewListsItsSuppliesAndIsFollowed() {
        seller("wx-lvyuan", "王立新", "13912340001", 1103, "宿迁绿源苗木有限公司");
        JSONObject owner = member();
        supply("银杏", 1, "");
        supply("红叶石楠", 3, "");
        // owner keeps referring to the seller's record after the login switches to the fan, so its
        // counters can be read later.
        int views = owner.getIntValue("shopViews");
        login("wx-fan");
        JSONObject fan = member();
        CompanyListActivity companies = open(() -> CompanyListActivity.forward(host()), CompanyListActivity.class);
        RecyclerView list = list(companies.findViewById(R.id.rv_list_data), 1);
        assertEquals("宿迁绿源苗木有限公司", text(row(list, 0).findViewById(R.id.tv_item_title)));
        CompanyActivity shop = open(() -> row(list, 0).findViewById(R.id.tv_item_detial).performClick(), CompanyActivity.class);
        await(() -> text(shop.findViewById(R.id.tv_dianpu)).equals("宿迁绿源苗木有限公司"));
        // The fan's visit adds one shop view and puts the fan's uid first in the owner's looks.
        assertEquals(String.valueOf(views + 1), text(shop.findViewById(R.id.tv_lishi)));
        assertEquals(fan.getString("uid"), owner.getJSONArray("looks").getJSONObject(0).getString("uid"));
        RecyclerView items = list(shop.findViewById(R.id.crv_list), 2);
        // Of the two listings, the one added later is listed first.
        assertEquals("红叶石楠", text(row(items, 0).findViewById(R.id.tv_name)));
        shop.findViewById(R.id.ll_about).performClick();
        // ll_about switches the list to a single row graded ★★.
        await(() -> items.getAdapter().getItemCount() == 1 && text(row(items, 0).findViewById(R.id.tv_grade)).equals("★★"));

        shop.findViewById(R.id.ll_guanzhu).performClick();
        await(() -> text(shop.findViewById(R.id.tv_guanzhu)).equals("1"));
        // Following stores the owner's uid in the fan's follows and raises the shown count to 1;
        // the second button brings it back to 0.
        assertEquals(Arrays.asList(owner.getString("uid")), fan.getJSONArray("follows"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shop.findViewById(R.id.ll_guanzhu1).performClick();
        await(() -> text(shop.findViewById(R.id.tv_guanzhu)).equals("0"));

        // The owner on his own page: no call to himself, and his view is not counted.
        login("wx-lvyuan");
        // When the owner views his own shop, the call button is shown but refuses to dial.
        CompanyActivity own = open(() -> CompanyActivity.forward(shop, owner.getIntValue("uid"), "new"), CompanyActivity.class);
        await(() -> own.findViewById(R.id.ll_phone).getVisibility() == View.VISIBLE);
        tap(own.findViewById(R.id.ll_phone), "您不能给自己拔打电话～");
        // The count stays at views + 1 because the owner's own visit is not added.
        assertEquals(views + 1, owner.getIntValue("shopViews"));
    }

    @Test
    public void theSpecEditorShowsTheStoredOptionAndRefusesARangeThatIsNoNumber() {
        String stored = "[{key:'ganjing',name:'杆径',value:'胸径(0.5米量)',unit:'公分',makeup:'3-5'},"
                + "{key:'height',name:'高度',value:'100-120',unit:'厘米',makeup:''}]";
        AttrEditActivity edit = open(() -> host().startActivity(new Intent(host(), AttrEditActivity.class)
                .putExtra("tid", 8).putExtra("data", stored)), AttrEditActivity.class); // 苏铁, as MeEditSupplyActivity opens it
        assertEquals("胸径(0.5米量)", text(edit, R.id.tv_sutie_gan));
        assertEquals("3", text(edit, R.id.ed_sutie_gan_value_1));
        set(edit, R.id.ed_sutie_gan_value_1, ".");
        tap(edit.findViewById(R.id.ll_send), "请输入数字");
        // A rejected range leaves the editor open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theFormShowsWhatTheListingStillNeeds() {
        login("wx-rules");
        certify("冯源", null);
        MeSendSupplyActivity form = open(() -> MeSendSupplyActivity.forward(host(), 1, "银杏"), MeSendSupplyActivity.class);
        // The form checks price first, then the spec once price and quantity are filled in.
        tap(form.findViewById(R.id.tv_publish), "请输入价格");
        set(form, R.id.tv_price, "90");
        set(form, R.id.et_num, "5");
        tap(form.findViewById(R.id.tv_publish), "请选择规格");
        assertFalse(form.isFinishing());
        // No supply record exists for this member, so neither rejected publish reached the server.
        assertTrue(server.supplies.stream().noneMatch(l -> member().getString("uid").equals(((JSONObject) l).getString("userid"))));
    }
}
