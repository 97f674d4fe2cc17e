/*
 * Part of the server stand-in (see StubServer): supply listings (publishing, one's own, browsing),
 * favourites and follows, company pages and plant varieties.
 *
 * Seed: "pingzhong", the varieties (id; pid, the category the spec form AttrActivity knows, 1 乔木
 * to 12 果树, 11 with no spec; name; hot).
 * Listings, what members published (goods/send), are StubServer.supplies (fields there; unit 元,
 * times "yyyy-MM-dd HH:mm", attrjson the spec form's JSON text). Members' fields kept here: favs
 * (favourite itemids, newest first), follows (the uids followed), shopViews (views of the member's
 * page by others).
 *
 * Rules:
 *  - pingzhong/hot: the hot varieties; pingzhong/search: those whose name holds the keyword (none
 *    for an empty one); pingzhong/image: at most 6 pictures a listing.
 *  - goods/send needs a member. New (no id): the variety as the form names it (sid its category,
 *    name). Edit (id): the member's own listing. Both: a price, a number above 0, a spec (attrjson,
 *    a JSON array) unless the category is 11, and 1-6 pictures ("thumb", ';' between, empties
 *    dropped). The area is taken as given, even empty. "old" is not needed: thumb holds the kept
 *    pictures too. Review on each send: published at once (status 3) when the member has an
 *    approved certification (user.certified) and the description holds no link and no phone number
 *    (CONTACT); otherwise it waits for review (status 2).
 *    Each send sets edittime; an edit answers {edittime, album}.
 *  - shop/mlist (page from 1, 10 a page, status), shop/delete, shop/referer: the member's own.
 *    shop/referer takes a JSON array of itemids (the adapter's one, MeRefreshActivity's several;
 *    "time" is not needed), each a published listing, sets their edittime to now and answers them
 *    in that order. Its one-tap form (itemid "0000000000") is Accounts'.
 *  - Lists show published listings, the latest edittime first, 10 a page: shop/index (p; keyword
 *    in the name or description; areaid as Market.inArea takes it), index/buySupply type 2 (type 1:
 *    buy requests, published and valid as Market.listed takes it, newest first), supply/recommend
 *    (the 8 most viewed), user/fav (page; favourites still published). shop/detail: a published
 *    listing to anyone, a waiting one to its member only; a view by anyone else counts a click.
 *  - fav/update needs a member (else 410000, which sends the detail screen to the login): type 0
 *    toggles a listing the member may see among the favourites, type 2 following a member (not
 *    oneself); msg "yes" when it was on and is now off, else "no".
 *  - company/index (page): members with an approved company certification (its name; regyear this
 *    year). company/detail (id, the uid; flag is not needed): a view by anyone else counts
 *    (shopViews), a logged-in viewer's goes to "who viewed me" (Members.recordView); 入驻天数
 *    count from the member's first listing or buy request.
 *    company/lst (p, uid): type 1 the member's published listings, 2 published buy requests, 3 (page
 *    1) the about row, 诚信等级 a star for each approved certification and one for a paid group.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

class Supply {

    private static final int MAX_PICTURES = 6;
    /** A link or a phone number (a run of 7+ digits): a text holding one waits for review. */
    static final Pattern CONTACT = Pattern.compile("https?://|www\\.|\\d{7,}");
    private static final Comparator<JSONObject> LATEST = Comparator.<JSONObject, String>comparing(l -> l.getString("edittime"))
            .thenComparing(l -> l.getIntValue("itemid")).reversed();

    static void register(StubServer s) {
        s.route("pingzhong/hot", r -> StubServer.ok(varieties(s, v -> v.getBooleanValue("hot"))));
        s.route("pingzhong/search", r -> StubServer.ok(varieties(s, v -> !r.param("keyword").trim().isEmpty()
                && v.getString("name").contains(r.param("keyword").trim()))));
        s.route("pingzhong/image", r -> StubServer.ok(MAX_PICTURES));
        s.route("goods/send", StubServer.member(r -> send(s, r)));
        s.route("shop/mlist", StubServer.member(r -> StubServer.ok(StubServer.page(listings(s, l -> own(r, l)
                && l.getIntValue("status") == r.intParam("status", 3)), r.intParam("page", 1), Supply::good))));
        s.route("shop/delete", StubServer.member(r -> delete(s, r)));
        s.route("shop/referer", StubServer.member(r -> Accounts.ALL.equals(r.param("itemid")) ? Accounts.refreshAll(s, r) : refresh(s, r)));
        s.route("shop/index", r -> StubServer.ok(StubServer.page(listings(s, l -> published(l)
                && found(s, l, r.param("keyword").trim(), r.intParam("areaid", 0))), r.intParam("p", 1), l -> row(s, l))));
        s.route("index/buySupply", r -> StubServer.ok(r.intParam("type", 0) == 1
                ? StubServer.page(buys(s, ""), r.intParam("p", 1), b -> buyRow(s, b))
                : StubServer.page(listings(s, Supply::published), r.intParam("p", 1), l -> row(s, l))));
        s.route("supply/recommend", r -> StubServer.ok(recommend(s)));
        s.route("shop/detail", r -> detail(s, r));
        s.route("fav/update", r -> r.user == null ? StubServer.reply(410000, "请先登录", null) : fav(s, r));
        s.route("user/fav", StubServer.member(r -> StubServer.ok(StubServer.page(favourites(s, r.user), r.intParam("page", 1), l -> row(s, l)))));
        s.route("company/index", r -> StubServer.ok(StubServer.page(companies(s), r.intParam("page", 1), u -> company(s, u))));
        s.route("company/detail", r -> shop(s, r));
        s.route("company/lst", r -> shopList(s, r));
    }

    private static String str(JSONObject o, String key) {
        return o == null || o.getString(key) == null ? "" : o.getString(key);
    }

    private static void fill(JSONObject l, List<String> albums, int areaid, String area, String attrjson) {
        l.put("thumb", albums.get(0));
        l.put("albums", new JSONArray(new ArrayList<>(albums)));
        l.put("unit", "元");
        l.put("areaid", areaid);
        l.put("area", area == null ? "" : area);
        l.put("attrjson", attrjson);
    }

    private static JSONArray varieties(StubServer s, Predicate<JSONObject> pass) {
        JSONArray list = new JSONArray();
        for (Object o : s.seed.getJSONArray("pingzhong")) {
            JSONObject v = (JSONObject) o;
            if (pass.test(v)) {
                list.add(new JSONObject(true).fluentPut("id", v.getIntValue("id")).fluentPut("pid", v.getIntValue("pid"))
                        .fluentPut("name", v.getString("name")));
            }
        }
        return list;
    }

    private static List<JSONObject> listings(StubServer s, Predicate<JSONObject> pass) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.supplies) {
            if (pass.test((JSONObject) o)) {
                list.add((JSONObject) o);
            }
        }
        list.sort(LATEST);
        return list;
    }

    private static JSONObject find(StubServer s, int itemid) {
        for (Object o : s.supplies) {
            if (((JSONObject) o).getIntValue("itemid") == itemid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean own(StubServer.Req r, JSONObject l) {
        return r.user != null && r.user.getString("uid").equals(l.getString("userid"));
    }

    private static boolean published(JSONObject l) {
        return l.getIntValue("status") == 3;
    }

    private static boolean found(StubServer s, JSONObject l, String keyword, int areaid) {
        return (l.getString("name").contains(keyword) || str(l, "body").contains(keyword)) && Market.inArea(s, l, areaid);
    }

    /** The picture URLs of "thumb", empties dropped. */
    private static List<String> pictures(String thumb) {
        List<String> list = new ArrayList<>();
        for (String url : thumb.split(";")) {
            if (!url.trim().isEmpty()) {
                list.add(url.trim());
            }
        }
        return list;
    }

    private static boolean spec(String attrjson) {
        try {
            JSONArray a = JSON.parseArray(attrjson);
            return a != null && !a.isEmpty();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JSONObject send(StubServer s, StubServer.Req r) {
        boolean edit = !r.param("id").isEmpty();
        JSONObject l = edit ? find(s, r.intParam("id", 0)) : null;
        int sid = edit ? (l == null ? 0 : l.getIntValue("sid")) : r.intParam("sid", 0);
        if (edit && (l == null || !own(r, l))) {
            return StubServer.fail("信息不存在或已删除");
        }
        List<String> pictures = pictures(r.param("thumb"));
        boolean spec = spec(r.param("attrjson"));
        String price = r.param("price").trim();
        String error = price.isEmpty() ? "请输入价格"
                : r.intParam("num", 0) <= 0 ? "请输入数量"
                : sid != 11 && !spec ? "请选择规格"
                : pictures.isEmpty() ? "请上传图片"
                : pictures.size() > MAX_PICTURES ? "最多上传" + MAX_PICTURES + "张图片" : null;
        if (error != null) {
            return StubServer.fail(error);
        }
        if (!edit) {
            l = new JSONObject(true);
            l.put("itemid", s.nextId());
            l.put("userid", r.user.getString("uid"));
            l.put("name", r.param("name"));
            l.put("sid", sid);
            l.put("click", 0);
            l.put("addtime", StubServer.now());
            s.supplies.add(l);
        }
        l.put("price", price);
        l.put("num", r.intParam("num", 0));
        l.put("body", r.param("body"));
        l.put("attr", spec ? r.param("attr") : "");
        fill(l, pictures, r.intParam("areaid", 0), r.param("area"), spec ? r.param("attrjson") : "[]");
        boolean publish = r.user.getBooleanValue("certified") && !CONTACT.matcher(r.param("body")).find();
        l.put("status", publish ? 3 : 2);
        l.put("edittime", StubServer.now());
        String msg = (edit ? "修改成功" : "发布成功") + (publish ? "" : "，等待审核");
        return StubServer.reply(1, msg, edit ? new JSONObject(true).fluentPut("edittime", l.getString("edittime"))
                .fluentPut("album", l.getJSONArray("albums")) : "");
    }

    /** A listing as the member's own lists read it (GoodBean). */
    private static JSONObject good(JSONObject l) {
        JSONObject g = new JSONObject(true);
        g.put("id", l.getIntValue("itemid"));
        g.put("album", l.getString("thumb"));
        g.put("areaid", l.getString("areaid"));
        for (String k : new String[]{"sid", "name", "albums", "price", "num", "area", "body", "attr", "attrjson", "edittime", "click"}) {
            g.put(k, l.get(k));
        }
        return g;
    }

    private static JSONObject seller(StubServer s, JSONObject listing) {
        return s.users.get(str(listing, "userid"));
    }

    private static boolean certified(JSONObject u, String mark) {
        return u != null && u.getJSONObject("identifi") != null && u.getJSONObject("identifi").containsKey(mark);
    }

    /** A listing as the browsing lists read it (SupplyBean, BuySupplyBean type 2, FavBean). */
    private static JSONObject row(StubServer s, JSONObject l) {
        JSONObject u = seller(s, l);
        return new JSONObject(true).fluentPut("type", 2).fluentPut("itemid", l.getIntValue("itemid"))
                .fluentPut("thumb", l.getString("thumb")).fluentPut("title", l.getString("name"))
                .fluentPut("price", l.getString("price")).fluentPut("unit", l.getString("unit"))
                .fluentPut("edittime", l.getString("edittime")).fluentPut("addtime", l.getString("addtime"))
                .fluentPut("area", l.getString("area")).fluentPut("shortAttr", str(l, "attr").replaceAll(",$", ""))
                .fluentPut("groupId", u == null ? 0 : u.getIntValue("groupId"))
                .fluentPut("isCompany", certified(u, "company") ? 1 : 0).fluentPut("isUser", certified(u, "realname") ? 1 : 0);
    }

    /** Buy requests (of member uid, or all for ""), published, newest first; on the home page also valid. */
    private static List<JSONObject> buys(StubServer s, String uid) {
        return Market.requests(s, b -> uid.isEmpty() ? Market.listed(b) : b.getIntValue("status") == 3 && uid.equals(b.getString("userid")));
    }

    private static JSONObject buyRow(StubServer s, JSONObject b) {
        JSONObject u = s.users.get(str(b, "userid"));
        return new JSONObject(true).fluentPut("type", 1).fluentPut("itemid", b.getIntValue("itemid"))
                .fluentPut("title", b.getString("title")).fluentPut("area", b.getString("area"))
                .fluentPut("addtime", b.getString("addtime")).fluentPut("groupId", u == null ? 0 : u.getIntValue("groupId"));
    }

    private static JSONArray recommend(StubServer s) {
        List<JSONObject> list = listings(s, Supply::published);
        list.sort(Comparator.<JSONObject>comparingInt(l -> -l.getIntValue("click")));
        JSONArray top = new JSONArray();
        for (JSONObject l : list.subList(0, Math.min(8, list.size()))) {
            top.add(new JSONObject(true).fluentPut("itemid", l.getIntValue("itemid")).fluentPut("thumb", l.getString("thumb"))
                    .fluentPut("title", l.getString("name")).fluentPut("price", l.getString("price")).fluentPut("unit", l.getString("unit")));
        }
        return top;
    }

    private static JSONObject delete(StubServer s, StubServer.Req r) {
        JSONObject l = find(s, r.intParam("itemid", 0));
        if (l == null || !own(r, l)) {
            return StubServer.fail("信息不存在或已删除");
        }
        s.supplies.remove(l);
        return StubServer.reply(1, "删除成功", "");
    }

    /** shop/referer with itemids; Accounts answers its one-tap form. */
    static JSONObject refresh(StubServer s, StubServer.Req r) {
        List<JSONObject> picked = new ArrayList<>();
        try {
            for (Object id : JSON.parseArray(r.param("itemid"))) {
                JSONObject l = find(s, Integer.parseInt(String.valueOf(id).trim()));
                if (l == null || !own(r, l) || !published(l)) {
                    return StubServer.fail("只能刷新自己已发布的供应");
                }
                picked.add(l);
            }
        } catch (RuntimeException e) {
            return StubServer.fail("参数错误");
        }
        if (picked.isEmpty()) {
            return StubServer.fail("请选择要刷新的商品");
        }
        JSONArray list = new JSONArray();
        for (JSONObject l : picked) {
            l.put("edittime", StubServer.now());
            list.add(good(l));
        }
        return StubServer.reply(1, "刷新成功", list);
    }

    /** Whole days since the member's first listing or buy request. */
    private static long days(StubServer s, JSONObject u) {
        LocalDate first = LocalDate.now();
        for (JSONArray all : new JSONArray[]{s.supplies, s.buys}) {
            for (Object o : all) {
                JSONObject l = (JSONObject) o;
                if (u.getString("uid").equals(l.getString("userid"))) {
                    LocalDate on = LocalDate.parse(l.getString("addtime").substring(0, 10));
                    first = on.isBefore(first) ? on : first;
                }
            }
        }
        return ChronoUnit.DAYS.between(first, LocalDate.now());
    }

    private static String shopName(JSONObject u) {
        String company = certified(u, "company") ? str(u.getJSONObject("identifi").getJSONObject("company"), "name") : "";
        return !company.isEmpty() ? company : !str(u, "truename").isEmpty() ? u.getString("truename") : str(u, "nickname");
    }

    private static JSONObject detail(StubServer s, StubServer.Req r) {
        JSONObject l = find(s, r.intParam("itemid", 0));
        if (l == null || !published(l) && !own(r, l)) {
            return StubServer.fail("信息不存在或已删除");
        }
        if (!own(r, l)) {
            l.put("click", l.getIntValue("click") + 1);
        }
        JSONObject u = seller(s, l);
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"name", "albums", "area", "price", "unit", "click", "body", "edittime"}) {
            d.put(k, l.get(k));
        }
        d.put("album", l.getString("thumb"));
        d.put("userid", u == null ? 0 : Integer.parseInt(u.getString("uid")));
        d.put("isfav", r.user != null && StubServer.list(r.user, "favs").contains(l.getIntValue("itemid")) ? 1 : 0);
        d.put("mobile", str(u, "mobile"));
        d.put("attrjson", JSON.parseArray(l.getString("attrjson")));
        d.put("user", u == null ? null : new JSONObject(true).fluentPut("headimgurl", str(u, "avatar"))
                .fluentPut("username", shopName(u)).fluentPut("day", days(s, u) + "天")
                .fluentPut("realname", certified(u, "realname") ? 1 : 0).fluentPut("company", certified(u, "company") ? 1 : 0)
                .fluentPut("groupid", u.getIntValue("groupId")));
        return StubServer.ok(d);
    }

    private static JSONObject fav(StubServer s, StubServer.Req r) {
        int type = r.intParam("type", -1);
        Object item;
        if (type == 0) {
            JSONObject l = find(s, r.intParam("itemid", 0));
            if (l == null || !published(l) && !own(r, l)) {
                return StubServer.fail("信息不存在或已删除");
            }
            item = l.getIntValue("itemid");
        } else if (type == 2) {
            if (!s.users.containsKey(r.param("itemid"))) {
                return StubServer.fail("店铺不存在");
            }
            if (r.param("itemid").equals(r.user.getString("uid"))) {
                return StubServer.fail("不能关注自己");
            }
            item = r.param("itemid");
        } else {
            return StubServer.fail("参数错误");
        }
        JSONArray list = StubServer.list(r.user, type == 0 ? "favs" : "follows");
        if (list.remove(item)) {
            return StubServer.reply(1, "yes", "");
        }
        list.add(0, item);
        return StubServer.reply(1, "no", "");
    }

    private static List<JSONObject> favourites(StubServer s, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : StubServer.list(user, "favs")) {
            JSONObject l = find(s, Integer.parseInt(String.valueOf(id)));
            if (l != null && published(l)) {
                list.add(l);
            }
        }
        return list;
    }

    private static List<JSONObject> companies(StubServer s) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : s.users.values()) {
            if (certified(u, "company")) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingInt(u -> Integer.parseInt(u.getString("uid"))));
        return list;
    }

    private static JSONObject company(StubServer s, JSONObject u) {
        return new JSONObject(true).fluentPut("userId", Integer.parseInt(u.getString("uid"))).fluentPut("company", shopName(u))
                .fluentPut("regyear", String.valueOf(LocalDate.now().getYear()))
                .fluentPut("introduce", str(u, "doc")).fluentPut("address", str(u, "areaname"));
    }

    /** The members who follow member uid. */
    static int fans(StubServer s, String uid) {
        int fans = 0;
        for (JSONObject o : s.users.values()) {
            fans += o.containsKey("follows") && o.getJSONArray("follows").contains(uid) ? 1 : 0;
        }
        return fans;
    }

    private static JSONObject shop(StubServer s, StubServer.Req r) {
        JSONObject u = s.users.get(r.param("id"));
        if (u == null) {
            return StubServer.fail("店铺不存在");
        }
        String uid = u.getString("uid");
        if (r.user == null || !r.user.getString("uid").equals(uid)) {
            u.put("shopViews", u.getIntValue("shopViews") + 1);
        }
        Members.recordView(r.user, u);
        return StubServer.ok(new JSONObject(true).fluentPut("userinfo_img", str(u, "avatar")).fluentPut("tv_dianpu", shopName(u))
                .fluentPut("top_title", shopName(u)).fluentPut("tv_lishi", u.getIntValue("shopViews")).fluentPut("tv_guanzhu", fans(s, uid))
                .fluentPut("tv_day", days(s, u)).fluentPut("tv_dizhi", str(u, "areaname")).fluentPut("pingzhong", str(u, "pingzhong"))
                .fluentPut("groupid", u.getIntValue("groupId")).fluentPut("mobile", str(u, "mobile"))
                .fluentPut("guanzhu", r.user != null && StubServer.list(r.user, "follows").contains(uid) ? 1 : 0));
    }

    private static JSONObject shopList(StubServer s, StubServer.Req r) {
        JSONObject u = s.users.get(r.param("uid"));
        if (u == null) {
            return StubServer.fail("店铺不存在");
        }
        int p = r.intParam("p", 1);
        switch (r.intParam("type", 1)) {
            case 1:
                return StubServer.ok(StubServer.page(listings(s, l -> published(l) && u.getString("uid").equals(l.getString("userid"))), p,
                        l -> new JSONObject(true).fluentPut("id", l.getIntValue("itemid")).fluentPut("thumb", l.getString("thumb"))
                                .fluentPut("title", l.getString("name")).fluentPut("price", l.getString("price"))
                                .fluentPut("unit", l.getString("unit")).fluentPut("click", l.getIntValue("click"))));
            case 2:
                return StubServer.ok(StubServer.page(buys(s, u.getString("uid")), p, b -> new JSONObject(true)
                        .fluentPut("itemid", b.getIntValue("itemid")).fluentPut("title", b.getString("title"))
                        .fluentPut("addtime", b.getString("addtime")).fluentPut("area", b.getString("area"))));
            default:
                JSONObject g = Core.group(s, u.getIntValue("groupId"));
                int stars = (certified(u, "realname") ? 1 : 0) + (certified(u, "company") ? 1 : 0)
                        + (g != null && g.getIntValue("price") > 0 ? 1 : 0);
                JSONArray about = new JSONArray();
                if (p == 1) {
                    about.add(new JSONObject(true).fluentPut("doc", str(u, "doc")).fluentPut("realname", String.valueOf(certified(u, "realname")))
                            .fluentPut("company", String.valueOf(certified(u, "company")))
                            .fluentPut("chenxing", stars == 0 ? "暂无" : "★★★".substring(0, stars)));
                }
                return StubServer.ok(about);
        }
    }
}
