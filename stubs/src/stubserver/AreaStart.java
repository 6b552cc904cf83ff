// Stand-in for the community's server: the paths of start, sign-in, registration and the account.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in server paths of one area of the app (see {@link StubServer}): start, sign-in and account.
 *
 * Rows of "users": userId, phoneno, pwd (plain), name, checked (the phone has been checked by an SMS code),
 * communities, owner, staff, integral. Table "sms": phoneno, yzm (the last code sent to that phone).
 * "update": type ("1" none, "2" optional, "3" forced), url, msg of the app version the server offers.
 */
class AreaStart {
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        // Sign-in, password as MD5. Codes: 0 ok, 2 no such account, 3 wrong password, 5 phone unchecked.
        // Rule of this stand-in: an account whose phone is not checked (checked false) is answered "5" until
        // login!relogin confirms an SMS code for it.
        s.on("api/guest/xyslogin/login", p -> {
            JsonObject user = s.user(p);
            if (user == null) {
                return StubServer.map("code", "2", "codeMsg", "该手机号码未注册");
            }
            if (!md5(str(user, "pwd")).equals(p.get("password"))) {
                return StubServer.map("code", "3", "codeMsg", "用户名或密码错误");
            }
            if (!user.get("checked").getAsBoolean()) {
                return StubServer.map("code", "5", "codeMsg", "您的手机号尚未验证，请先验证手机号");
            }
            return StubServer.map("code", "0", "codeMsg", "登录成功", "data", StubServer.map("userId", str(user, "userId")));
        });
        s.on("api/guest/xyslogin/getLoginData", p -> {
            JsonObject user = s.user(p);
            if (user == null) {
                return StubServer.map("code", "2", "codeMsg", "该手机号码未注册");
            }
            int msgcount = 0;
            for (JsonElement e : s.table("messages")) {
                JsonObject m = e.getAsJsonObject();
                msgcount += str(m, "userId").equals(str(user, "userId")) && !m.get("read").getAsBoolean() ? 1 : 0;
            }
            List<Object> jptags = new ArrayList<>();
            for (JsonElement c : user.getAsJsonArray("communities")) {
                jptags.add(StubServer.map("tag", "xiaoqu_" + c.getAsString()));
            }
            JsonObject update = s.db.getAsJsonObject("update");
            return StubServer.map("code", "0", "codeMsg", "", "data", StubServer.map("msgcount", msgcount, "jptags", jptags,
                    "updatetype", str(update, "type"), "updateurl", str(update, "url"),
                    "updatemsg", update.has("msg") ? str(update, "msg") : null));
        });
        s.on("download/openmydoor.apk", p -> new StubServer.Raw("application/vnd.android.package-archive",
                "stand-in apk".getBytes(StandardCharsets.UTF_8)));

