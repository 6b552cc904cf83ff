// Stand-in for the community's server: the paths of applications and messages.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server paths of one area of the app (see {@link StubServer}): applications and messages.
 *
 * Table "applications" (made by login!yezhusq / login!qinyousq2): id, type ("0" owner, "1" relative,
 * "2" tenant), phoneno (the applicant), name, xiaoquid, xiaoquname, louhao, danyuan, yezhutel (the owner
 * asked, relatives and tenants), applystatus ("0" pending, "1" success, "2" failure), applydesc
 * ("正在处理", "添加成功", "申请失败"), createtime, listed.
 *
 * Table "messages", one row a message for one account; other areas add rows with {@link #message}:
 * msgid, userId (of the addressee), msgtypeid ("0" property, "1" door opened, "2" system, "3" application
 * to one as owner, "4" fee, "6" repair), msgtype (the kind's name), msgtitle, time ("yyyy-MM-dd HH:mm:ss"),
 * read (false until read; AreaStart's getLoginData counts the unread ones as msgcount), url (optional page), and by
 * kind: "1" xiaoquname, guanxi, visitorname, telephone, doorname, opendoor_time, state ("1" opened, "2"
 * refused); "2" subtitle, image_url (optional); "3" applyId; "6" content, repairId, item [{key, value}];
 * commented, collected (true when the user commented on or collected it on its page: my comments, favourites).
 */
class AreaApply {
    static final int PAGE = 10;

    static void register(StubServer s) {
        s.on("login!getapplyinfo.action", p -> {
            JsonObject door = p.get("doorid") == null ? null : s.find("doors", "no", p.get("doorid"));
            JsonObject xq = door == null ? null : s.find("communities", "id", door.get("communityId").getAsString());
            List<Object> infos = new ArrayList<>();
            for (JsonObject a : applications(s, "phoneno", p.get("phoneno"), p.get("dtid"))) {
                infos.add(info(s, a));
            }
            return StubServer.map("result", "succ", "haveapply", infos.isEmpty() ? "false" : "true",
                    "xiaoquid", xq == null ? "" : str(xq, "id"), "xiaoquname", xq == null ? "" : str(xq, "name"),
                    "loudong", "", "danyuan", "", "applyinfo", infos);
        });
        s.on("login!searchXQ.action", p -> {
            String text = b64(p.get("search"));
            List<Object> found = new ArrayList<>();
            for (JsonElement e : s.table("communities")) {
                JsonObject c = e.getAsJsonObject();
                if (!text.isEmpty() && str(c, "name").contains(text)) {
                    found.add(StubServer.map("xiaoquname", str(c, "name"), "xiaoquid", str(c, "id")));
                }
            }
            return StubServer.map("result", "succ", "xiaoqu", found);
        });
        s.on("login!yezhusq.action", p -> {
            Map<String, String> r = records(p.get("records"));
            JsonObject xq = s.find("communities", "id", String.valueOf(r.get("xiaoquid")));
            if (xq == null) {
                return StubServer.map("result", "fail", "cause", "请先搜索并选择小区");
            }
            JsonObject a = apply(s, "0", p.get("phoneno"), r.get("yezhuname"), xq);
            a.addProperty("louhao", r.get("louhao"));
            a.addProperty("danyuan", r.get("danyuan"));
            return StubServer.map("result", "succ", "cause", "申请已提交，请等待物业审核");
        });
        s.on("login!qinyousq2.action", p -> {
            Map<String, String> r = records(p.get("records"));
            JsonObject xq = s.find("communities", "id", String.valueOf(r.get("xiaoquid")));
            if (xq == null) {
                xq = s.find("communities", "name", String.valueOf(r.get("xiaoquname")));
            }
            if (xq == null) {
                return StubServer.map("result", "fail", "cause", "没有找到该小区");
            }
            JsonObject a = apply(s, r.get("qinyoutype"), r.get("qinyoutel"), r.get("qinyouname"), xq);
            a.addProperty("yezhutel", r.get("yezhutel"));
            JsonObject owner = s.find("users", "phoneno", String.valueOf(r.get("yezhutel")));
            if (owner != null) {
                message(s, str(owner, "userId"), "3", "通行审核通知",
                        a.get("name").getAsString() + "申请" + str(xq, "name") + "小区权限").addProperty("applyId", str(a, "id"));
            }
            return StubServer.map("result", "succ", "cause", "申请已提交，请等待业主审核");
        });
        s.on("login!delapplyinfo.action", p -> {
            JsonObject user = s.user(p);
            if (user == null || !str(user, "pwd").equals(p.get("pwd"))) {
                return StubServer.map("result", "fail", "cause", "用户名或密码错误");
            }
            for (JsonObject a : applications(s, "phoneno", p.get("phoneno"), null)) {
                if (str(a, "id").equals(p.get("id"))) {
                    s.table("applications").remove(a);
                    return StubServer.map("result", "succ", "cause", "删除成功");
                }
            }
            return StubServer.map("result", "fail", "cause", "该申请不存在");
        });
        s.on("login!getapplylist.action", p -> {
            JsonObject user = s.user(p);
            if (user == null || !str(user, "pwd").equals(p.get("pwd"))) {
                return StubServer.map("result", "用户名或密码错误");
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject a : page(applications(s, "phoneno", p.get("phoneno"), p.get("dtid")), p.get("num"))) {
                Map<String, Object> row = info(s, a);
                row.put("name", str(a, "name"));
                rows.add(row);
            }
            return StubServer.map("result", "succ", "applyinfo", rows);
        });
        s.on("login!getlistforvisitorapply.action", p -> {
            read(s, p);
            List<JsonObject> asked = new ArrayList<>();
            for (JsonObject a : applications(s, "yezhutel", p.get("phoneno"), null)) {
                decide(s, a);
                if (!"0".equals(str(a, "type")) && "0".equals(p.get("dtid")) == "0".equals(str(a, "applystatus"))) {
                    asked.add(a);
                }
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject a : page(asked, p.get("num"))) {
                rows.add(StubServer.map("id", str(a, "id"), "name", str(a, "name"), "tel", str(a, "phoneno"),
                        "time", str(a, "createtime"), "xiaoquname", str(a, "xiaoquname"), "kinsfolktype", str(a, "type")));
            }
            return StubServer.map("result", "succ", "visitorapplylist", rows);
        });

        s.on("login!getmymsg.action", p -> {
            JsonObject user = signedIn(s, p);
            if (user == null) {
                return StubServer.map("result", "fail");
            }
            String text = b64(p.get("search"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : messages(s, user, p.get("dtid"))) {
                if (str(m, "msgtitle").contains(text) || str(m, "msgtype").contains(text)) {
                    found.add(m);
                }
            }
            return StubServer.map("result", "succ", "msgs", rows(s, found, p.get("num")));
        });
        // my comments and favourites: the messages I commented on or collected on their pages
        s.on("login!getmymsgpinglun.action", p -> mine(s, p, "commented"));
        s.on("login!getmymsgsoucang.action", p -> mine(s, p, "collected"));
        s.on("login!seemsginfo.action", p -> {
            p.put("did", p.get("msgid"));
            read(s, p);
            return StubServer.map("result", "succ", "cause", "");
        });
        s.on("login!getlistforopendoor.action", p -> {
            read(s, p);
            Map<String, List<Object>> days = new LinkedHashMap<>();
            for (JsonObject m : page(messages(s, s.user(p), "1"), p.get("num"))) {
                String time = str(m, "opendoor_time").isEmpty() ? str(m, "time") : str(m, "opendoor_time");
                days.computeIfAbsent(time.split(" ")[0], d -> new ArrayList<>()).add(StubServer.map(
                        "xiaoquname", str(m, "xiaoquname"), "guanxi", str(m, "guanxi"), "opendoor_time", time,
                        "telephone", str(m, "telephone"), "doorname", str(m, "doorname"),
                        "visitorname", str(m, "visitorname"), "state", str(m, "state")));
            }
            List<Object> list = new ArrayList<>();
            days.forEach((day, rows) -> list.add(StubServer.map("day", day, "list", rows)));
            return StubServer.map("result", "succ", "opendoorlist", list);
        });
        s.on("login!getlistforsysmsg.action", p -> {
            read(s, p);
            List<Object> rows = new ArrayList<>();
            for (JsonObject m : page(messages(s, s.user(p), "2"), p.get("num"))) {
                rows.add(StubServer.map("msgid", str(m, "msgid"), "title", str(m, "msgtitle"), "subtitle", str(m, "subtitle"), "time", str(m, "time"),
                        "url", pageOf(s, m),
                        "image_url", m.has("image_url") ? str(m, "image_url") : null));
            }
            return StubServer.map("result", "succ", "sysmsglist", rows);
        });
        s.on("sysmsg.html", p -> {
            JsonObject m = s.find("messages", "msgid", String.valueOf(p.get("msgid")));
            return AreaPay.page(str(m, "msgtitle"), m == null ? "" : "<p>" + str(m, "subtitle") + "</p>");
        });
        // repair notices are messages of kind "6" (AreaRepair adds them when a repair moves on)
        s.on("api/guest/notice/findRepairMsgs", p -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject m : page(messages(s, s.user(p), "6"), p.get("page"))) {
                rows.add(StubServer.map("title", str(m, "msgtitle"), "time", str(m, "time"), "content", str(m, "content"),
                        "repairId", str(m, "repairId"), "item", m.has("item") ? m.get("item") : new JsonArray()));
            }
            return StubServer.map("code", "0", "codeMsg", "成功", "data", rows);
        });
        s.on("api/guest/notice/updateRepairMsgState", p -> {
            for (JsonObject m : messages(s, s.user(p), "6")) {
                m.addProperty("read", true);
            }
            return StubServer.map("code", "0", "codeMsg", "成功");
        });
    }

    /** Adds a message for an account (userId) and returns its row, for the fields of its kind. */
    static JsonObject message(StubServer s, String userId, String msgtypeid, String msgtype, String msgtitle) {
        JsonObject m = new JsonObject();
        m.addProperty("msgid", s.nextId());
        m.addProperty("userId", userId);
        m.addProperty("msgtypeid", msgtypeid);
        m.addProperty("msgtype", msgtype);
        m.addProperty("msgtitle", msgtitle);
        m.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        m.addProperty("read", false);
        s.table("messages").add(m);
        return m;
    }

    private static JsonObject apply(StubServer s, String type, String phoneno, String name, JsonObject xq) {
        JsonObject a = new JsonObject();
        a.addProperty("id", s.nextId());
        a.addProperty("type", type);
        a.addProperty("phoneno", phoneno);
        a.addProperty("name", name);
        a.addProperty("xiaoquid", str(xq, "id"));
        a.addProperty("xiaoquname", str(xq, "name"));
        a.addProperty("applystatus", "0");
        a.addProperty("applydesc", "正在处理");
        a.addProperty("createtime", now("yyyy-MM-dd HH:mm:ss"));
        a.addProperty("listed", false);
        s.table("applications").add(a);
        return a;
    }

    /**
     * The rule by which this stand-in reviews an application: it is 正在处理 when made; the first listing that
     * shows it to its reviewer (an owner's application: any listing of it; a relative's or tenant's: the
     * owner's list of visitor applications) marks it seen, and the next such listing finds it decided: an
     * owner's 添加成功 when its building and unit are the community's, a relative's or tenant's when the
     * phone given is an owner's of that community, else 申请失败. A success gives the applicant's account
     * the community (and, for an owner, its ownership), so its doors open for them.
     */
    private static void decide(StubServer s, JsonObject a) {
        if (!"0".equals(str(a, "applystatus"))) {
            return;
        }
        if (!a.get("listed").getAsBoolean()) {
            a.addProperty("listed", true);
            return;
        }
        boolean ok = false;
        JsonObject xq = s.find("communities", "id", str(a, "xiaoquid"));
        if ("0".equals(str(a, "type"))) {
            for (JsonElement b : xq.getAsJsonArray("buildings")) {
                ok |= str(b.getAsJsonObject(), "name").equals(str(a, "louhao"))
                        && b.getAsJsonObject().getAsJsonArray("units").toString().contains("\"" + str(a, "danyuan") + "\"");
            }
        } else {
            JsonObject owner = s.find("users", "phoneno", str(a, "yezhutel"));
            ok = owner != null && owner.getAsJsonArray("owner").toString().contains("\"" + str(a, "xiaoquid") + "\"");
        }
        a.addProperty("applystatus", ok ? "1" : "2");
        a.addProperty("applydesc", ok ? "添加成功" : "申请失败");
        JsonObject user = s.find("users", "phoneno", str(a, "phoneno"));
        if (ok && user != null) {
            add(user, "communities", str(a, "xiaoquid"));
            if ("0".equals(str(a, "type"))) {
                add(user, "owner", str(a, "xiaoquid"));
            }
        }
    }

    private static void add(JsonObject user, String field, String id) {
        if (!user.has(field)) {
            user.add(field, new JsonArray());
        }
        if (!user.getAsJsonArray(field).toString().contains("\"" + id + "\"")) {
            user.getAsJsonArray(field).add(id);
        }
    }

    private static Map<String, Object> info(StubServer s, JsonObject a) {
        if ("0".equals(str(a, "type"))) {
            decide(s, a);
        }
        return StubServer.map("id", str(a, "id"), "xiaoquname", str(a, "xiaoquname"), "louhao", str(a, "louhao"),
                "danyuan", str(a, "danyuan"), "applystatus", str(a, "applystatus"), "applydesc", str(a, "applydesc"),
                "yezhutel", str(a, "yezhutel"), "createtime", str(a, "createtime"));
    }

    /** The applications whose field equals the value (and, when given, of that type), newest first. */
    private static List<JsonObject> applications(StubServer s, String field, String value, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("applications")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, field).equals(value) && (type == null || type.equals(str(a, "type")))) {
                list.add(0, a);
            }
        }
        return list;
    }

    /** An account's messages (of one kind when given), newest first. */
    private static List<JsonObject> messages(StubServer s, JsonObject user, String msgtypeid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (user != null && str(m, "userId").equals(str(user, "userId"))
                    && (msgtypeid == null || msgtypeid.isEmpty() || msgtypeid.equals(str(m, "msgtypeid")))) {
                list.add(0, m);
            }
        }
        return list;
    }

    /** The signed-in account's messages that carry the flag (commented, collected), as message rows. */
    private static Map<String, Object> mine(StubServer s, Map<String, String> p, String flag) throws Exception {
        JsonObject user = signedIn(s, p);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : messages(s, user, null)) {
            if ("true".equals(str(m, flag))) {
                found.add(m);
            }
        }
        return StubServer.map("result", user == null ? "fail" : "succ", "msgs", rows(s, found, p.get("num")));
    }

    /** A page of messages as the message list's rows: status "2" read, "1" unread. */
    private static List<Object> rows(StubServer s, List<JsonObject> messages, String num) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject m : page(messages, num)) {
            rows.add(StubServer.map("msgtype", str(m, "msgtype"), "msgtitle", str(m, "msgtitle"), "time", str(m, "time"),
                    "msgid", str(m, "msgid"), "status", "true".equals(str(m, "read")) ? "2" : "1",
                    "msgtypeid", str(m, "msgtypeid"), "url", pageOf(s, m)));
        }
        return rows;
    }

    /** A message's page: its own url, else the page this server shows it on. */
    private static String pageOf(StubServer s, JsonObject m) {
        return str(m, "url").isEmpty() ? s.url() + "/portalws/sysmsg.html?msgid=" + str(m, "msgid") : str(m, "url");
    }

    /** The account of a call that sends the password's MD5, or null. */
    private static JsonObject signedIn(StubServer s, Map<String, String> p) throws Exception {
        JsonObject user = s.user(p);
        return user != null && md5(str(user, "pwd")).equalsIgnoreCase(String.valueOf(p.get("pwd"))) ? user : null;
    }

    /** Marks the message a list was opened from (did) read. */
    static void read(StubServer s, Map<String, String> p) {
        JsonObject user = s.user(p);
        JsonObject m = s.find("messages", "msgid", String.valueOf(p.get("did")));
        if (m != null && user != null && str(m, "userId").equals(str(user, "userId"))) {
            m.addProperty("read", true);
        }
    }

    private static <T> List<T> page(List<T> all, String num) {
        int from = (Math.max(1, num == null || num.isEmpty() ? 1 : Integer.parseInt(num)) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** "k1=v1::k2=v2", sent Base64. */
    private static Map<String, String> records(String base64) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String pair : b64(base64).split("::")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return r;
    }




}
