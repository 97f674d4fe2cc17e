/*
 * Part of the server stand-in (see StubServer): certification and paid memberships. Pictures named
 * in seed.json as "uploads/<name>" are the files of stubs/server/images, served under /uploads/.
 *
 * Certification: the types are seed.json's "identifi" (id 1 personal, mark realname; id 2 company,
 * mark company). ajax/authentication stores a member's photo and answers its URL ({image}).
 * identifi/add is reviewed on submission: a complete form is approved at once, anything else is
 * refused with what is missing. Complete: realname - a name, an ID number, front and back photos
 * this member uploaded; company - a name, a contact and a photo this member uploaded. Approval
 * keeps the form on the member (user.identifi, by mark) and sets user.certified, which auth/check
 * reads for type-2 gates. identifi/config lists the types with
 * isAuth 1 where the member behind the token has an approved form (0 for a guest).
 *
 * Memberships: user/group lists the groups on sale (price above 0), user/groupi one group's plan
 * (card, name, price, benefits), which it and upgrade/order find by the group's id or its plan
 * number ("plan": the buy detail's upgrade link asks for plan 2). upgrade/order (gid; type 1
 * renews, only the member's own group)
 * makes an unpaid order for a group on sale, kept on the member (user.orders), and answers it with
 * the merchant id of the seed's WeChat Pay settings ("pay"), the pay request for the WeChat app
 * signed here with the merchant key, which stays on the server, and the notify URL pay/wxnotify.
 * An order is paid only when
 * WeChat Pay's server says so there: out_trade_no, total_fee (fen) equal to the order's and
 * result_code SUCCESS. upgrade/notify applies a paid order once: the member's group becomes the
 * order's for its "days", counted on from the current end for the member's own group, else from
 * today (user.groupExpire); for an unpaid order it changes nothing ("订单未支付").
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;

public class Membership {

    static void register(StubServer s) throws IOException {
        File[] images = new File("stubs/server/images").listFiles();
        for (File f : images == null ? new File[0] : images) {
            s.uploads.put(f.getName(), Files.readAllBytes(f.toPath()));
        }
        s.route("identifi/config", r -> config(s, r));
        s.route("ajax/authentication", StubServer.member(r -> photo(s, r)));
        s.route("identifi/add", StubServer.member(r -> submit(r)));
        s.route("user/group", r -> groups(s));
        s.route("user/groupi", r -> plan(s, r));
        s.route("upgrade/order", StubServer.member(r -> order(s, r)));
        s.route("pay/wxnotify", r -> paid(s, r));
        s.route("upgrade/notify", StubServer.member(r -> apply(s, r)));
    }

    private static String url(StubServer s, String path) {
        return path == null || path.isEmpty() ? "" : s.baseUrl() + path;
    }

    /** The member's object under key, made when missing. */
    private static JSONObject child(JSONObject user, String key) {
        if (!user.containsKey(key)) {
            user.put(key, new JSONObject(true));
        }
        return user.getJSONObject(key);
    }

    private static JSONObject config(StubServer s, StubServer.Req r) {
        JSONArray list = new JSONArray();
        for (Object o : s.seed.getJSONArray("identifi")) {
            JSONObject type = (JSONObject) o;
            JSONObject e = new JSONObject(true);
            e.put("id", type.getIntValue("id"));
            e.put("name", type.getString("name"));
            e.put("picture", url(s, type.getString("picture")));
            e.put("isAuth", r.user != null && child(r.user, "identifi").containsKey(type.getString("mark")) ? 1 : 0);
            list.add(e);
        }
        return StubServer.ok(list);
    }

    private static JSONObject photo(StubServer s, StubServer.Req r) {
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) {
            return StubServer.fail("请选择图片");
        }
        String url = s.store(image, ".jpg");
        child(r.user, "photos").put(url, true);
        JSONObject data = new JSONObject();
        data.put("image", url);
        return StubServer.ok(data);
    }

    private static JSONObject submit(StubServer.Req r) {
        JSONObject photos = child(r.user, "photos");
        String mark = r.param("mark");
        String missing;
        if (mark.equals("realname")) {
            missing = r.param("name").trim().isEmpty() ? "请填写真实姓名"
                    : r.param("idcard").trim().isEmpty() ? "请填写身份证号"
                    : !photos.containsKey(r.param("frontend")) || !photos.containsKey(r.param("backend")) ? "请上传身份证正反面照片"
                    : null;
        } else if (mark.equals("company")) {
            missing = r.param("name").trim().isEmpty() ? "请填写企业名称"
                    : r.param("user").trim().isEmpty() ? "请填写联系人"
                    : !photos.containsKey(r.param("companyfile")) ? "请上传营业执照"
                    : null;
        } else {
            return StubServer.fail("未知的认证类型");
        }
        if (missing != null) {
            return StubServer.fail(missing);
        }
        child(r.user, "identifi").put(mark, new JSONObject(true).fluentPutAll(r.params));
        r.user.put("certified", true);
        return StubServer.reply(1, "认证成功", "");
    }

    private static JSONObject groups(StubServer s) {
        JSONArray list = new JSONArray();
        for (Object o : s.seed.getJSONArray("groups")) {
            JSONObject g = (JSONObject) o;
            if (g.getIntValue("price") > 0) {
                list.add(new JSONObject(true).fluentPut("id", g.getIntValue("id")).fluentPut("name", g.getString("name"))
                        .fluentPut("icon", url(s, g.getString("icon"))).fluentPut("price", g.getIntValue("price")));
            }
        }
        return StubServer.ok(list);
    }

    /** The group of that id, else the one whose plan number it is. */
    private static JSONObject group(StubServer s, int id) {
        JSONObject group = Core.group(s, id);
        if (group != null || id <= 0) {
            return group;
        }
        for (Object g : s.seed.getJSONArray("groups")) {
            if (((JSONObject) g).getIntValue("plan") == id) {
                return (JSONObject) g;
            }
        }
        return null;
    }

    private static JSONObject plan(StubServer s, StubServer.Req r) {
        JSONObject g = group(s, r.intParam("id", 0));
        if (g == null) {
            return StubServer.fail("此会员等级不存在");
        }
        int price = g.getIntValue("price");
        return StubServer.ok(new JSONObject(true).fluentPut("name", g.getString("name"))
                .fluentPut("money", price == 0 ? "免费" : price + "元/" + g.getIntValue("days") + "天")
                .fluentPut("card", url(s, g.getString("card"))).fluentPut("list", g.getJSONArray("benefits")));
    }

    private static JSONObject order(StubServer s, StubServer.Req r) {
        JSONObject g = group(s, r.intParam("gid", 0));
        if (g == null || g.getIntValue("price") <= 0) {
            return StubServer.fail("该会员等级不可购买");
        }
        if (r.intParam("type", 0) == 1 && g.getIntValue("id") != r.user.getIntValue("groupId")) {
            return StubServer.fail("只能续费当前的会员等级");
        }
        String no = "M" + System.currentTimeMillis() + s.nextId();
        child(r.user, "orders").put(no, new JSONObject(true).fluentPut("gid", g.getIntValue("id"))
                .fluentPut("fee", g.getIntValue("price") * 100).fluentPut("paid", false).fluentPut("applied", false));
        JSONObject pay = s.seed.getJSONObject("pay");
        String nonce = Long.toHexString(System.nanoTime()), time = String.valueOf(System.currentTimeMillis() / 1000);
        // prepayid is signed here as the order number, not the prepay_id that WeChat Pay's unified
        // order returns, which is the id its app pay takes.
        return StubServer.ok(new JSONObject(true).fluentPut("orderNo", no)
                .fluentPut("price", BigDecimal.valueOf(g.getIntValue("price")).setScale(2).toPlainString())
                .fluentPut("productName", g.getString("name")).fluentPut("urlNotify", s.apiUrl() + "pay/wxnotify")
                .fluentPut("mchId", pay.getString("mchId")).fluentPut("nonceStr", nonce).fluentPut("timeStamp", time)
                .fluentPut("sign", sign(pay, no, nonce, time)));
    }

    /**
     * WeChat Pay's MD5 signature of the pay request for prepayId with the merchant settings pay:
     * its fields by name, then the merchant key.
     */
    public static String sign(JSONObject pay, String prepayId, String nonce, String time) {
        String fields = "appid=" + pay.getString("appId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + pay.getString("mchId") + "&prepayid=" + prepayId + "&timestamp=" + time + "&key=" + pay.getString("storeKey");
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(fields.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** WeChat Pay's server telling the merchant an order's result (the order's notify URL). */
    private static JSONObject paid(StubServer s, StubServer.Req r) {
        JSONObject order = null;
        for (JSONObject u : s.users.values()) {
            if (u.containsKey("orders") && u.getJSONObject("orders").containsKey(r.param("out_trade_no"))) {
                order = u.getJSONObject("orders").getJSONObject(r.param("out_trade_no"));
            }
        }
        if (order == null) {
            return StubServer.fail("订单不存在");
        }
        if (!"SUCCESS".equals(r.param("result_code")) || r.intParam("total_fee", -1) != order.getIntValue("fee")) {
            return StubServer.fail("支付结果不符");
        }
        order.put("paid", true);
        return StubServer.ok("");
    }

    private static JSONObject apply(StubServer s, StubServer.Req r) {
        JSONObject order = child(r.user, "orders").getJSONObject(r.param("orderNo"));
        if (order == null) {
            return StubServer.fail("订单不存在");
        }
        if (!order.getBooleanValue("paid")) {
            return StubServer.fail("订单未支付");
        }
        if (!order.getBooleanValue("applied")) {
            JSONObject g = Core.group(s, order.getIntValue("gid"));
            LocalDate from = LocalDate.now();
            String end = r.user.getString("groupExpire");
            if (g.getIntValue("id") == r.user.getIntValue("groupId") && end != null && LocalDate.parse(end).isAfter(from)) {
                from = LocalDate.parse(end);
            }
            r.user.put("groupId", g.getIntValue("id"));
            r.user.put("groupExpire", from.plusDays(g.getIntValue("days")).toString());
            order.put("applied", true);
        }
        return StubServer.ok(new JSONObject(true).fluentPut("groupId", r.user.getIntValue("groupId"))
                .fluentPut("groupExpire", r.user.getString("groupExpire")));
    }
}
