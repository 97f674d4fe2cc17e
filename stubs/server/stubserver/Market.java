/*
 * Part of the server stand-in (see StubServer): buy requests, the home page's banner and
 * headlines, search keywords and calling a buyer.
 *
 * Buy requests live in StubServer.buys (fields there; addtime "yyyy-MM-dd HH:mm"): what members
 * published (buy/send).
 *  - buy/send needs a member (the form is behind auth/check's type-2 gate, which asks for a
 *    certification), a title and a body. Review: a request whose title or body holds a link or a
 *    phone number (Supply.CONTACT) waits for review (status 2); any other is published at once
 *    (status 3). Its area is the member's (areaid, areaname). The app opens the 审核中 tab after
 *    either.
 *  - buy/mlist (page from 1, 10 a page, status): the member's own, newest first; introduce is
 *    the body's first 40 characters. buy/delete: only the member's own.
 *  - A request is valid for 30 days from addtime. index/page (p from 1, 10 a page) lists the
 *    published and valid ones, newest first; areaid 0 is all, else the request's area or a
 *    province holding it (seed "areas": areaid, pid); keyword is looked for in title and body.
 *    type and tid are not filtered: nothing the app publishes carries a category (buy/send has
 *    only a title and a body), so the 工程苗木 zone (tid 394) lists all requests.
 *  - index/buyc: published requests added today and yesterday.
 *  - buy/detail: a published request to anyone, a waiting one to its poster only.
 *  - Calling a buyer: a member may call seed "buyCalls".free buyers a day, a member of a paid
 *    group whose membership is current (Accounts.current) .paid; index/telSub counts a call,
 *    index/checkTel answers whether one is left. Both need a member (code 0 otherwise, as 410001
 *    would let the app dial).
 * Home: app/banner is seed "banners" (url, picture as uploads/<name>); article/recommend the
 * titles of the five latest news (seed "news", by addtime).
 * Search: search/update records a keyword in StubServer.searches (uuid, the member if logged in,
 * type 0 goods / 1 buy); search/keyword answers the member's last 10 distinct keywords (none for a
 * guest: the call carries no device id) and the 10 most searched keywords of all (ties: the
 * latest first).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Market {

    static void register(StubServer s) {
        s.route("buy/send", StubServer.member(r -> send(s, r)));
        s.route("buy/mlist", StubServer.member(r -> StubServer.ok(page(s,
                b -> r.user.getString("uid").equals(b.getString("userid")) && b.getIntValue("status") == r.intParam("status", 3),
                r.intParam("page", 1), true))));
        s.route("buy/delete", StubServer.member(r -> s.buys.removeIf(o -> own(r, (JSONObject) o))
                ? StubServer.reply(1, "删除成功", "") : StubServer.fail("求购信息不存在")));
        s.route("buy/detail", r -> detail(s, r));
        s.route("index/page", r -> StubServer.ok(page(s, b -> listed(b) && inArea(s, b, r.intParam("areaid", 0))
                && has(b, r.param("keyword").trim()), r.intParam("p", 1), false)));
        s.route("index/buyc", r -> StubServer.ok(new JSONObject(true).fluentPut("today", addedOn(s, 0)).fluentPut("yesterday", addedOn(s, 1))));
        s.route("index/checkTel", r -> call(s, r, false));
        s.route("index/telSub", r -> call(s, r, true));
        s.route("app/banner", r -> banners(s));
        s.route("article/recommend", r -> headlines(s));
        s.route("search/update", r -> search(s, r));
        s.route("search/keyword", r -> StubServer.ok(new JSONObject(true).fluentPut("history", history(s, r)).fluentPut("hot", hot(s))));
    }

    private static boolean own(StubServer.Req r, JSONObject b) {
        return b.getString("itemid").equals(r.param("itemid")) && r.user.getString("uid").equals(b.getString("userid"));
    }

    private static boolean has(JSONObject b, String keyword) {
        return b.getString("title").contains(keyword) || b.getString("body").contains(keyword);
    }

    /** A buy request that is published and still valid (30 days from addtime). */
    static boolean listed(JSONObject b) {
        return b.getIntValue("status") == 3
                && !LocalDateTime.parse(b.getString("addtime"), StubServer.TIME).plusDays(30).isBefore(LocalDateTime.now());
    }

    /** Whether b (a buy request or a listing) is in area areaid: 0 is all, else b's area or the province holding it. */
    static boolean inArea(StubServer s, JSONObject b, int areaid) {
        if (areaid == 0 || b.getIntValue("areaid") == areaid) {
            return true;
        }
        for (Object o : s.seed.getJSONArray("areas")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("areaid") == b.getIntValue("areaid") && a.getIntValue("pid") == areaid) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject send(StubServer s, StubServer.Req r) {
        String title = r.param("title").trim();
        String body = r.param("body").trim();
        if (title.isEmpty() || body.isEmpty()) {
            return StubServer.fail(title.isEmpty() ? "请填写求购标题" : "请填写求购详情");
        }
        boolean review = Supply.CONTACT.matcher(title + "\n" + body).find();
        JSONObject b = new JSONObject(true);
        b.put("itemid", s.nextId());
        b.put("userid", r.user.getString("uid"));
        b.put("title", title);
        b.put("body", body);
        b.put("areaid", r.user.getIntValue("areaid"));
        b.put("area", r.user.getString("areaname") == null ? "" : r.user.getString("areaname"));
        b.put("status", review ? 2 : 3);
        b.put("addtime", StubServer.now());
        s.buys.add(b);
        return StubServer.reply(1, review ? "已提交，含联系方式或链接的求购审核后发布" : "发布成功", "");
    }

    /** The requests that pass, newest first (of the same minute, the later added first). */
    static List<JSONObject> requests(StubServer s, Predicate<JSONObject> pass) {
        List<JSONObject> all = new ArrayList<>();
        for (int i = s.buys.size() - 1; i >= 0; i--) {
            if (pass.test(s.buys.getJSONObject(i))) {
                all.add(s.buys.getJSONObject(i));
            }
        }
        all.sort(Comparator.comparing((JSONObject b) -> b.getString("addtime")).reversed());
        return all;
    }

    /** Rows of the requests that pass, newest first; mine: the poster's own list. */
    private static JSONArray page(StubServer s, Predicate<JSONObject> pass, int p, boolean mine) {
        return StubServer.page(requests(s, pass), p, b -> {
            JSONObject row = new JSONObject(true).fluentPut("itemid", b.getIntValue("itemid")).fluentPut("title", b.getString("title"));
            if (mine) {
                String body = b.getString("body");
                return row.fluentPut("introduce", body.length() > 40 ? body.substring(0, 40) + "…" : body);
            }
            return row.fluentPut("area", b.getString("area")).fluentPut("addtime", b.getString("addtime").substring(0, 10));
        });
    }

    private static int addedOn(StubServer s, int daysAgo) {
        String day = LocalDate.now().minusDays(daysAgo).toString();
        int n = 0;
        for (Object o : s.buys) {
            JSONObject b = (JSONObject) o;
            n += b.getIntValue("status") == 3 && b.getString("addtime").startsWith(day) ? 1 : 0;
        }
        return n;
    }

    private static JSONObject detail(StubServer s, StubServer.Req r) {
        for (Object o : s.buys) {
            JSONObject b = (JSONObject) o;
            if (b.getString("itemid").equals(r.param("itemid"))
                    && (b.getIntValue("status") == 3 || r.user != null && own(r, b))) {
                JSONObject poster = s.users.getOrDefault(b.getString("userid"), new JSONObject());
                String name = poster.getString("truename") != null ? poster.getString("truename") : poster.getString("nickname");
                String avatar = poster.getString("avatar");
                String added = b.getString("addtime").substring(0, 10);
                return StubServer.ok(new JSONObject(true).fluentPut("thumb", avatar == null ? "" : avatar)
                        .fluentPut("truename", name == null ? "" : name).fluentPut("address", b.getString("area"))
                        .fluentPut("mobile", poster.getString("mobile") == null ? "" : poster.getString("mobile"))
                        .fluentPut("title", b.getString("title")).fluentPut("content", html(b.getString("body")))
                        .fluentPut("adddate", added).fluentPut("validity", LocalDate.parse(added).plusDays(30).toString()));
            }
        }
        return StubServer.fail("求购信息不存在或正在审核");
    }

    private static String html(String text) {
        return "<p>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") + "</p>";
    }

    /** The member's calls of today: buyCalls {day, n}. */
    private static int callsToday(JSONObject user) {
        JSONObject c = user.getJSONObject("buyCalls");
        return c != null && LocalDate.now().toString().equals(c.getString("day")) ? c.getIntValue("n") : 0;
    }

    /** index/checkTel (count false) and index/telSub (count true): whether a call is left today. */
    private static JSONObject call(StubServer s, StubServer.Req r, boolean count) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int n = callsToday(r.user);
        int limit = s.seed.getJSONObject("buyCalls").getIntValue(Accounts.current(s, r.user) ? "paid" : "free");
        if (n >= limit) {
            return StubServer.fail("今日" + limit + "次拨打机会已用完，升级会员可拨打更多");
        }
        if (count) {
            r.user.put("buyCalls", new JSONObject(true).fluentPut("day", LocalDate.now().toString()).fluentPut("n", n + 1));
        }
        return StubServer.ok("");
    }

    private static JSONObject banners(StubServer s) {
        JSONArray list = new JSONArray();
        for (Object o : s.seed.getJSONArray("banners")) {
            JSONObject b = (JSONObject) o;
            list.add(new JSONObject(true).fluentPut("url", b.getString("url")).fluentPut("picture", s.baseUrl() + b.getString("picture")));
        }
        return StubServer.ok(list);
    }

    private static JSONObject headlines(StubServer s) {
        List<JSONObject> news = s.seed.getJSONArray("news").toJavaList(JSONObject.class);
        news.sort(Comparator.comparing((JSONObject n) -> n.getString("addtime")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject n : news.subList(0, Math.min(5, news.size()))) {
            list.add(new JSONObject(true).fluentPut("itemid", n.getIntValue("itemid")).fluentPut("title", n.getString("title")));
        }
        return StubServer.ok(list);
    }

    private static JSONObject search(StubServer s, StubServer.Req r) {
        String keyword = r.param("keyword").trim();
        if (keyword.isEmpty()) {
            return StubServer.fail("请输入搜索内容");
        }
        s.searches.add(new JSONObject(true).fluentPut("uuid", r.param("uuid")).fluentPut("keyword", keyword)
                .fluentPut("uid", r.user == null ? "" : r.user.getString("uid")).fluentPut("type", r.intParam("type", 0)));
        return StubServer.ok("");
    }

    private static JSONArray words(Iterable<String> keywords) {
        JSONArray list = new JSONArray();
        for (String k : keywords) {
            list.add(new JSONObject().fluentPut("keyword", k));
        }
        return list;
    }

    private static JSONArray history(StubServer s, StubServer.Req r) {
        List<String> mine = new ArrayList<>();
        for (int i = s.searches.size() - 1; i >= 0 && r.user != null && mine.size() < 10; i--) {
            JSONObject q = s.searches.getJSONObject(i);
            if (r.user.getString("uid").equals(q.getString("uid")) && !mine.contains(q.getString("keyword"))) {
                mine.add(q.getString("keyword"));
            }
        }
        return words(mine);
    }

    private static JSONArray hot(StubServer s) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = s.searches.size() - 1; i >= 0; i--) {
            counts.merge(s.searches.getJSONObject(i).getString("keyword"), 1, Integer::sum);
        }
        List<String> keys = new ArrayList<>(counts.keySet());
        keys.sort(Comparator.comparing(counts::get).reversed());
        return words(keys.subList(0, Math.min(10, keys.size())));
    }
}
