/*
 * Part of the server stand-in (see StubServer): sign-in, tokens, the permission gate, config,
 * customer service and sharing.
 *
 * auth/check rules, from the tags and types the screens send:
 *  - no member behind the Token header: 410001 (log in first);
 *  - a tag that some member group lists in its "rights" (seed.json) while the member's own group
 *    does not, or while the membership is not current (Accounts.current): 410010 (upgrade first);
 *  - type 5 (renewing a membership) for a member still in the free group: 410020 (nothing to renew);
 *  - type 2 (publishing and managing listings) for a member with no approved certification:
 *    410030 (certify first);
 *  - anything else passes with code 1.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.UUID;

class Core {

    static void register(StubServer s) {
        s.route("app/login", r -> login(s, r));
        s.route("token/check", r -> r.user == null ? StubServer.reply(410001, "登录已失效", null) : StubServer.ok(""));
        s.route("auth/isLogin", r -> r.user == null ? StubServer.reply(400005, "请先登录", null) : StubServer.ok(""));
        s.route("auth/check", r -> check(s, r));
        s.route("app/config", r -> StubServer.ok(s.seed.getJSONObject("config")));
        s.route("index/customer", r -> StubServer.ok(s.seed.getJSONObject("customer")));
        s.route("index/share", r -> StubServer.ok(s.seed.getJSONObject("share")));
        s.route("user/share", StubServer.member(r -> share(s, r)));
    }

    /** WeChat sign-in: the code WeChat hands the app names the WeChat account here. */
    private static JSONObject login(StubServer s, StubServer.Req r) {
        // In a real WeChat sign-in, each code is single-use and is exchanged with WeChat for the
        // openid. Here the code itself serves as the openid, so the same code always signs in the
        // same member.
        String openid = r.param("code");
        if (openid.isEmpty()) {
            return StubServer.fail("缺少微信授权码");
        }
        JSONObject user = null;
        for (JSONObject u : s.users.values()) {
            if (openid.equals(u.getString("openid"))) {
                user = u;
            }
        }
        if (user == null) {
            user = new JSONObject(true);
            user.put("uid", String.valueOf(s.nextId()));
            user.put("openid", openid);
            user.put("nickname", r.params.getOrDefault("nickname", "微信用户"));
            user.put("avatar", r.param("headimgurl"));
            user.put("groupId", Accounts.free(s));
            user.put("isbind", 1);
            s.users.put(user.getString("uid"), user);
        }
        String token = UUID.randomUUID().toString();
        s.tokens.put(token, user.getString("uid"));
        JSONObject data = new JSONObject(true);
        data.put("uid", user.getString("uid"));
        data.put("token", token);
        data.put("groupId", user.getIntValue("groupId"));
        data.put("isbind", user.getIntValue("isbind"));
        return StubServer.ok(data);
    }

    static JSONObject group(StubServer s, int id) {
        for (Object g : s.seed.getJSONArray("groups")) {
            if (((JSONObject) g).getIntValue("id") == id) {
                return (JSONObject) g;
            }
        }
        return null;
    }

    private static JSONObject check(StubServer s, StubServer.Req r) {
        if (r.user == null) {
            return StubServer.notLoggedIn();
        }
        String tag = r.param("tag");
        JSONArray own = Accounts.current(s, r.user)
                ? group(s, r.user.getIntValue("groupId")).getJSONArray("rights") : new JSONArray();
        for (Object g : s.seed.getJSONArray("groups")) {
            if (((JSONObject) g).getJSONArray("rights").contains(tag) && !own.contains(tag)) {
                return StubServer.reply(410010, "升级会员后才能使用该功能", null);
            }
        }
        int type = r.intParam("type", 0);
        if (type == 5 && group(s, r.user.getIntValue("groupId")).getIntValue("price") == 0) {
            return StubServer.reply(410020, "您还不是付费会员，无需续费", null);
        }
        if (type == 2 && !r.user.getBooleanValue("certified")) {
            return StubServer.reply(410030, "请先完成实名认证", null);
        }
        return StubServer.ok("");
    }

    /** Records a share; only the first one of a day counts for the member's task (and its points). */
    private static JSONObject share(StubServer s, StubServer.Req r) {
        String today = LocalDate.now().toString();
        if (today.equals(r.user.getString("sharedOn"))) {
            return StubServer.reply(400006, "今天已经分享过了", null);
        }
        r.user.put("sharedOn", today);
        r.user.put("shares", r.user.getIntValue("shares") + 1);
        Accounts.earnShare(s, r.user);
        return StubServer.reply(1, "分享成功", "");
    }
}