        s.on("regist!registsendsms.action", p -> {
            if (s.user(p) != null) {
                return StubServer.map("result", "succ", "code", "2", "cause", "该手机号码已注册，请直接登录");
            }
            return StubServer.map("result", "succ", "code", "1", "yzm", sms(s, p.get("phoneno")));
        });
        s.on("regist!userregist.action", p -> {
            if (s.user(p) != null) {
                return StubServer.map("result", "fail", "cause", "该手机号码已注册，请直接登录");
            }
            if (!codeOk(s, p)) {
                return StubServer.map("result", "fail", "cause", "验证码错误");
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", s.nextId());
            user.addProperty("phoneno", p.get("phoneno"));
            user.addProperty("pwd", p.get("pwd"));
            user.addProperty("name", "");
            user.addProperty("checked", true);
            user.add("communities", new JsonArray());
            user.add("owner", new JsonArray());
            user.addProperty("staff", false);
            user.addProperty("integral", 0);
            s.table("users").add(user);
            return StubServer.map("result", "succ");
        });
        s.on("login!sendsms.action", p -> StubServer.map("yzm", sms(s, p.get("phoneno"))));
        s.on("login!relogin.action", p -> {
            JsonObject user = s.user(p);
            if (user == null || !codeOk(s, p)) {
                return StubServer.map("result", "fail", "cause", "验证码错误");
            }
            user.addProperty("checked", true);
            return StubServer.map("result", "succ");
        });
        s.on("login!findpwd.action", p -> setPwd(s.user(p), p.get("pwd")));
        s.on("login!updatepwd.action", p -> setPwd(s.user(p), p.get("pwd")));
        // records: Base64 of "key=value" pairs joined by "&" (the app sends nickname=...)
        s.on("login!updatemyinfo.action", p -> {
            JsonObject user = s.user(p);
            if (user == null || !md5(str(user, "pwd")).equals(p.get("pwd"))) {
                return StubServer.map("result", "fail", "cause", "用户名或密码错误");
            }
            String records = new String(Base64.getDecoder().decode(p.get("records")), StandardCharsets.UTF_8);
            for (String pair : records.split("&")) {
                if (pair.startsWith("nickname=")) {
                    user.addProperty("name", pair.substring(9));
                }
            }
            return StubServer.map("result", "succ");
        });

        s.on("regist!getcityxiaoqu.action", p -> {
            Map<String, List<Object>> cities = new LinkedHashMap<>();
            for (JsonElement e : s.table("communities")) {
                JsonObject c = e.getAsJsonObject();
                cities.computeIfAbsent(str(c, "city"), k -> new ArrayList<>()).add(StubServer.map(
                        "xiaoquid", str(c, "id"), "xiaoquname", str(c, "name"), "is_open", str(c, "is_open")));
            }
            List<Object> city = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : cities.entrySet()) {
                city.add(StubServer.map("cityname", e.getKey(), "xiaoqu", e.getValue()));
            }
            return StubServer.map("result", "succ", "city", city);
        });
        s.on("h5/visitor/index.html", p -> {
            JsonObject c = s.find("communities", "id", String.valueOf(p.get("xiaoquid")));
            String name = c == null ? "" : str(c, "name");
            return AreaPay.page(name, "<p>欢迎访问" + name + "，登录后可手机开门。</p>");
        });

        // Applications are AreaApply's table "applications" (type "0" owner, "1" relative, "2" tenant;
        // applystatus "0" pending, "1" success, "2" failure): read here, never changed.
        s.on("apply!checkapply.action", p -> {
            for (JsonObject a : applications(s, p.get("phoneno"))) {
                if ("0".equals(str(a, "applystatus"))) {
                    return StubServer.map("result", "succ", "code", "1", "desc", "您的申请正在审核中，点击查看进度");
                }
            }
            return StubServer.map("result", "succ", "code", "0", "desc", "");
        });
        s.on("apply!getmyapplyinfo.action", p -> {
            List<Object> applylist = new ArrayList<>();
            for (JsonObject a : applications(s, p.get("phoneno"))) {
                applylist.add(StubServer.map("xiaoquname", str(a, "xiaoquname"), "qxdesc", str(a, "louhao") + str(a, "danyuan"),
                        "type", String.valueOf(Integer.parseInt(str(a, "type")) + 1), "desc", str(a, "applydesc"),
                        "status", str(a, "applystatus")));
            }
            return StubServer.map("result", "succ", "applylist", applylist);
        });
    }

    private static List<JsonObject> applications(StubServer s, String phoneno) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("applications")) {
            if (str(e.getAsJsonObject(), "phoneno").equals(phoneno)) {
                list.add(0, e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Sends (records) a new six-digit code for the phone. */
    private static String sms(StubServer s, String phoneno) {
        String yzm = String.valueOf(100000 + RANDOM.nextInt(900000));
        JsonObject row = s.find("sms", "phoneno", phoneno);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("phoneno", phoneno);
            s.table("sms").add(row);
        }
        row.addProperty("yzm", yzm);
        return yzm;
    }

    private static boolean codeOk(StubServer s, Map<String, String> p) {
        JsonObject row = s.find("sms", "phoneno", p.get("phoneno"));
        return row != null && str(row, "yzm").equals(p.get("yzm"));
    }

    private static Map<String, Object> setPwd(JsonObject user, String pwd) {
        if (user == null) {
            return StubServer.map("result", "fail", "cause", "该手机号码未注册");
        }
        user.addProperty("pwd", pwd);
        return StubServer.map("result", "succ");
    }


}
