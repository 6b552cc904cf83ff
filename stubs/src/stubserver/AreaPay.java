// Stand-in for the community's server: the paths of payments, fees, points and the me tab.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server paths of the pay, fee, points and "me" area (see {@link StubServer}).
 * Rules of its own:
 * - a community card (table paycards) exists only after login!payorder recorded a payment; it is
 *   valid while its etime is not past. getmycard: no card ever → fail; a valid card → succ, code 1;
 *   only expired cards → succ, code 0. Every card and bill stays unpaid until a payorder call for
 *   its order (the client claims the WeChat payment succeeded; nothing here pays by itself).
 * - bills (table bills) have status 1 unpaid, 2 paid; an appeal sets their states text, which stays.
 * - points: the user's "integral" is his balance; each credit raises it and adds a row to table
 *   integral {userId, num, desc, time} (as the other areas do).
 * - the sales login accepts users with "sales": true (its t, a salted MD5, is not checked).
 */
class AreaPay {
    static final String DAY = "yyyy-MM-dd";

    static void register(StubServer s) {
        // ---- community card (VIP)
        s.on("login!getmycard.action", p -> {
            JsonObject u = s.user(p);
            List<JsonObject> cards = rows(s, "paycards", "phoneno", p.get("phoneno"));
            if (u == null || cards.isEmpty()) {
                return StubServer.map("result", "fail", "cause", "您还没有开通小区会员卡");
            }
            JsonArray valid = new JsonArray();
            for (JsonObject c : cards) {
                if (valid(c)) {
                    JsonObject row = c.deepCopy();
                    row.addProperty("username", str(u, "name"));
                    valid.add(row);
                }
            }
            JsonArray others = xiaoqu(s, u, true);
            return StubServer.map("result", "succ", "code", valid.size() > 0 ? "1" : "0",
                    "haveother", others.size() > 0 ? "true" : "false", "paycards", valid, "xiaoqu", others);
        });
        s.on("login!getotherpayxiaoqu.action", p -> s.user(p) == null ? fail("用户不存在")
                : StubServer.map("result", "succ", "xiaoqu", xiaoqu(s, s.user(p), true)));
        s.on("login!getpayxiaoqu.action", p -> s.user(p) == null ? fail("用户不存在")
                : StubServer.map("result", "succ", "xiaoqu", xiaoqu(s, s.user(p), false)));
        s.on("login!ispayed.action", p -> {
            if (s.user(p) == null) {
                return fail("用户不存在");
            }
            JsonObject card = card(s, p.get("phoneno"), p.get("id"));
            boolean paid = card != null && valid(card);
            return StubServer.map("result", "succ", "ispayed", String.valueOf(paid), "cause", paid ? "您已开通该小区会员卡" : "");
        });
        s.on("login!getpayinfo.action", p -> {
            JsonArray items = new JsonArray();
            rows(s, "payitems", "xiaoquid", p.get("id")).forEach(items::add);
            return items.size() == 0 ? fail("该小区暂未开通会员卡缴费") : StubServer.map("result", "succ", "payinfo", items);
        });
        s.on("login!createorder.action", p -> {
            JsonObject u = s.user(p);
            JsonObject item = s.find("payitems", "payid", String.valueOf(p.get("payid")));
            if (u == null || item == null || !str(item, "xiaoquid").equals(p.get("id"))) {
                return fail("缴费项目不存在");
            }
            return order(s, u, "card", item.get("payid").getAsString(), item.get("money").getAsString());
        });
        s.on("login!payorder.action", p -> {
            JsonObject o = paying(s, p, "card");
            if (o == null) {
                return fail("订单不存在或已支付");
            }
            JsonObject item = s.find("payitems", "payid", str(o, "target"));
            JsonObject card = card(s, str(o, "phoneno"), str(item, "xiaoquid"));
            if (card == null) {
                card = new JsonObject();
                card.addProperty("phoneno", str(o, "phoneno"));
                card.addProperty("xiaoquid", str(item, "xiaoquid"));
                card.addProperty("xiaoquname", community(s, str(item, "xiaoquid")));
                s.table("paycards").add(card);
            }
            Calendar from = Calendar.getInstance();
            if (valid(card)) {
                from.setTime(new SimpleDateFormat(DAY).parse(str(card, "etime")));
            } else {
                card.addProperty("stime", new SimpleDateFormat(DAY).format(new Date()));
            }
            from.add(Calendar.MONTH, item.get("months").getAsInt());
            card.addProperty("etime", new SimpleDateFormat(DAY).format(from.getTime()));
            credit(s, str(o, "uid"), 10, "开通小区会员卡");
            return StubServer.map("result", "succ", "cause", "支付成功", "isintegralup", "true", "integralnum", "10");
        });

        // ---- property fee bills
        s.on("apply!getapplylist.action", p -> {
            if (!signed(s, p)) {
                return fail("用户名或密码错误");
            }
            String status = p.getOrDefault("status", "1");
            JsonArray list = new JsonArray();
            for (JsonObject b : rows(s, "bills", "phoneno", p.get("phoneno"))) {
                if (str(b, "status").equals(status)) {
                    list.add(b);
                }
            }
            return StubServer.map("result", "succ", "paylist", list);
        });
        s.on("apply!getapplypush.action", p -> {
            AreaApply.read(s, p);
            JsonArray list = new JsonArray();
            for (JsonObject b : rows(s, "bills", "phoneno", p.get("phoneno"))) {
                // a push's notice screen sends an empty did: all the user's fee notices
                if (signed(s, p) && (str(b, "msgid").equals(p.get("did")) || "".equals(p.get("did")))) {
                    list.add(b);
                }
            }
            return StubServer.map("result", "succ", "paylist", list);
        });
        s.on("apply!getapplydetail.action", p -> {
            JsonObject b = bill(s, p, p.get("paylistid"));
            if (b == null || !signed(s, p)) {
                return fail("账单不存在");
            }
            JsonObject out = b.deepCopy();
            out.addProperty("result", "succ");
            return out;
        });
        s.on("apply!createpayorder.action", p -> {
            JsonObject b = bill(s, p, p.get("chargeid"));
            if (b == null || !str(b, "status").equals("1")) {
                return fail(b == null ? "账单不存在" : "该账单已缴费");
            }
            return order(s, s.user(p), "bill", str(b, "chargeid"), str(b, "monney"));
        });
        s.on("apply!payorder.action", p -> {
            JsonObject o = paying(s, p, "bill");
            if (o == null) {
                return fail("订单不存在或已支付");
            }
            JsonObject b = s.find("bills", "chargeid", str(o, "target"));
            b.addProperty("status", "2");
            b.addProperty("paytime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            credit(s, str(o, "uid"), 5, "缴纳物业费");
            return StubServer.map("result", "succ", "cause", "支付成功", "isintegralup", "true", "integralnum", "5",
                    "price", str(b, "monney"), "paydate", str(b, "paytime"), "chargeid", str(b, "chargeid"));
        });
        s.on("apply!getpaystates.action", p -> StubServer.map("result", "succ", "states", s.table("paystates")));
        s.on("apply!paystatesup.action", p -> {
            JsonObject b = bill(s, p, p.get("chargeid"));
            JsonObject state = s.find("paystates", "stateid", String.valueOf(p.get("stateid")));
            if (b == null || state == null) {
                return fail("申诉失败");
            }
            b.addProperty("states", "申诉中：" + str(state, "statename"));
            return StubServer.map("result", "succ", "cause", "申诉已提交");
        });
        // ---- points
        s.on("integral!getintegralrecord.action", p -> {
            JsonObject u = s.user(p);
            if (u == null) {
                return fail("用户不存在");
            }
            List<JsonObject> all = rows(s, "integral", "userId", str(u, "userId"));
            java.util.Collections.reverse(all);
            int page = Integer.parseInt(p.getOrDefault("num", "1"));
            JsonArray record = new JsonArray();
            all.stream().skip((page - 1) * 10L).limit(10).forEach(record::add);
            return StubServer.map("result", "succ", "record", record);
        });
        s.on("integral!integralrule.action", p -> page("积分规则", "<p>开通小区会员卡 +10 积分</p><p>缴纳物业费 +5 积分</p>"
                + "<p>邀请访客、分享开门权限、发帖等也可获得积分</p>"));

        // ---- "me" tab, user info, feedback
        s.on("api/guest/xysuser/findUserMenus", p -> {
            JsonObject u = s.user(p);
            if (u == null) {
                return StubServer.map("code", "1", "codeMsg", "用户不存在");
            }
            JsonObject data = s.db.getAsJsonObject("usermenus").deepCopy();
            for (Map.Entry<String, JsonElement> group : data.entrySet()) {
                JsonArray rows = group.getValue().getAsJsonArray();
                for (int i = rows.size() - 1; i >= 0; i--) {
                    JsonObject row = rows.get(i).getAsJsonObject();
                    if (str(row, "type").equals("5") && !(u.has("sales") && u.get("sales").getAsBoolean())) {
                        rows.remove(i);
                    } else if (str(row, "type").equals("2")) {
                        row.addProperty("integral", str(u, "integral"));
                    }
                }
            }
            return StubServer.map("code", "0", "codeMsg", "", "data", data);
        });
        s.on("login!getmyinfo.action", p -> s.user(p) == null ? fail("用户不存在")
                : StubServer.map("result", "succ", "phoneno", p.get("phoneno"), "name", str(s.user(p), "name")));
        s.on("login!fault_up.action", p -> {
            if (s.user(p) == null || p.get("records") == null) {
                return fail("提交失败");
            }
            JsonObject f = new JsonObject();
            f.addProperty("phoneno", p.get("phoneno"));
            f.addProperty("records", p.get("records"));
            s.table("feedback").add(f);
            return StubServer.map("result", "succ", "cause", "感谢您的反馈，我们会尽快处理");
        });

        // ---- sales system
        s.on("homepage/login", p -> {
            JsonObject u = s.find("users", "phoneno", b64(p.get("phone")));
            if (u == null || !u.has("sales") || !u.get("sales").getAsBoolean()) {
                return StubServer.map("code", "1", "codeMsg", "您还不是销售人员，请联系管理员开通");
            }
            JsonObject session = new JsonObject();
            session.addProperty("phoneno", str(u, "phoneno"));
            session.addProperty("token", "t" + s.nextId());
            session.addProperty("jsid", "s" + s.nextId());
            s.table("salessessions").add(session);
            return StubServer.map("code", "0", "codeMsg", "", "data", StubServer.map("token", str(session, "token"),
                    "url", s.url() + "/h5-web/homepage/home", "jsid", str(session, "jsid")));
        });
        s.on("homepage/home", p -> page("销售系统", "<p>楼盘销售</p>"));

        // ---- pages and files
        s.on("smallkey.jsp", p -> {
            JsonObject o = s.find("payorders", "orderid", b64(p.get("orderid")));
            return o == null ? page("他人帮缴", "<p>订单不存在</p>") : page("他人帮缴", "<p>" + b64(p.get("proname")) + "</p><p>"
                    + str(o, "money") + " 元</p><p>" + (o.get("paid").getAsBoolean() ? "已支付" : "待支付") + "</p>");
        });
        s.on("h5/gnjs/index.html", p -> page("功能介绍", "<p>手机开门、访客授权、生活缴费、物业报修</p>"));
        s.on("h5/cjwt/index.html", p -> page("常见问题", "<p>开门失败怎么办？请确认已通过业主审核。</p>"));
        s.on("invitefriends.html", p -> page("邀请有礼", "<p>邀请好友注册，双方均可获得积分</p>"));
    }


    static StubServer.Raw page(String title, String body) {
        return new StubServer.Raw("text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }



    static List<JsonObject> rows(StubServer s, String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static String community(StubServer s, String id) {
        return str(s.find("communities", "id", id), "name");
    }

    static JsonObject card(StubServer s, String phoneno, String xiaoquid) {
        for (JsonObject c : rows(s, "paycards", "phoneno", phoneno)) {
            if (str(c, "xiaoquid").equals(xiaoquid)) {
                return c;
            }
        }
        return null;
    }

    static boolean valid(JsonObject card) {
        return str(card, "etime").compareTo(new SimpleDateFormat(DAY).format(new Date())) >= 0;
    }

    /** The user's communities that sell cards; withoutCard: only those he holds no valid card for. */
    static JsonArray xiaoqu(StubServer s, JsonObject u, boolean withoutCard) {
        JsonArray out = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("communities")) {
            JsonObject card = card(s, str(u, "phoneno"), id.getAsString());
            if (s.find("payitems", "xiaoquid", id.getAsString()) != null && !(withoutCard && card != null && valid(card))) {
                JsonObject x = new JsonObject();
                x.addProperty("xiaoquid", id.getAsString());
                x.addProperty("xiaoquname", community(s, id.getAsString()));
                out.add(x);
            }
        }
        return out;
    }

    /** A new unpaid order with the WeChat prepay fields the app hands to the pay request. */
    static Map<String, Object> order(StubServer s, JsonObject u, String kind, String target, String money) {
        JsonObject o = new JsonObject();
        String orderid = s.nextId();
        o.addProperty("orderid", orderid);
        o.addProperty("uid", str(u, "userId"));
        o.addProperty("phoneno", str(u, "phoneno"));
        o.addProperty("kind", kind);
        o.addProperty("target", target);
        o.addProperty("money", money);
        o.addProperty("paid", false);
        s.table("payorders").add(o);
        String nonce = Long.toHexString(System.nanoTime());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepayid here is just "wx" plus the order id, and the sign is only the hex of a Java
        // String hashCode over orderid, nonce and time. WeChat Pay instead takes a prepay id
        // issued by its own order service and a signature made with the merchant key over the
        // request fields, so these values are not ones WeChat itself could verify.
        return StubServer.map("result", "succ", "orderid", orderid, "uid", str(u, "userId"), "prepayid", "wx" + orderid,
                "noncestr", nonce, "timestamp", time, "sign", Integer.toHexString((orderid + nonce + time).hashCode()));
    }

    /** The unpaid order of this kind that a payorder call names (id or chargeid, and uid), now marked paid; else null. */
    static JsonObject paying(StubServer s, Map<String, String> p, String kind) {
        JsonObject o = s.find("payorders", "orderid", String.valueOf(kind.equals("card") ? p.get("id") : p.get("chargeid")));
        if (s.user(p) == null || o == null || !str(o, "kind").equals(kind) || !str(o, "uid").equals(p.get("uid"))
                || !str(o, "phoneno").equals(p.get("phoneno")) || o.get("paid").getAsBoolean()) {
            return null;
        }
        o.addProperty("paid", true);
        return o;
    }

    static boolean signed(StubServer s, Map<String, String> p) {
        return s.user(p) != null && str(s.user(p), "pwd").equals(p.get("pwd"));
    }

    static JsonObject bill(StubServer s, Map<String, String> p, String chargeid) {
        JsonObject b = s.find("bills", "chargeid", String.valueOf(chargeid));
        return b != null && str(b, "phoneno").equals(p.get("phoneno")) ? b : null;
    }

    static void credit(StubServer s, String userId, int num, String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("num", String.valueOf(num));
        r.addProperty("desc", desc);
        r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.table("integral").add(r);
        JsonObject u = s.find("users", "userId", userId);
        u.addProperty("integral", u.get("integral").getAsInt() + num);
    }
}
