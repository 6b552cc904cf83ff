// Stand-in for the community's server: the paths of doors, visitors and shared access.
package stubserver;

import static stubserver.StubServer.*;
import static stubserver.AreaPay.community;
import static stubserver.AreaPay.page;
import static stubserver.AreaPay.rows;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server paths of the doors area (see {@link StubServer}): opening doors, open records,
 * visitors, blessings and shared door access.
 *
 * Tables: "opens" {time, phone, door, state ("1" opened, "0" failed), ownerId and visitorname when
 * the opener used a visitor grant}; "visitors" {fankeid, ownerId, phoneno, fankername, fanketype
 * (家人/亲友/租客), startdate, enddate (yyyy-MM-dd), ismsg ("1": tell the owner of each open), doors
 * [door no]}; "accredits" {accid, userId, phoneno2, doors [door no], stime, etime (yyyyMMddHHmm)};
 * "blessings" {phoneno, value, time}; seeded "wishes" [{value}] (preset blessings) and "doorFaults"
 * {door no: message} (doors whose controller fails).
 *
 * Rules of this stand-in:
 * - A door opens for a member of its community, for a visitor whose grant covers it today, and for
 *   the receiver of a shared access (accredit) valid now. Anyone else gets code "3" (apply for it).
 *   A door in doorFaults answers code "2" with its message; the try is recorded as a failed open.
 * - getCommunityDoors lists the user's communities, the open ones (is_open "1": anyone may see
 *   their doors and apply) and the doors granted to him as a visitor.
 * - After an open, blessingMsg is the latest blessing another user left (subwish), else the first
 *   preset; addVisitorFlat is "2" (offer adding a visitor) when the opener owns the door's
 *   community and has no current visitor, else "1".
 * - A visitor's open adds a door-opened message (kind "1") for the owner when the grant's ismsg is "1".
 * - Points: adding a visitor or sharing access with a phone that has no account (an invitation)
 *   credits 5; the first scan open of a day credits 1.
 * - A visitor whose enddate is before today is listed as expired.
 */
class AreaDoors {
    static final int PAGE = 10;

