/*
 * Part of the server stand-in (see StubServer): a member's own details and phone number, "who
 * viewed me", news and reports. State: members' fields in StubServer.users, SMS codes
 * (StubServer.codes) and reports (StubServer.reports), news from seed.json ("news").
 *
 * Rules:
 *  - app/code: needs a mobile number; the code (six random digits) is kept as the one last sent to
 *    the number and, as the phone's SMS, printed when stubserver.log is set. Event "recode" (a new
 *    number for the member) needs a member and a number no member has.
 *  - app/mobile: needs a member; the number must be free and the code the last one sent to it; a
 *    code is good once.
 *  - user/detail (with the member's areaid and areaname, which app/reg sets: Accounts), user/update,
 *    ajax/upload, user/look: need a member (410001 otherwise). An e-mail address, if given, must
 *    look like one; a picture sent as "thumb" becomes the avatar.
 *  - user/look: who viewed the member's page, the latest look first, one row per visitor, ten a
 *    page (p, from 1). recordView records a look: the handler that shows a member's page
 *    (company/detail) calls it; a visitor who is not logged in, or the member himself, is not
 *    recorded.
 *  - news/index: ten articles a page (page, from 1); news/show counts a hit each time.
 *  - report/update: no login needed (the device id "uuid" tells reporters apart); a reason 0-3
 *    (3 "other" needs a note); one report per device and listing.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

class Members {

    static void register(StubServer s) {
        s.route("app/code", r -> sendCode(s, r));
        s.route("app/mobile", StubServer.member(r -> changeMobile(s, r)));
        s.route("user/detail", StubServer.member(r -> StubServer.ok(detail(r.user))));
        s.route("user/update", StubServer.member(r -> update(s, r)));
        s.route("ajax/upload", StubServer.member(r -> r.files.containsKey("image")
                ? StubServer.ok(new JSONObject().fluentPut("thumb", s.store(r.files.get("image"), ".jpg")))
                : StubServer.fail("请选择图片")));
        s.route("user/look", StubServer.member(r -> StubServer.ok(StubServer.page(StubServer.list(r.user, "looks"), r.intParam("p", 1), o -> o))));
        s.route("news/index", r -> StubServer.ok(StubServer.page(s.seed.getJSONArray("news"), r.intParam("page", 1), o -> news((JSONObject) o))));
        s.route("news/show", r -> showNews(s, r.param("itemid")));
        s.route("report/update", r -> report(s, r));
    }

    /** Records that viewer (null when not logged in) looked at owner's page. */
    static void recordView(JSONObject viewer, JSONObject owner) {
        if (viewer == null || viewer.getString("uid").equals(owner.getString("uid"))) {
            return;
        }
        JSONArray looks = StubServer.list(owner, "looks");
        looks.removeIf(o -> viewer.getString("uid").equals(((JSONObject) o).getString("uid")));
        looks.add(0, new JSONObject(true).fluentPut("uid", viewer.getString("uid"))
                .fluentPut("nickname", viewer.getString("nickname")).fluentPut("avatar", viewer.getString("avatar"))
                .fluentPut("addtime", StubServer.now()));
    }

    /** Why mobile can't be used, or null; taken: also when a member has it already. */
    private static String mobileError(StubServer s, String mobile, boolean taken) {
        if (mobile.isEmpty()) {
            return "请输入手机号";
        }
        for (JSONObject u : s.users.values()) {
            if (taken && mobile.equals(u.getString("mobile"))) {
                return "该手机号已被使用";
            }
        }
        return null;
    }

    private static JSONObject sendCode(StubServer s, StubServer.Req r) {
        String mobile = r.param("mobile");
        String event = r.param("event");
        if (event.equals("recode") && r.user == null) {
            return StubServer.notLoggedIn();
        }
        String error = mobileError(s, mobile, event.equals("recode"));
        if (error != null) {
            return StubServer.fail(error);
        }
        String code = String.format("%06d", new SecureRandom().nextInt(1_000_000));
        s.codes.put(mobile, code);
        if (Boolean.getBoolean("stubserver.log")) {
            System.out.println("stand-in SMS to " + mobile + ": 验证码 " + code);
        }
        return StubServer.reply(1, "验证码已发送", "");
    }

    private static JSONObject changeMobile(StubServer s, StubServer.Req r) {
        String mobile = r.param("mobile");
        String error = mobileError(s, mobile, true);
        if (error != null) {
            return StubServer.fail(error);
        }
        if (r.param("code").isEmpty()) {
            return StubServer.fail("请输入验证码");
        }
        if (!r.param("code").equals(s.codes.get(mobile))) {
            return StubServer.fail("验证码错误");
        }
        s.codes.remove(mobile);
        r.user.put("mobile", mobile);
        return StubServer.reply(1, "修改成功", "");
    }

    private static JSONObject detail(JSONObject u) {
        JSONObject d = new JSONObject(true);
        d.put("uid", u.getString("uid"));
        d.put("nickname", u.getString("nickname"));
        d.put("thumb", u.getString("avatar"));
        for (String k : new String[]{"mobile", "email", "pingzhong", "hangye", "doc", "company", "areaname"}) {
            d.put(k, u.getString(k) == null ? "" : u.getString(k));
        }
        d.put("areaid", u.getIntValue("areaid"));
        return d;
    }

    private static JSONObject update(StubServer s, StubServer.Req r) {
        String email = r.param("email");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return StubServer.fail("邮箱格式不正确");
        }
        for (String k : new String[]{"email", "pingzhong", "hangye", "doc"}) {
            r.user.put(k, r.param(k));
        }
        if (r.files.containsKey("thumb")) {
            r.user.put("avatar", s.store(r.files.get("thumb"), ".jpg"));
        }
        return StubServer.reply(1, "保存成功", "");
    }

    private static JSONObject news(JSONObject n) {
        return new JSONObject(true).fluentPut("itemid", n.getIntValue("itemid"))
                .fluentPut("title", n.getString("title")).fluentPut("updatetime", n.getString("edittime"));
    }

    private static JSONObject showNews(StubServer s, String itemid) {
        for (Object o : s.seed.getJSONArray("news")) {
            JSONObject n = (JSONObject) o;
            if (n.getString("itemid").equals(itemid)) {
                n.put("hits", n.getIntValue("hits") + 1);
                return StubServer.ok(n);
            }
        }
        return StubServer.fail("文章不存在");
    }

    private static JSONObject report(StubServer s, StubServer.Req r) {
        int pid = r.intParam("pid", -1);
        if (r.intParam("itemid", 0) <= 0 || r.param("uuid").isEmpty()) {
            return StubServer.fail("举报的信息不存在");
        }
        if (pid < 0 || pid > 3) {
            return StubServer.fail("请选择举报原因");
        }
        if (pid == 3 && r.param("node").trim().isEmpty()) {
            return StubServer.fail("请输入举报原因");
        }
        for (Object o : s.reports) {
            JSONObject old = (JSONObject) o;
            if (old.getString("uuid").equals(r.param("uuid")) && old.getString("type").equals(r.param("type"))
                    && old.getString("itemid").equals(r.param("itemid"))) {
                return StubServer.fail("您已经举报过该信息");
            }
        }
        JSONObject report = new JSONObject(true);
        for (String k : new String[]{"type", "itemid", "pid", "pname", "node", "uuid"}) {
            report.put(k, r.param(k));
        }
        report.put("uid", r.user == null ? "" : r.user.getString("uid"));
        report.put("addtime", StubServer.now());
        s.reports.add(report);
        return StubServer.reply(1, "举报成功，我们会尽快核实", "");
    }
}
