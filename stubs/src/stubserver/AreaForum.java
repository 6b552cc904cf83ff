// Stand-in for the community's server: the paths of the forum and the work-order posts.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server paths of the forum and its work-order posts (post!...). State: "posts" (posttype
 * "1" forum post, "2" work-order post with state "1" 已受理 / "2" 调度中 / "3" 已完成; zans and collects
 * hold userIds), "postReplies" (pid "0" answers the post, else the reply it answers), "postImages"
 * (Base64 pictures served by post!image.action), "postTypes", "forumNotices", "reportStates",
 * "reports", "integral".
 * Rules of its own: zhiding / jin "0" mark a pinned / 精华 post and "1" a plain one (the app hides
 * the label on "1"); a reply to someone stays unread until that user lists getmyreplylist dtid 0;
 * every post sent earns 2 points; a staff member's handling reply completes a work-order post.
 */
class AreaForum {
    private static final int PAGE = 10;

    static void register(StubServer s) {
        s.on("post!getmyxiaoqu.action", p -> {
            JsonObject u = me(s, p);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            List<Object> xiaoqu = new ArrayList<>();
            for (JsonElement id : u.getAsJsonArray("communities")) {
                xiaoqu.add(map("xiaoquid", id.getAsString(), "xiaoquname", s.find("communities", "id", id.getAsString()).get("name").getAsString()));
            }
            return map("result", "succ", "xiaoqu", xiaoqu);
        });
        s.on("post!getposttab.action", p -> {
            JsonObject u = me(s, p);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            JsonObject notice = s.find("forumNotices", "xiaoquid", p.get("xiaoquid"));
            int open = 0;
            for (JsonObject post : posts(s, p.get("xiaoquid"), "2")) {
                open += str(post, "state").equals("3") ? 0 : 1;
            }
            return map("result", "succ", "ggtitle", notice == null ? "" : str(notice, "title"), "havenew", String.valueOf(unread(s, u) > 0),
                    "message", List.of(map("type", "1", "name", "工单贴", "num", String.valueOf(open))));
        });
        s.on("postnotice.jsp", p -> {
            StringBuilder html = new StringBuilder();
            for (JsonElement e : s.table("forumNotices")) {
                html.append("<p>").append(str(e.getAsJsonObject(), "title")).append("</p>");
            }
            return AreaPay.page("小区公告", html.toString());
        });
        s.on("post!getposttype.action", p -> {
            List<Object> types = new ArrayList<>();
            for (JsonElement e : s.table("postTypes")) {
                if (str(e.getAsJsonObject(), "xiaoquid").equals(p.get("xiaoquid"))) {
                    types.add(map("typeid", str(e.getAsJsonObject(), "typeid"), "typename", str(e.getAsJsonObject(), "typename")));
                }
            }
            return map("result", s.user(p) == null ? "fail" : "succ", "types", types);
        });
        s.on("post!getpostlist.action", p -> {
            JsonObject u = me(s, p);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            String search = b64(p.getOrDefault("search", ""));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject post : posts(s, p.get("xiaoquid"), "1")) {
                if ((str(post, "title") + str(post, "content")).contains(search) && (!"1".equals(p.get("did")) || str(post, "jin").equals("0"))) {
                    found.add(post);
                }
            }
            found.sort((a, b) -> str(a, "zhiding").compareTo(str(b, "zhiding")) != 0 ? str(a, "zhiding").compareTo(str(b, "zhiding")) : str(b, "time").compareTo(str(a, "time")));
            List<Object> rows = new ArrayList<>();
            for (JsonObject post : page(found, p)) {
                Map<String, Object> row = postRow(s, u, post);
                row.put("zhiding", str(post, "zhiding"));
                row.put("jin", str(post, "jin"));
                row.put("userImage", head(u, post, post));
                rows.add(row);
            }
            return map("result", "succ", "postlist", rows);
        });
        s.on("post!getpostjoblist.action", p -> {
            JsonObject u = me(s, p);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            String search = b64(p.getOrDefault("search", ""));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject post : posts(s, p.get("xiaoquid"), "2")) {
                if ((str(post, "title") + str(post, "content")).contains(search)) {
                    found.add(post);
                }
            }
            found.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            List<Object> rows = new ArrayList<>();
            for (JsonObject post : page(found, p)) {
                Map<String, Object> row = postRow(s, u, post);
                row.put("state", str(post, "state"));
                rows.add(row);
            }
            return map("result", "succ", "postlist", rows);
        });
        s.on("post!addpost.action", p -> {
            JsonObject u = s.user(p);
            JsonObject records = new JsonParser().parse(b64(p.getOrDefault("Records", ""))).getAsJsonObject();
            String answer;
            if (u == null || !has(u, str(records, "xiaoquid"))) {
                answer = StubServer.GSON.toJson(fail("您所在的小区暂时不能发帖"));
            } else {
                JsonObject post = new JsonObject();
                post.addProperty("postid", s.nextId());
                post.addProperty("xiaoquid", str(records, "xiaoquid"));
                post.addProperty("userId", str(u, "userId"));
                post.addProperty("posttype", str(records, "type").equals("1") ? "2" : "1");
                post.addProperty("title", str(records, "title"));
                post.addProperty("content", str(records, "content"));
                post.addProperty("time", now("yyyy-MM-dd HH:mm"));
                post.addProperty("zhiding", "1");
                post.addProperty("jin", "1");
                post.addProperty("state", "1");
                post.add("images", images(s, p));
                post.add("zans", new JsonArray());
                post.add("collects", new JsonArray());
                s.table("posts").add(post);
                AreaPay.credit(s, str(u, "userId"), 2, "论坛发帖");
                answer = StubServer.GSON.toJson(map("result", "succ", "isintegralup", "true", "integralnum", "2", "cause", "发布成功"));
            }
            // the app reads this reply as Base64 text
            return new StubServer.Raw("text/plain; charset=utf-8", Base64.getEncoder().encode(answer.getBytes(StandardCharsets.UTF_8)));
        });
        s.on("post!image.action", p -> {
            JsonObject image = s.find("postImages", "id", p.get("id"));
            return image == null ? null : new StubServer.Raw("image/png", Base64.getMimeDecoder().decode(str(image, "data")));
        });
        s.on("post!getpostdetail.action", p -> detail(s, p, false));
        s.on("post!getjobpostdetail.action", p -> detail(s, p, true));
        s.on("post!getpostreplys.action", p -> {
            JsonObject u = me(s, p);
            JsonObject post = s.find("posts", "postid", p.get("postid"));
            if (u == null || post == null) {
                return fail(u == null ? "用户名或密码错误" : "帖子不存在");
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : page(replies(s, str(post, "postid")), p)) {
                JsonObject parent = s.find("postReplies", "replyid", str(r, "pid"));
                rows.add(map("replyid", str(r, "replyid"), "name", name(s, r), "time", str(r, "time"),
                        "rtype", str(r, "pid").equals("0") ? "0" : "1", "pname", parent == null ? "" : name(s, parent), "content", str(r, "content"),
                        "zan", String.valueOf(r.getAsJsonArray("zans").size()), "zantype", String.valueOf(has(r.getAsJsonArray("zans"), str(u, "userId"))),
                        "img", head(u, post, r)));
            }
            return map("result", "succ", "replylist", rows);
        });
        s.on("post!replypost.action", p -> {
            JsonObject u = me(s, p);
            JsonObject post = s.find("posts", "postid", p.get("postid"));
            JsonObject records = new JsonParser().parse(b64(p.getOrDefault("records", ""))).getAsJsonObject();
            if (u == null || post == null || str(records, "content").isEmpty()) {
                return fail(u == null ? "用户名或密码错误" : post == null ? "帖子不存在" : "请输入内容");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("replyid", s.nextId());
            reply.addProperty("postid", str(post, "postid"));
            reply.addProperty("userId", str(u, "userId"));
            reply.addProperty("pid", records.has("pid") ? str(records, "pid") : "0");
            reply.addProperty("content", str(records, "content"));
            reply.addProperty("time", now("yyyy-MM-dd HH:mm"));
            reply.add("zans", new JsonArray());
            reply.addProperty("read", false);
            s.table("postReplies").add(reply);
            return map("result", "succ", "cause", "回复成功");
        });
        s.on("post!deletereply.action", p -> {
            JsonObject u = me(s, p);
            JsonObject reply = s.find("postReplies", "replyid", p.get("did"));
            if (u == null || reply == null || !str(reply, "userId").equals(str(u, "userId"))) {
                return fail("只能删除自己的回复");
            }
            s.table("postReplies").remove(reply);
            return map("result", "succ", "cause", "删除成功");
        });
        s.on("post!postzan.action", p -> {
            JsonObject u = me(s, p);
            JsonObject records = new JsonParser().parse(b64(p.getOrDefault("records", ""))).getAsJsonObject();
            String dtid = str(records, "dtid");
            JsonObject target = dtid.startsWith("2") ? s.find("postReplies", "replyid", str(records, "applyid")) : s.find("posts", "postid", str(records, "postid"));
            if (u == null || target == null) {
                return fail(u == null ? "用户名或密码错误" : "内容不存在");
            }
            mark(target.getAsJsonArray("zans"), str(u, "userId"), dtid.endsWith("1"));
            return map("result", "succ", "cause", dtid.endsWith("1") ? "点赞成功" : "已取消点赞");
        });
        s.on("post!shoucang.action", p -> {
            JsonObject u = me(s, p);
            JsonObject records = new JsonParser().parse(b64(p.getOrDefault("records", ""))).getAsJsonObject();
            JsonObject post = s.find("posts", "postid", str(records, "postid"));
            if (u == null || post == null) {
                return fail(u == null ? "用户名或密码错误" : "帖子不存在");
            }
            boolean add = str(records, "dtid").equals("1");
            mark(post.getAsJsonArray("collects"), str(u, "userId"), add);
            return map("result", "succ", "cause", add ? "收藏成功" : "已取消收藏");
        });
        s.on("post!deletepost.action", p -> {
            JsonObject u = me(s, p);
            JsonObject post = s.find("posts", "postid", p.get("postid"));
            if (u == null || post == null || !str(post, "userId").equals(str(u, "userId"))) {
                return fail("只能删除自己的帖子");
            }
            s.table("posts").remove(post);
            for (JsonObject r : replies(s, str(post, "postid"))) {
                s.table("postReplies").remove(r);
            }
            return map("result", "succ", "cause", "删除成功");
        });
        s.on("post!gettousustates.action", p -> map("result", s.user(p) == null ? "fail" : "succ", "states", s.table("reportStates")));
        s.on("post!poststatesup.action", p -> {
            JsonObject u = s.user(p);
            if (u == null || s.find("posts", "postid", p.get("postid")) == null || s.find("reportStates", "stateid", p.get("stateid")) == null) {
                return fail("举报失败");
            }
            JsonObject report = new JsonObject();
            report.addProperty("postid", p.get("postid"));
            report.addProperty("userId", str(u, "userId"));
            report.addProperty("stateid", p.get("stateid"));
            report.addProperty("time", now("yyyy-MM-dd HH:mm"));
            s.table("reports").add(report);
            return map("result", "succ", "cause", "举报成功");
        });
        s.on("post!getpostmanagelist.action", p -> {
            JsonObject u = me(s, p);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            String unread = String.valueOf(unread(s, u));
            List<Object> list = new ArrayList<>(List.of(map("type", "1", "num", unread), map("type", "2", "num", "0"), map("type", "3", "num", "0"),
                    map("type", "4", "num", "0"), map("type", "5", "num", "0")));
            if (u.get("staff").getAsBoolean()) {
                list.add(map("type", "6", "num", "0"));
            }
            return map("result", "succ", "sum", unread, "list", list);
        });
        s.on("post!getmyreplylist.action", p -> {
            JsonObject u = me(s, p);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            boolean toMe = "0".equals(p.get("dtid"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.table("postReplies")) {
                JsonObject r = e.getAsJsonObject();
                if (toMe ? toMe(s, u, r) : str(r, "userId").equals(str(u, "userId"))) {
                    found.add(r);
                }
            }
            found.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : page(found, p)) {
                JsonObject post = s.find("posts", "postid", str(r, "postid"));
                JsonObject parent = s.find("postReplies", "replyid", str(r, "pid"));
                rows.add(map("posttype", str(post, "posttype"), "xiaoquid", str(post, "xiaoquid"), "postid", str(post, "postid"), "replyid", str(r, "replyid"),
                        "rtype", parent == null ? "1" : "2", "title", str(post, "title"), "img", head(u, post, r), "time", str(r, "time"),
                        "content", str(r, "content"), "replyname", name(s, r), "parentname", name(s, parent == null ? post : parent),
                        "xiaoquname", s.find("communities", "id", str(post, "xiaoquid")).get("name").getAsString()));
                if (toMe) {
                    r.addProperty("read", true);
                }
            }
            return map("result", "succ", "replylist", rows);
        });
        s.on("post!getmycollect.action", p -> {
            JsonObject u = me(s, p);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.table("posts")) {
                if (has(e.getAsJsonObject().getAsJsonArray("collects"), str(u, "userId"))) {
                    found.add(e.getAsJsonObject());
                }
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject post : page(found, p)) {
                rows.add(map("ptype", str(post, "posttype"), "postid", str(post, "postid"), "title", str(post, "title"), "subTitle", str(post, "content"), "time", str(post, "time")));
            }
            return map("result", "succ", "postlist", rows);
        });
        s.on("post!getmypostlist.action", p -> {
            JsonObject u = me(s, p);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject post : page(mine(s, u, "1"), p)) {
                rows.add(map("xiaoquid", str(post, "xiaoquid"), "postid", str(post, "postid"), "title", str(post, "title"), "subTitle", str(post, "content"),
                        "liuyan", String.valueOf(replies(s, str(post, "postid")).size()), "time", str(post, "time").substring(0, 10),
                        "xiaoquname", s.find("communities", "id", str(post, "xiaoquid")).get("name").getAsString(),
                        "zhiding", str(post, "zhiding"), "jin", str(post, "jin")));
            }
            return map("result", "succ", "postlist", rows);
        });
        s.on("post!getmyjoblist.action", p -> {
            JsonObject u = me(s, p);
            if (u == null) {
                return fail("用户名或密码错误");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject post : mine(s, u, "2")) {
                if (str(post, "state").equals(p.get("did"))) {
                    found.add(post);
                }
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject post : page(found, p)) {
                rows.add(map("postid", str(post, "postid"), "title", str(post, "title"), "subTitle", str(post, "content"), "time", str(post, "time"), "state", str(post, "state")));
            }
            return map("result", "succ", "postlist", rows);
        });
        s.on("post!getsteffjoblist.action", p -> {
            JsonObject u = me(s, p);
            if (u == null || !u.get("staff").getAsBoolean()) {
                return fail("您不是物业人员");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.table("posts")) {
                JsonObject post = e.getAsJsonObject();
                if (str(post, "posttype").equals("2") && has(u, str(post, "xiaoquid")) && str(post, "state").equals("3") == "1".equals(p.get("did"))) {
                    found.add(post);
                }
            }
            found.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            List<Object> rows = new ArrayList<>();
            for (JsonObject post : page(found, p)) {
                rows.add(map("postid", str(post, "postid"), "name", name(s, post), "title", str(post, "title"), "subTitle", str(post, "content"), "time", str(post, "time")));
            }
            return map("result", "succ", "postlist", rows);
        });
        s.on("post!addjobpostreply.action", p -> {
            JsonObject u = me(s, p);
            JsonObject post = s.find("posts", "postid", p.get("postid"));
            if (u == null || post == null || !u.get("staff").getAsBoolean() || !has(u, str(post, "xiaoquid"))) {
                return fail("您不是物业人员");
            }
            post.addProperty("state", "3");
            post.addProperty("feedback", b64(p.getOrDefault("remark", "")));
            post.addProperty("replytime", now("yyyy-MM-dd HH:mm"));
            post.add("replyimgs", images(s, p));
            return map("result", "succ", "cause", "处理成功");
        });
    }

    private static Object detail(StubServer s, Map<String, String> p, boolean job) {
        JsonObject u = me(s, p);
        JsonObject post = s.find("posts", "postid", p.get("postid"));
        if (u == null || post == null) {
            return fail(u == null ? "用户名或密码错误" : "帖子不存在");
        }
        Map<String, Object> row = postRow(s, u, post);
        row.put("result", "succ");
        row.put("islouzhu", String.valueOf(str(post, "userId").equals(str(u, "userId"))));
        row.put("collect", String.valueOf(has(post.getAsJsonArray("collects"), str(u, "userId"))));
        row.put("userImage", head(u, post, post));
        if (job) {
            row.put("jobstate", str(post, "state"));
            row.put("feedback", str(post, "feedback"));
            row.put("replytime", str(post, "replytime"));
            row.put("replyimgs", urls(s, post.has("replyimgs") ? post.getAsJsonArray("replyimgs") : new JsonArray()));
        }
        return row;
    }

    /** The fields the post lists and details share. */
    private static Map<String, Object> postRow(StubServer s, JsonObject u, JsonObject post) {
        return map("postid", str(post, "postid"), "name", name(s, post), "title", str(post, "title"), "subTitle", str(post, "content"),
                "time", str(post, "time"), "liuyan", String.valueOf(replies(s, str(post, "postid")).size()),
                "zan", String.valueOf(post.getAsJsonArray("zans").size()), "zantype", String.valueOf(has(post.getAsJsonArray("zans"), str(u, "userId"))),
                "imageArr", urls(s, post.getAsJsonArray("images")));
    }

    /** The account of the call; where the call sends a password, it must be the stored one. */
    private static JsonObject me(StubServer s, Map<String, String> p) {
        JsonObject u = s.user(p);
        return u == null || (p.containsKey("pwd") && !str(u, "pwd").equals(p.get("pwd"))) ? null : u;
    }



    private static boolean has(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user belongs to the community. */
    private static boolean has(JsonObject u, String xiaoquid) {
        return has(u.getAsJsonArray("communities"), xiaoquid);
    }

    private static void mark(JsonArray a, String userId, boolean on) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(userId)) {
                a.remove(i);
            }
        }
        if (on) {
            a.add(userId);
        }
    }



    private static List<JsonObject> page(List<JsonObject> all, Map<String, String> p) {
        int from = (Integer.parseInt(p.getOrDefault("num", "1")) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static List<JsonObject> posts(StubServer s, String xiaoquid, String posttype) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("posts")) {
            if (str(e.getAsJsonObject(), "xiaoquid").equals(xiaoquid) && str(e.getAsJsonObject(), "posttype").equals(posttype)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<JsonObject> mine(StubServer s, JsonObject u, String posttype) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("posts")) {
            if (str(e.getAsJsonObject(), "userId").equals(str(u, "userId")) && str(e.getAsJsonObject(), "posttype").equals(posttype)) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        return out;
    }

    /** A post's replies, oldest first. */
    private static List<JsonObject> replies(StubServer s, String postid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("postReplies")) {
            if (str(e.getAsJsonObject(), "postid").equals(postid)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Whether someone else's reply answers the user's post (pid "0") or one of the user's replies. */
    private static boolean toMe(StubServer s, JsonObject u, JsonObject r) {
        JsonObject to = str(r, "pid").equals("0") ? s.find("posts", "postid", str(r, "postid")) : s.find("postReplies", "replyid", str(r, "pid"));
        return !str(r, "userId").equals(str(u, "userId")) && str(to, "userId").equals(str(u, "userId"));
    }

    private static int unread(StubServer s, JsonObject u) {
        int n = 0;
        for (JsonElement e : s.table("postReplies")) {
            n += toMe(s, u, e.getAsJsonObject()) && !e.getAsJsonObject().get("read").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    private static String name(StubServer s, JsonObject row) {
        return str(s.find("users", "userId", str(row, "userId")), "name");
    }

    /** Head picture: "g" the user's own, "f" the post's author (楼主), else one of "a"-"e". */
    private static String head(JsonObject u, JsonObject post, JsonObject row) {
        String userId = str(row, "userId");
        return userId.equals(str(u, "userId")) ? "g" : row != post && userId.equals(str(post, "userId")) ? "f" : String.valueOf((char) ('a' + Math.abs(userId.hashCode()) % 5));
    }

    /** Stores the pictures sent as picdata1..N and returns their ids. */
    private static JsonArray images(StubServer s, Map<String, String> p) {
        JsonArray ids = new JsonArray();
        for (int i = 1; p.containsKey("picdata" + i); i++) {
            JsonObject image = new JsonObject();
            image.addProperty("id", s.nextId());
            image.addProperty("data", p.get("picdata" + i));
            s.table("postImages").add(image);
            ids.add(image.get("id"));
        }
        return ids;
    }

    private static List<Object> urls(StubServer s, JsonArray ids) {
        List<Object> out = new ArrayList<>();
        for (JsonElement id : ids) {
            out.add(map("imageurl", s.url() + "/portalws/post!image.action?id=" + id.getAsString()));
        }
        return out;
    }
}