    static void register(StubServer s) {
        // ---- api/guest/model: GET, reply code "0" = ok
        s.on("api/guest/model/getCommunityDoors", p -> {
            JsonObject u = s.find("users", "phoneno", String.valueOf(p.get("phone")));
            if (u == null) {
                return map("code", "1", "codeMsg", "该手机号码未注册");
            }
            List<Object> data = new ArrayList<>();
            for (JsonElement e : s.table("communities")) {
                JsonObject c = e.getAsJsonObject();
                boolean all = member(u, str(c, "id")) || "1".equals(str(c, "is_open"));
                List<Object> doors = new ArrayList<>();
                for (JsonObject d : rows(s, "doors", "communityId", str(c, "id"))) {
                    if (all || visitorGrant(s, u, str(d, "no")) != null) {
                        doors.add(map("doorName", str(d, "name"), "doorId", str(d, "no")));
                    }
                }
                if (!doors.isEmpty()) {
                    data.add(map("communityId", str(c, "id"), "communityName", str(c, "name"), "myDoors", doors));
                }
            }
            return map("code", "0", "codeMsg", "成功", "data", data);
        });
        s.on("api/guest/model/handOpenDoor", p -> {
            JsonObject u = s.find("users", "phoneno", String.valueOf(p.get("phone")));
            JsonObject d = s.find("doors", "no", String.valueOf(p.get("doorId")));
            if (u == null || d == null) {
                return map("code", "1", "codeMsg", "门禁不存在");
            }
            if (!mayOpen(s, u, d)) {
                return map("code", "3", "codeMsg", "您还没有" + str(d, "name") + "的开门权限，请先申请");
            }
            String fault = fault(s, d);
            open(s, u, d, fault == null);
            if (fault != null) {
                return map("code", "2", "codeMsg", fault);
            }
            boolean noVisitor = true;
            for (JsonObject v : rows(s, "visitors", "ownerId", str(u, "userId"))) {
                noVisitor &= str(v, "enddate").compareTo(today()) < 0;
            }
            String flat = noVisitor && has(u, "owner", str(d, "communityId")) ? "2" : "1";
            return map("code", "0", "codeMsg", "开门成功", "data", map("addVisitorFlat", flat, "blessingMsg", blessing(s, u)));
        });
        s.on("login!smkaimen.action", p -> {
            JsonObject u = auth(s, p, true);
            JsonObject d = s.find("doors", "no", String.valueOf(p.get("doorid")));
            if (u == null || d == null) {
                return fail(u == null ? "用户名或密码错误" : "无法识别的二维码");
            }
            if (!mayOpen(s, u, d)) {
                return fail("您还没有" + str(d, "name") + "的开门权限，请先申请");
            }
            String fault = fault(s, d);
            boolean first = true;
            for (JsonObject o : rows(s, "opens", "phone", str(u, "phoneno"))) {
                first &= !("scan".equals(str(o, "how")) && "1".equals(str(o, "state")) && str(o, "time").startsWith(today()));
            }
            open(s, u, d, fault == null).addProperty("how", "scan");
            if (fault != null) {
                return fail(fault);
            }
            if (first) {
                AreaPay.credit(s, str(u, "userId"), 1, "扫码开门");
            }
            return map("result", "succ", "cause", "开门成功", "isintegralup", String.valueOf(first), "integralnum", "1");
        });
        s.on("login!fault.action", p -> page("故障上报", "<p>门禁故障请拨打物业电话，或在此描述故障情况。</p>"
                + "<p>上报手机号：" + p.get("phoneno") + "</p>"));

        // ---- blessings
        s.on("login!getwish.action", p -> map("result", "succ", "wishs", s.table("wishes")));
        s.on("login!subwish.action", p -> {
            JsonObject b = new JsonObject();
            b.addProperty("phoneno", p.get("phoneno"));
            b.addProperty("value", b64(p.get("records")));
            b.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
            s.table("blessings").add(b);
            return map("result", "succ", "cause", "");
        });

        // ---- open records: dtid 0 the user's own opens, 1 the opens by his visitors; newest first
        s.on("login!getkmlist.action", p -> {
            JsonObject u = s.user(p);
            if (u == null) {
                return fail("该手机号码未注册");
            }
            List<JsonObject> all = "1".equals(p.get("dtid")) ? rows(s, "opens", "ownerId", str(u, "userId"))
                    : rows(s, "opens", "phone", str(u, "phoneno"));
            all.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            Map<String, List<Object>> months = new LinkedHashMap<>();
            all.stream().skip((Integer.parseInt(p.getOrDefault("num", "1")) - 1L) * PAGE).limit(PAGE).forEach(o -> {
                JsonObject d = s.find("doors", "no", str(o, "door"));
                String time = str(o, "time");
                months.computeIfAbsent(time.substring(0, 4) + "年" + time.substring(5, 7) + "月", k -> new ArrayList<>())
                        .add(map("state", str(o, "state"), "xiaoquname", community(s, str(d, "communityId")),
                                "doorname", str(d, "name"), "opentime", time, "phoneno", str(o, "phone"),
                                "visitorname", str(o, "visitorname")));
            });
            List<Object> list = new ArrayList<>();
            months.forEach((month, rows) -> list.add(map("month", month, "list", rows)));
            return map("result", "succ", "opendoorlist", list);
        });

        // ---- visitors (owners only)
        s.on("login!isyezhu.action", p -> {
            JsonObject u = auth(s, p, false);
            boolean owner = u != null && u.getAsJsonArray("owner").size() > 0;
            return map("result", "succ", "isyezhu", String.valueOf(owner), "cause", owner ? "" : "您还不是业主，不能使用亲友权限");
        });
        s.on("login!getmyfk.action", p -> {
            JsonObject u = auth(s, p, false);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            List<Object> myfanke = new ArrayList<>();
            for (int expired = 0; expired < 2; expired++) {
                Map<String, List<Object>> groups = new LinkedHashMap<>();
                for (JsonObject v : rows(s, "visitors", "ownerId", str(u, "userId"))) {
                    if ((str(v, "enddate").compareTo(today()) < 0) == (expired == 1)) {
                        String group = "家人".equals(str(v, "fanketype")) ? "jiaren" : "亲友".equals(str(v, "fanketype")) ? "qinyou" : "fangke";
                        groups.computeIfAbsent(group, k -> new ArrayList<>()).add(map("fankeid", str(v, "fankeid"),
                                "fankername", str(v, "fankername"), "fanketype", str(v, "fanketype"), "phoneno", str(v, "phoneno"),
                                "startdate", str(v, "startdate"), "enddate", str(v, "enddate"), "ismsg", str(v, "ismsg")));
                    }
                }
                myfanke.add(map("typeid", String.valueOf(expired), "typename", expired == 1 ? "已过期" : "正在使用",
                        "jiaren", groups.get("jiaren"), "fangke", groups.get("fangke"), "qinyou", groups.get("qinyou")));
            }
            return map("result", "succ", "myfanke", myfanke);
        });
        s.on("login!getyezhudoors.action", p -> {
            JsonObject u = auth(s, p, true);
            return u == null ? fail("用户名或密码错误") : map("result", "succ", "doors", ownerDoors(s, u));
        });
        // dtid 0 adds a visitor (code -3 with visitorid when the phone is already his visitor); dtid 1
        // re-adds: replaces visitor did with the records
        s.on("login!insertfk.action", p -> {
            JsonObject u = auth(s, p, true);
            if (u == null || u.getAsJsonArray("owner").size() == 0) {
                return fail(u == null ? "用户名或密码错误" : "您不是业主，不能添加访客");
            }
            Map<String, String> r = records(p.get("records"));
            JsonObject v = null;
            for (JsonObject o : rows(s, "visitors", "ownerId", str(u, "userId"))) {
                if ("1".equals(p.get("dtid")) ? str(o, "fankeid").equals(p.get("did")) : str(o, "phoneno").equals(r.get("phone"))) {
                    v = o;
                }
            }
            if (v != null && !"1".equals(p.get("dtid"))) {
                return map("result", "fail", "code", "-3", "cause", "该手机号已是您的访客，是否更新其授权？", "visitorid", str(v, "fankeid"));
            }
            if (v == null && "1".equals(p.get("dtid"))) {
                return fail("访客不存在");
            }
            boolean invite = v == null && s.find("users", "phoneno", r.get("phone")) == null;
            if (v == null) {
                v = new JsonObject();
                v.addProperty("fankeid", s.nextId());
                v.addProperty("ownerId", str(u, "userId"));
                s.table("visitors").add(v);
            }
            visitor(s, u, v, r);
            if (invite) {
                AreaPay.credit(s, str(u, "userId"), 5, "邀请访客");
            }
            return map("result", "succ", "cause", "添加成功", "isintegralup", String.valueOf(invite), "integralnum", "5");
        });
        s.on("login!getfkinfo.action", p -> {
            JsonObject u = auth(s, p, true);
            JsonObject v = u == null ? null : ownVisitor(s, u, p.get("fankeid"));
            if (v == null) {
                return fail("访客不存在");
            }
            return map("result", "succ", "fankername", str(v, "fankername"), "fanketype", str(v, "fanketype"),
                    "phoneno", str(v, "phoneno"), "startdate", str(v, "startdate"), "enddate", str(v, "enddate"),
                    "ismsg", str(v, "ismsg"), "doors", ownerDoors(s, u));
        });
        s.on("login!editefk.action", p -> {
            JsonObject u = auth(s, p, true);
            JsonObject v = u == null ? null : ownVisitor(s, u, p.get("fankeid"));
            if (v == null) {
                return fail("访客不存在");
            }
            visitor(s, u, v, records(p.get("records")));
            return map("result", "succ", "cause", "修改成功");
        });
        // the list screen sends the password plain, the visitor screen as MD5: either is accepted here
        s.on("login!fkdelete.action", p -> {
            JsonObject u = auth(s, p, false) != null ? auth(s, p, false) : auth(s, p, true);
            JsonObject v = u == null ? null : ownVisitor(s, u, p.get("fankeid"));
            if (v == null) {
                return fail("访客不存在");
            }
            s.table("visitors").remove(v);
            return map("result", "succ", "cause", "删除成功");
        });

        // ---- shared door access (owners only)
        s.on("login!getmydoors.action", p -> {
            JsonObject u = auth(s, p, false);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            List<Object> myxiaoqu = new ArrayList<>();
            for (JsonElement id : u.getAsJsonArray("owner")) {
                List<Object> doors = new ArrayList<>();
                for (JsonObject d : rows(s, "doors", "communityId", id.getAsString())) {
                    doors.add(map("doorname", str(d, "name"), "doorno", str(d, "no")));
                }
                myxiaoqu.add(map("xqid", id.getAsString(), "xqname", community(s, id.getAsString()), "mydoos", doors));
            }
            return map("result", "succ", "myxiaoqu", myxiaoqu);
        });
        s.on("login!sqkaimensb2.action", p -> {
            JsonObject u = auth(s, p, true);
            if (u == null || u.getAsJsonArray("owner").size() == 0) {
                return fail(u == null ? "用户名或密码错误" : "您不是业主，不能授权开门");
            }
            if (ownedDoors(s, u, p.get("doorid")).size() == 0) {
                return fail("请您选择需要授权的门!");
            }
            JsonObject a = new JsonObject();
            a.addProperty("accid", s.nextId());
            a.addProperty("userId", str(u, "userId"));
            a.addProperty("phoneno2", p.get("phoneno2"));
            a.add("doors", ownedDoors(s, u, p.get("doorid")));
            a.addProperty("stime", p.get("stime"));
            a.addProperty("etime", p.get("etime"));
            s.table("accredits").add(a);
            boolean invite = s.find("users", "phoneno", String.valueOf(p.get("phoneno2"))) == null;
            if (invite) {
                AreaPay.credit(s, str(u, "userId"), 5, "分享开门权限");
            }
            return map("result", "succ", "accid", str(a, "accid"), "isintegralup", String.valueOf(invite), "integralnum", "5");
        });
        // the page the shared link opens (meid carries the accid)
        s.on("login!accredit2.action", p -> {
            JsonObject a = s.find("accredits", "accid", String.valueOf(p.get("meid")));
            return a == null ? page("授权开门", "<p>授权不存在</p>") : page("授权开门", "<p>" + doorNames(s, a) + "</p><p>"
                    + time(str(a, "stime")) + " 至 " + time(str(a, "etime")) + "</p>");
        });
        s.on("login!getaccreditxq.action", p -> {
            JsonObject u = auth(s, p, false);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            Map<String, Object> xiaoqu = new LinkedHashMap<>();
            for (JsonObject a : rows(s, "accredits", "userId", str(u, "userId"))) {
                String id = xiaoqu(s, a);
                xiaoqu.putIfAbsent(id, map("xiaoquid", id, "xiaoquname", community(s, id)));
            }
            return map("result", "succ", "xiaoqu", new ArrayList<>(xiaoqu.values()));
        });
        s.on("login!getaccreditinfo.action", p -> {
            JsonObject u = auth(s, p, false);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            List<Object> info = new ArrayList<>();
            List<JsonObject> all = rows(s, "accredits", "userId", str(u, "userId"));
            all.removeIf(a -> !p.getOrDefault("id", "").isEmpty() && !xiaoqu(s, a).equals(p.get("id")));
            all.sort((a, b) -> Integer.parseInt(str(b, "accid")) - Integer.parseInt(str(a, "accid")));
            all.stream().skip((Integer.parseInt(p.getOrDefault("num", "1")) - 1L) * PAGE).limit(PAGE).forEach(a ->
                    info.add(map("accid", str(a, "accid"), "doors", doorNames(s, a), "accredittel", str(a, "phoneno2"),
                            "stime", time(str(a, "stime")), "etime", time(str(a, "etime")))));
            return map("result", "succ", "accreditinfo", info);
        });
        s.on("login!delaccreditinfo.action", p -> {
            JsonObject u = auth(s, p, false);
            JsonObject a = s.find("accredits", "accid", String.valueOf(p.get("id")));
            if (u == null || a == null || !str(a, "userId").equals(str(u, "userId"))) {
                return fail("授权记录不存在");
            }
            s.table("accredits").remove(a);
            return map("result", "succ", "cause", "删除成功");
        });

        // ---- help pages (HelpActivity): did names the topic
        s.on("login!gethelp.action", p -> "sqkmxzsj".equals(p.get("did"))
                ? page("选择授权时间", "<p>开始时间不能早于当前时间，授权时长不能超过24小时。</p>")
                : page("选择授权的门", "<p>展开小区，点选要授权的门，可多选，再点下一步。</p>"));
    }

