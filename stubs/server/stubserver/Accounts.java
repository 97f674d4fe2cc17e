/*
 * Part of the server stand-in (see StubServer): registration and binding after WeChat sign-in,
 * areas, the me tab's member summary, membership expiry, the one-tap refresh and points.
 *
 * Seed: "areas" (areaid, areaname, pid: 0 for a province), "tasks" (the points tasks: name, money,
 * isShare 0 for the daily sign-in, else a share of target isType), "accounts" (members of the old
 * web site with a username and password, made members at start-up; binding takes one over), and
 * the groups' "refresh" (the one-tap refresh's cooldown in seconds).
 * Members' fields kept here: truename, mobile, areaid, areaname, isbind (1 until registered or
 * bound), username and password (site accounts), points (the points records, newest first:
 * name, money, addtime), signedOn (the day of the last sign-in), refreshedAt (ms, the last
 * one-tap refresh); read: favs (the member's favourites) and follows (the uids a member follows).
 *
 * Rules:
 *  - app/area: the areas under pid (0 = provinces); a province may have none.
 *  - app/reg: a name, an area of the seed, a mobile number that no other member has ("该手机号已被
 *    使用" otherwise, which the app answers by offering to bind the site account), and the code
 *    app/code last sent to it. It completes the member behind the Token (the WeChat sign-in), or
 *    makes a new member for a guest, and answers a new token for it: {groupId, token, uid}.
 *  - user/bind: needs a member not bound yet; the site account's username and password must match.
 *    The member takes over the account (name, number, area; its listings move to the member) and
 *    the account's own record goes; the membership stays the member's own.
 *  - A membership is current while its group has a price and groupExpire (if set) is not past.
 *    user/info: groupid is the member's group while current (else 0), gids the group shown (the
 *    free group once lapsed), day the days left, isrenew 1 for a paid group, even a lapsed one,
 *    refresh the seconds left of the one-tap refresh's cooldown. app/extend: isExpire 1 once
 *    lapsed, 2 within 7 days of the end, else 0; groupid the member's group.
 *  - shop/referer with itemid "0000000000" (refreshAll): needs a current membership and published
 *    listings (status 3) of the member; sets their edittime to now once per the group's "refresh"
 *    seconds and answers that cooldown as msg. Other itemid forms are Supply's.
 *  - task/index (p from 1, 10 a page; type 1 the tasks, on page 1 only, 2 spent and 3 earned
 *    records; any other type fails), task/balance (the sum of the records), task/sign (once a day, adds the sign-in
 *    task's points) need a member. The day's first share (user/share, Core) earns the share task's
 *    points through earnShare.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.UUID;

class Accounts {

    /** The one-tap refresh's itemid. */
    static final String ALL = "0000000000";

    static void register(StubServer s) {
        for (Object o : s.seed.getJSONArray("accounts")) {
            JSONObject u = new JSONObject(true).fluentPutAll((JSONObject) o);
            u.put("uid", String.valueOf(s.nextId()));
            u.put("nickname", u.getString("truename"));
            u.put("areaname", areaName(s, u.getIntValue("areaid")));
            s.users.put(u.getString("uid"), u);
        }
        s.route("app/area", r -> StubServer.ok(areas(s, r.intParam("pid", 0))));
        s.route("app/reg", r -> reg(s, r));
        s.route("user/bind", StubServer.member(r -> bind(s, r)));
        s.route("user/info", StubServer.member(r -> StubServer.ok(info(s, r.user))));
        s.route("app/extend", StubServer.member(r -> StubServer.ok(extend(s, r.user))));
        s.route("task/index", StubServer.member(r -> r.intParam("type", 0) < 1 || r.intParam("type", 0) > 3
                ? StubServer.fail("参数错误") : StubServer.ok(tasks(s, r))));
        s.route("task/balance", StubServer.member(r -> StubServer.ok(balance(r.user))));
        s.route("task/sign", StubServer.member(r -> sign(s, r.user)));
    }

    /** The free group, the first of the seed's groups. */
    static int free(StubServer s) {
        return s.seed.getJSONArray("groups").getJSONObject(0).getIntValue("id");
    }

    private static JSONObject area(StubServer s, int id) {
        for (Object o : s.seed.getJSONArray("areas")) {
            if (((JSONObject) o).getIntValue("areaid") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A city is named with its province, as the area picker shows it: "浙江 - 杭州". */
    private static String areaName(StubServer s, int id) {
        JSONObject a = area(s, id);
        JSONObject p = a == null ? null : area(s, a.getIntValue("pid"));
        return a == null ? "" : p == null ? a.getString("areaname") : p.getString("areaname") + " - " + a.getString("areaname");
    }

    private static JSONArray areas(StubServer s, int pid) {
        JSONArray list = new JSONArray();
        for (Object o : s.seed.getJSONArray("areas")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("pid") == pid) {
                list.add(new JSONObject(true).fluentPut("areaid", a.getIntValue("areaid")).fluentPut("areaname", a.getString("areaname")));
            }
        }
        return list;
    }

    private static JSONObject reg(StubServer s, StubServer.Req r) {
        String phone = r.param("phone");
        String error = r.param("name").trim().isEmpty() ? "请输入姓名"
                : area(s, r.intParam("areaid", 0)) == null ? "请选择地区"
                : phone.isEmpty() ? "请输入手机号"
                : r.param("code").isEmpty() ? "请输入验证码" : null;
        for (JSONObject u : s.users.values()) {
            if (error == null && phone.equals(u.getString("mobile")) && u != r.user) {
                error = "该手机号已被使用";
            }
        }
        if (error == null && !r.param("code").equals(s.codes.get(phone))) {
            error = "验证码错误";
        }
        if (error != null) {
            return StubServer.fail(error);
        }
        JSONObject u = r.user;
        if (u == null) {
            u = new JSONObject(true).fluentPut("uid", String.valueOf(s.nextId())).fluentPut("groupId", free(s));
            u.put("nickname", r.param("name").trim());
            s.users.put(u.getString("uid"), u);
        }
        u.put("truename", r.param("name").trim());
        u.put("areaid", r.intParam("areaid", 0));
        u.put("areaname", areaName(s, r.intParam("areaid", 0)));
        u.put("mobile", phone);
        u.put("isbind", 0);
        String token = UUID.randomUUID().toString();
        s.tokens.put(token, u.getString("uid"));
        return StubServer.reply(1, "注册成功", new JSONObject(true).fluentPut("groupId", u.getIntValue("groupId"))
                .fluentPut("token", token).fluentPut("uid", u.getString("uid")));
    }

    private static JSONObject bind(StubServer s, StubServer.Req r) {
        if (r.param("name").trim().isEmpty() || r.param("password").isEmpty()) {
            return StubServer.fail("请输入用户名和密码");
        }
        if (r.user.containsKey("username")) {
            return StubServer.fail("您已绑定过账号");
        }
        JSONObject account = null;
        for (JSONObject u : s.users.values()) {
            if (r.param("name").trim().equals(u.getString("username")) && r.param("password").equals(u.getString("password"))) {
                account = u;
            }
        }
        if (account == null) {
            return StubServer.fail("用户名或密码错误");
        }
        s.users.remove(account.getString("uid"));
        for (String k : new String[]{"username", "password", "truename", "mobile", "areaid", "areaname"}) {
            if (account.containsKey(k)) {
                r.user.put(k, account.get(k));
            }
        }
        r.user.put("isbind", 0);
        for (JSONArray listings : new JSONArray[]{s.supplies, s.buys}) {
            for (Object o : listings) {
                if (account.getString("uid").equals(((JSONObject) o).getString("userid"))) {
                    ((JSONObject) o).put("userid", r.user.getString("uid"));
                }
            }
        }
        return StubServer.reply(1, "绑定成功", "");
    }

    private static JSONObject group(StubServer s, JSONObject u) {
        return Core.group(s, u.getIntValue("groupId"));
    }

    /** Days left of the member's paid group: negative once lapsed, 0 for the free group. */
    private static long daysLeft(StubServer s, JSONObject u) {
        String end = u.getString("groupExpire");
        if (group(s, u).getIntValue("price") == 0) {
            return 0;
        }
        return end == null ? Long.MAX_VALUE : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end));
    }

    /** Whether the member's membership is current: a paid group, not lapsed. */
    static boolean current(StubServer s, JSONObject u) {
        return group(s, u).getIntValue("price") > 0 && daysLeft(s, u) >= 0;
    }

    /** Seconds left of the one-tap refresh's cooldown. */
    private static long cooldown(StubServer s, JSONObject u) {
        long passed = (System.currentTimeMillis() - u.getLongValue("refreshedAt")) / 1000;
        return Math.max(0, group(s, u).getIntValue("refresh") - passed);
    }

    private static JSONObject info(StubServer s, JSONObject u) {
        boolean current = current(s, u);
        String name = u.getString("truename") == null ? "" : u.getString("truename");
        JSONObject d = new JSONObject(true);
        d.put("truename", name);
        d.put("tips", "您好，" + name);
        d.put("favnum", u.containsKey("favs") ? u.getJSONArray("favs").size() : 0);
        d.put("balance", balance(u));
        d.put("day", current ? Math.min(daysLeft(s, u), 9999) : 0);
        d.put("fansnum", Supply.fans(s, u.getString("uid")));
        d.put("groupid", current ? u.getIntValue("groupId") : 0);
        d.put("gids", current ? u.getIntValue("groupId") : free(s));
        d.put("refresh", current ? cooldown(s, u) : 0);
        d.put("isrenew", group(s, u).getIntValue("price") > 0 ? 1 : 0);
        d.put("headimgurl", u.getString("avatar") == null ? "" : u.getString("avatar"));
        d.put("gid", u.getIntValue("groupId"));
        return d;
    }

    private static JSONObject extend(StubServer s, JSONObject u) {
        long left = daysLeft(s, u);
        String group = group(s, u).getString("name");
        JSONObject d = new JSONObject(true);
        d.put("isExpire", group(s, u).getIntValue("price") == 0 ? 0 : left < 0 ? 1 : left <= 7 ? 2 : 0);
        d.put("app_mebmer_expire", "您的" + group + "已于" + u.getString("groupExpire") + "到期，续费后恢复会员权益");
        d.put("app_mebmer_expire_old", "您的" + group + "将于" + u.getString("groupExpire") + "到期，请及时续费");
        d.put("groupid", u.getIntValue("groupId"));
        return d;
    }

    /** The one-tap refresh of all the member's published listings (shop/referer, itemid ALL). */
    static JSONObject refreshAll(StubServer s, StubServer.Req r) {
        if (!current(s, r.user)) {
            return StubServer.fail("开通会员后才能使用一键刷新");
        }
        long wait = cooldown(s, r.user);
        if (wait > 0) {
            return StubServer.fail("刷新太频繁，请" + (wait + 59) / 60 + "分钟后再试");
        }
        int n = 0;
        for (Object o : s.supplies) {
            JSONObject supply = (JSONObject) o;
            if (r.user.getString("uid").equals(supply.getString("userid")) && supply.getIntValue("status") == 3) {
                supply.put("edittime", StubServer.now());
                n++;
            }
        }
        if (n == 0) {
            return StubServer.fail("暂无可刷新的供应信息");
        }
        r.user.put("refreshedAt", System.currentTimeMillis());
        return StubServer.reply(1, String.valueOf(group(s, r.user).getIntValue("refresh")), n);
    }

    private static void earn(JSONObject u, JSONObject task) {
        StubServer.list(u, "points").add(0, new JSONObject(true).fluentPut("name", task.getString("name"))
                .fluentPut("money", task.getIntValue("money")).fluentPut("addtime", StubServer.now()));
    }

    private static int balance(JSONObject u) {
        int sum = 0;
        for (Object o : StubServer.list(u, "points")) {
            sum += ((JSONObject) o).getIntValue("money");
        }
        return sum;
    }

    private static JSONObject task(StubServer s, boolean share) {
        for (Object o : s.seed.getJSONArray("tasks")) {
            if ((((JSONObject) o).getIntValue("isShare") != 0) == share) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Core's user/share calls this for the day's first share. */
    static void earnShare(StubServer s, JSONObject u) {
        earn(u, task(s, true));
    }

    private static JSONArray tasks(StubServer s, StubServer.Req r) {
        int type = r.intParam("type", 0);
        int p = r.intParam("p", 1);
        JSONArray list = new JSONArray();
        String today = LocalDate.now().toString();
        if (type == 1) {
            for (Object o : p == 1 ? s.seed.getJSONArray("tasks") : new JSONArray()) {
                JSONObject t = (JSONObject) o;
                String done = r.user.getString(t.getIntValue("isShare") == 0 ? "signedOn" : "sharedOn");
                list.add(new JSONObject(true).fluentPutAll(t).fluentPut("show", 1).fluentPut("isTask", today.equals(done) ? 1 : 0));
            }
            return list;
        }
        for (Object o : StubServer.list(r.user, "points")) {
            JSONObject e = (JSONObject) o;
            if (type == 2 ? e.getIntValue("money") < 0 : e.getIntValue("money") > 0) {
                list.add(new JSONObject(true).fluentPut("show", type).fluentPut("name", e.getString("name") + "  " + e.getString("addtime"))
                        .fluentPut("money", e.getIntValue("money")));
            }
        }
        return StubServer.page(list, p, o -> o);
    }

    private static JSONObject sign(StubServer s, JSONObject u) {
        String today = LocalDate.now().toString();
        if (today.equals(u.getString("signedOn"))) {
            return StubServer.fail("今天已经签到过了");
        }
        u.put("signedOn", today);
        JSONObject t = task(s, false);
        earn(u, t);
        return StubServer.reply(1, "签到成功，积分+" + t.getIntValue("money"), "");
    }
}
