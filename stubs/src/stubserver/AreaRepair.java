// Stand-in for the community's server: the paths of repairs (api/guest/...).
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server paths of one area of the app (see {@link StubServer}): repair orders and complaints.
 *
 * Seed: "repairLargerTypes" (id, text, flat: "a" the address is typed, else picked from the building
 * tree), "repairTypes" (id, largeTypeId, text), "repairs" (id, userId, communityId, person, typeId, area,
 * place, placeId, content, images (count), state, time, log [{state, desc, time}], score, evaluation).
 * Complaints go to "complaints" (userId, communityId, content, time).
 *
 * The rule by which an order moves on (each step adds a line to its log and a repair notice, a
 * message of kind "6" in AreaApply's "messages"): it is 待处理 ("0") when filed; the owner may cancel it
 * then (已取消, "4"); a reminder (催单) makes the property send its worker at once: 已到达 ("1"); the
 * worker finishes an arrived order once the owner has seen it listed (the next findRepairs after a
 * listing shows it 已完成, "2"); the owner's rating makes it 已评价 ("3").
 * The app sends communityId empty where it reads it from a preference nothing writes: the categories,
 * problems and an order's timeline do not depend on it, and an empty one stands for all of the user's
 * communities in the building tree.
 */
class AreaRepair {
    static final int PAGE = 10;
    static final List<String> STATES = Arrays.asList("待处理", "已到达", "已完成", "已评价", "已取消");
    /** The row button of each state: "B" 催单, "C" 已到达, "A" 评价, "D" 已完成; none once cancelled. */
    static final List<String> BUTTONS = Arrays.asList("B", "C", "A", "D", null);

    static void register(StubServer s) {
        s.on("api/guest/repair/findRepairs", p -> {
            JsonObject user = s.user(p);
            if (user == null) {
                return StubServer.map("code", "1", "codeMsg", "用户不存在");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.table("repairs")) {
                if (str(e.getAsJsonObject(), "userId").equals(str(user, "userId"))) {
                    mine.add(0, e.getAsJsonObject());
                }
            }
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : mine.subList(Math.min((page - 1) * PAGE, mine.size()), Math.min(page * PAGE, mine.size()))) {
                if ("1".equals(str(r, "state")) && r.has("listed")) {
                    move(s, r, 2, "维修已完成，请您评价");
                }
                int state = Integer.parseInt(str(r, "state"));
                JsonObject community = s.find("communities", "id", str(r, "communityId"));
                rows.add(StubServer.map("id", str(r, "id"), "repairState", str(r, "state"), "communityName", str(community, "name"),
                        "stateMsg", STATES.get(state), "repairTime", str(r, "time"), "repairType", typeText(s, r),
                        "repairArea", str(r, "place"), "buttons", BUTTONS.get(state) == null ? null : Arrays.asList(BUTTONS.get(state))));
                if (state == 1) {
                    r.addProperty("listed", true);
                }
            }
            return StubServer.map("code", "0", "codeMsg", "成功", "data", rows);
        });
        s.on("api/guest/repair/findRepairLargerType", p -> {
            if (s.user(p) == null) {
                return StubServer.map("code", "1", "codeMsg", "用户不存在");
            }
            return StubServer.map("code", "0", "codeMsg", "成功", "data", s.table("repairLargerTypes"));
        });
        s.on("api/guest/repair/findRepairType", p -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : s.table("repairTypes")) {
                if (str(e.getAsJsonObject(), "largeTypeId").equals(p.get("largeTypeId"))) {
                    rows.add(StubServer.map("id", e.getAsJsonObject().get("id").getAsInt(), "text", str(e.getAsJsonObject(), "text")));
                }
            }
            return rows.isEmpty() ? StubServer.map("code", "1", "codeMsg", "暂无报修问题")
                    : StubServer.map("code", "0", "codeMsg", "成功", "data", rows);
        });
        s.on("api/guest/xysuser/findUserInfo", p -> {
            JsonObject user = s.user(p);
            if (user == null) {
                return StubServer.map("code", "1", "codeMsg", "用户不存在");
            }
            List<Object> communitys = new ArrayList<>();
            for (JsonElement id : user.getAsJsonArray("communities")) {
                communitys.add(StubServer.map("communityId", id.getAsString(), "communityName", str(s.find("communities", "id", id.getAsString()), "name")));
            }
            return StubServer.map("code", "0", "codeMsg", "成功", "data", StubServer.map("name", str(user, "name"), "communitys", communitys));
        });
        // the places of a community: one per unit of each building (an empty communityId: all of the user's communities)
        s.on("api/guest/repair/findUserAddress", p -> {
            JsonObject user = s.user(p);
            List<Object> rows = new ArrayList<>();
            for (JsonElement id : user == null ? new JsonArray() : user.getAsJsonArray("communities")) {
                if (p.getOrDefault("communityId", "").isEmpty() || id.getAsString().equals(p.get("communityId"))) {
                    for (JsonElement b : s.find("communities", "id", id.getAsString()).getAsJsonArray("buildings")) {
                        JsonArray units = b.getAsJsonObject().getAsJsonArray("units");
                        for (int i = 0; i < units.size(); i++) {
                            rows.add(StubServer.map("id", str(b.getAsJsonObject(), "id") + "-" + (i + 1),
                                    "text", str(b.getAsJsonObject(), "name") + units.get(i).getAsString()));
                        }
                    }
                }
            }
            return StubServer.map("code", "0", "codeMsg", "成功", "data", rows);
        });
        s.on("api/guest/repair/saveRepair", p -> {
            JsonObject user = s.user(p);
            if (user == null || !user.getAsJsonArray("communities").contains(new com.google.gson.JsonPrimitive(p.getOrDefault("communityId", "")))) {
                return StubServer.map("code", "1", "codeMsg", "请选择小区");
            }
            if (s.find("repairTypes", "id", p.get("repair_type")) == null) {
                return StubServer.map("code", "1", "codeMsg", "请选择报修问题");
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", s.nextId());
            r.addProperty("userId", str(user, "userId"));
            r.addProperty("communityId", p.get("communityId"));
            r.addProperty("person", b64(p.get("repair_person")));
            r.addProperty("typeId", p.get("repair_type"));
            r.addProperty("area", p.get("repair_area"));
            r.addProperty("place", b64(p.get("repair_place")));
            r.addProperty("placeId", p.get("place_id"));
            r.addProperty("content", b64(p.get("repair_content")));
            r.addProperty("images", p.getOrDefault("images", "").split(";;").length - (p.getOrDefault("images", "").isEmpty() ? 1 : 0));
            r.addProperty("time", now("yyyy-MM-dd HH:mm:ss").substring(0, 16));
            r.add("log", new JsonArray());
            s.table("repairs").add(r);
            move(s, r, 0, "您的报修已提交，请等待物业处理");
            return StubServer.map("code", "0", "codeMsg", "报修成功");
        });
        s.on("api/guest/repair/listRepairTimeAxis", p -> {
            JsonObject r = order(s, p);
            if (r == null) {
                return StubServer.map("code", "1", "codeMsg", "报修单不存在");
            }
            int state = Integer.parseInt(str(r, "state"));
            JsonObject worker = null;
            for (JsonElement u : s.table("users")) {
                if (u.getAsJsonObject().get("staff").getAsBoolean() && u.getAsJsonObject().getAsJsonArray("communities").contains(r.get("communityId"))) {
                    worker = u.getAsJsonObject();
                }
            }
            List<Object> axis = new ArrayList<>();
            for (JsonElement e : r.getAsJsonArray("log")) {
                axis.add(0, e);
            }
            return StubServer.map("code", "0", "codeMsg", "成功", "data", StubServer.map("isShow", state >= 1 && state <= 3 && worker != null,
                    "propertyPerson", str(worker, "name"), "propertyPhone", str(worker, "phoneno"), "appointmentTime", str(r, "time"),
                    "repairState", state, "timeAxis", axis));
        });
        s.on("api/guest/repair/ownerCancel", p -> step(s, p, 0, 4, "您已取消报修", "取消成功", "该报修单不能取消"));
        s.on("api/guest/repair/saveOwnerReminder", p -> step(s, p, 0, 1, "维修人员已到达", "催单成功，维修人员已出发", "该报修单不能催单"));
        s.on("api/guest/repair/saveOwnerValuate", p -> {
            int score = Integer.parseInt(p.getOrDefault("evaluate_score", "0"));
            if (score < 1 || score > 5) {
                return StubServer.map("code", "1", "codeMsg", "请给我们的工作人员打分");
            }
            JsonObject r = order(s, p);
            if (r != null && "2".equals(str(r, "state"))) {
                r.addProperty("score", score);
                r.addProperty("evaluation", b64(p.get("evaluate_content")));
            }
            return step(s, p, 2, 3, "感谢您的评价", "评价成功", "该报修单不能评价");
        });
        s.on("api/guest/complaint/saveComplaintInfo", p -> {
            JsonObject user = s.user(p);
            if (user == null || !user.getAsJsonArray("communities").contains(new com.google.gson.JsonPrimitive(p.getOrDefault("communityId", "")))) {
                return StubServer.map("code", "1", "codeMsg", "请选择小区");
            }
            String content = b64(p.get("content"));
            if (content.trim().isEmpty()) {
                return StubServer.map("code", "1", "codeMsg", "请输入投诉内容！");
            }
            JsonObject c = new JsonObject();
            c.addProperty("userId", str(user, "userId"));
            c.addProperty("communityId", p.get("communityId"));
            c.addProperty("content", content);
            c.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
            s.table("complaints").add(c);
            return StubServer.map("code", "0", "codeMsg", "提交成功，感谢您的反馈");
        });
        // the H5 detail page of an order (RepairDetailActivity's details tab, a repair notice's 详情)
        s.on("h5-web/repair/repairDetail", p -> {
            JsonObject r = s.find("repairs", "id", String.valueOf(p.get("repairId")));
            return r == null || !str(r, "userId").equals(p.get("userId")) ? AreaPay.page("报修详情", "<p>报修单不存在</p>")
                    : AreaPay.page(typeText(s, r), "<p>" + str(s.find("communities", "id", str(r, "communityId")), "name") + " " + str(r, "place")
                    + "</p><p>" + str(r, "person") + " " + str(r, "time") + "</p><p>" + str(r, "content") + "</p><p>"
                    + STATES.get(Integer.parseInt(str(r, "state"))) + "</p>");
        });
    }

    /** The user's order named by repairId, or null. */
    private static JsonObject order(StubServer s, Map<String, String> p) {
        JsonObject user = s.user(p);
        JsonObject r = s.find("repairs", "id", String.valueOf(p.get("repairId")));
        return user == null || r == null || !str(r, "userId").equals(str(user, "userId")) ? null : r;
    }

    /** Moves the user's order from one state to the next, or answers why it cannot. */
    private static Map<String, Object> step(StubServer s, Map<String, String> p, int from, int to, String notice, String ok, String no) {
        JsonObject r = order(s, p);
        if (r == null || Integer.parseInt(str(r, "state")) != from) {
            return StubServer.map("code", "1", "codeMsg", no);
        }
        move(s, r, to, notice);
        return StubServer.map("code", "0", "codeMsg", ok);
    }

    /** Sets the state, logs it and tells the owner with a repair notice. */
    private static void move(StubServer s, JsonObject r, int state, String desc) {
        r.addProperty("state", String.valueOf(state));
        JsonObject line = new JsonObject();
        line.addProperty("state", STATES.get(state));
        line.addProperty("desc", desc);
        line.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        r.getAsJsonArray("log").add(line);
        JsonObject m = AreaApply.message(s, str(r, "userId"), "6", "报修通知", "报修" + STATES.get(state));
        m.addProperty("content", desc);
        m.addProperty("repairId", str(r, "id"));
        JsonArray item = new JsonArray();
        for (String[] kv : new String[][]{{"报修问题", typeText(s, r)}, {"报修地址", str(r, "place")}, {"报修状态", STATES.get(state)}}) {
            JsonObject o = new JsonObject();
            o.addProperty("key", kv[0]);
            o.addProperty("value", kv[1]);
            item.add(o);
        }
        m.add("item", item);
    }

    private static String typeText(StubServer s, JsonObject r) {
        return str(s.find("repairTypes", "id", str(r, "typeId")), "text");
    }



}