    /** The account of the call if its pwd is the password, as MD5 or plain as this call sends it; else null. */
    static JsonObject auth(StubServer s, Map<String, String> p, boolean md5) throws Exception {
        JsonObject u = s.user(p);
        return u != null && (md5 ? md5(str(u, "pwd")) : str(u, "pwd")).equals(p.get("pwd")) ? u : null;
    }

    static boolean has(JsonObject u, String field, String value) {
        for (JsonElement e : u.getAsJsonArray(field)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static boolean member(JsonObject u, String communityId) {
        return has(u, "communities", communityId) || has(u, "owner", communityId);
    }

    /** The visitor grant covering this door for the user today, or null. */
    static JsonObject visitorGrant(StubServer s, JsonObject u, String door) {
        for (JsonObject v : rows(s, "visitors", "phoneno", str(u, "phoneno"))) {
            if (has(v, "doors", door) && str(v, "startdate").compareTo(today()) <= 0 && str(v, "enddate").compareTo(today()) >= 0) {
                return v;
            }
        }
        return null;
    }

    static boolean mayOpen(StubServer s, JsonObject u, JsonObject d) {
        if (member(u, str(d, "communityId")) || visitorGrant(s, u, str(d, "no")) != null) {
            return true;
        }
        String now = now("yyyyMMddHHmm");
        for (JsonObject a : rows(s, "accredits", "phoneno2", str(u, "phoneno"))) {
            if (has(a, "doors", str(d, "no")) && str(a, "stime").compareTo(now) <= 0 && str(a, "etime").compareTo(now) >= 0) {
                return true;
            }
        }
        return false;
    }

    static String fault(StubServer s, JsonObject d) {
        JsonObject faults = s.db.getAsJsonObject("doorFaults");
        return faults != null && faults.has(str(d, "no")) ? faults.get(str(d, "no")).getAsString() : null;
    }

    /** Records an open (and tells the owner of a visitor who opened, if he asked for it). */
    static JsonObject open(StubServer s, JsonObject u, JsonObject d, boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        o.addProperty("phone", str(u, "phoneno"));
        o.addProperty("door", str(d, "no"));
        o.addProperty("state", ok ? "1" : "0");
        JsonObject v = member(u, str(d, "communityId")) ? null : visitorGrant(s, u, str(d, "no"));
        if (v != null) {
            o.addProperty("ownerId", str(v, "ownerId"));
            o.addProperty("visitorname", str(v, "fankername"));
            if ("1".equals(str(v, "ismsg"))) {
                JsonObject m = AreaApply.message(s, str(v, "ownerId"), "1", "开门通知", str(v, "fankername") + "开启了" + str(d, "name"));
                m.addProperty("xiaoquname", community(s, str(d, "communityId")));
                m.addProperty("guanxi", str(v, "fanketype"));
                m.addProperty("visitorname", str(v, "fankername"));
                m.addProperty("telephone", str(u, "phoneno"));
                m.addProperty("doorname", str(d, "name"));
                m.addProperty("opendoor_time", str(o, "time"));
                m.addProperty("state", ok ? "1" : "2");
            }
        }
        s.table("opens").add(o);
        return o;
    }

    static String blessing(StubServer s, JsonObject u) {
        JsonArray all = s.table("blessings");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (!str(all.get(i).getAsJsonObject(), "phoneno").equals(str(u, "phoneno"))) {
                return str(all.get(i).getAsJsonObject(), "value");
            }
        }
        return str(s.table("wishes").get(0).getAsJsonObject(), "value");
    }

    /** The doors of the communities the user owns, as getyezhudoors and getfkinfo list them. */
    static List<Object> ownerDoors(StubServer s, JsonObject u) {
        List<Object> doors = new ArrayList<>();
        for (JsonElement id : u.getAsJsonArray("owner")) {
            for (JsonObject d : rows(s, "doors", "communityId", id.getAsString())) {
                doors.add(map("doorid", str(d, "no"), "doorname", community(s, id.getAsString()) + str(d, "name")));
            }
        }
        return doors;
    }

    /** Of the comma-separated door numbers, those in communities the user owns. */
    static JsonArray ownedDoors(StubServer s, JsonObject u, String doorids) {
        JsonArray doors = new JsonArray();
        for (String no : String.valueOf(doorids).split(",")) {
            JsonObject d = s.find("doors", "no", no);
            if (d != null && has(u, "owner", str(d, "communityId"))) {
                doors.add(no);
            }
        }
        return doors;
    }

    static JsonObject ownVisitor(StubServer s, JsonObject u, String fankeid) {
        JsonObject v = s.find("visitors", "fankeid", String.valueOf(fankeid));
        return v != null && str(v, "ownerId").equals(str(u, "userId")) ? v : null;
    }

    /** The app's records: Base64 of "phone=..::name=..::type=..::stime=..::etime=..::pullmsg=..::doorid=a,b". */
    static Map<String, String> records(String records) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String pair : b64(records).split("::")) {
            r.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return r;
    }

    static void visitor(StubServer s, JsonObject u, JsonObject v, Map<String, String> r) {
        v.addProperty("phoneno", r.get("phone"));
        v.addProperty("fankername", r.get("name"));
        v.addProperty("fanketype", r.get("type"));
        v.addProperty("startdate", r.get("stime"));
        v.addProperty("enddate", r.get("etime"));
        v.addProperty("ismsg", "true".equals(r.get("pullmsg")) ? "1" : "0");
        v.add("doors", ownedDoors(s, u, r.get("doorid")));
    }

    static String xiaoqu(StubServer s, JsonObject a) {
        JsonArray doors = a.getAsJsonArray("doors");
        return doors.size() == 0 ? "" : str(s.find("doors", "no", doors.get(0).getAsString()), "communityId");
    }

    static String doorNames(StubServer s, JsonObject a) {
        List<String> names = new ArrayList<>();
        for (JsonElement no : a.getAsJsonArray("doors")) {
            names.add(str(s.find("doors", "no", no.getAsString()), "name"));
        }
        return String.join("、", names);
    }

    /** yyyyMMddHHmm as yyyy-MM-dd HH:mm. */
    static String time(String t) {
        return t.length() < 12 ? t : t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " "
                + t.substring(8, 10) + ":" + t.substring(10, 12);
    }

    static String today() {
        return now("yyyy-MM-dd");
    }

}
