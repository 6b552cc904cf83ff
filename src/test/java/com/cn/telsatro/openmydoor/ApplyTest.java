/*
 * Tests the application flows: choosing an identity on the registration screen, the owner form
 * with community search, a relative's application and the owner's notice of it, deleting from the
 * status screen, the application records with tabs, paging, refresh and delete, and form
 * validation. application() seeds rows into the server's "applications" table in the shape the
 * forms leave them, so a test can start from existing applications. Screens are chained by opening
 * the Intent each one starts, and dialog, toast and listed wait for asynchronous replies before
 * reading the screen.
 */
package com.cn.telsatro.openmydoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.SearchCommActivity;
import com.cn.telsatro.openmydoor.Apply.FriendApplyActivity;
import com.cn.telsatro.openmydoor.Apply.GuestActivity;
import com.cn.telsatro.openmydoor.Apply.StatusActivity;
import com.cn.telsatro.openmydoor.Apply.UserRegActivity;
import com.cn.telsatro.openmydoor.Apply.YezhuActivity;
import com.cn.telsatro.openmydoor.ApplyRecord.ApplyRecordActivity;
import com.cn.telsatro.openmydoor.FkManager.AddActivity;
import com.cn.telsatro.openmydoor.notification.apply.ApplyNotificationActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Applications: identity, owner/relative/tenant forms, community search, status, records. */
public class ApplyTest extends AppTestBase {
    /**
     * The relative's phone; it differs from PHONE, so the relative's application is not one to
     * oneself.
     */
    private static final String FRIEND = "13800000002";

    /**
     * Unlike open, this asserts that the started Intent names a component before building the
     * activity.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The shown dialog's message once a reply has opened it. */
    private static Dialog dialog() throws Exception {
        // Waits for a showing dialog that has the app's message view, so a progress dialog or any
        // dialog without that view is not taken.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() throws Exception {
        // Returns the latest toast's text once any toast exists.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> listed(Activity activity, int list) throws Exception {
        // The adapter is set when the reply arrives; 100 ms of idling then runs the layout work
        // posted after it, so the rows have their texts.
        waitUntil(() -> ((ListView) activity.findViewById(list)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return texts(activity.findViewById(list));
    }

    /** An application as the forms leave it in the stand-in's table "applications". */
    private static void application(String type, String phone, String louhao, String yezhutel) {
        JsonObject a = new JsonObject();
        // Each row gets a fresh id from the server, so a delete hits exactly one application.
        a.addProperty("id", server.nextId());
        a.addProperty("type", type);
        a.addProperty("phoneno", phone);
        a.addProperty("name", "李四");
        a.addProperty("xiaoquid", "1");
        a.addProperty("xiaoquname", "阳光花园");
        a.addProperty("louhao", louhao);
        a.addProperty("danyuan", "1单元");
        a.addProperty("yezhutel", yezhutel);
        a.addProperty("applystatus", "0");
        a.addProperty("applydesc", "正在处理");
        a.addProperty("createtime", "2026-12-10 10:00:00");
        a.addProperty("listed", false);
        server.table("applications").add(a);
    }

    @Test
    public void choosingAnIdentityOpensItsFormOrTheStatusOfAnApplication() throws Exception {
        signedIn();
        // An empty doorid gives the registration screen no door to start from.
        UserRegActivity reg = open(UserRegActivity.class, new Intent().putExtra("phoneno", PHONE).putExtra("doorid", ""));
        reg.findViewById(R.id.btn_sf_yezhu).performClick();
        // With no application on record, the owner identity opens its form.
        assertEquals(YezhuActivity.class.getName(), next(reg).getComponent().getClassName());

        // A type "1" application with an owner's phone now exists, so the relative identity should
        // open the status screen instead of a form.
        application("1", PHONE, "", "13900000009");
        Thread.sleep(600); // taps within 500 ms of the last are dropped
        reg.findViewById(R.id.btn_sf_qinyou).performClick();
        StatusActivity status = follow(reg, StatusActivity.class);
        // The status row shows the owner's phone label of that application.
        assertTrue(listed(status, R.id.status_listview).contains("(业主电话:"));
    }

    @Test
    public void ownerSearchesCommunityAndApplies() throws Exception {
        signedIn();
        UserRegActivity reg = open(UserRegActivity.class, new Intent().putExtra("phoneno", PHONE).putExtra("doorid", ""));
        reg.findViewById(R.id.btn_sf_yezhu).performClick();
        YezhuActivity form = follow(reg, YezhuActivity.class);
        // Submitting is disabled until the form is complete.
        assertFalse(form.findViewById(R.id.btn_yezhu).isEnabled());

        form.findViewById(R.id.btn_searchXQ).performClick();
        // startActivityForResult is recorded in both queues, so the plain started Intent is
        // drained here; otherwise a later next(form) would return the search again instead of the
        // status screen.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        SearchCommActivity search = open(SearchCommActivity.class, asked.intent);
        type(search, R.id.et_search_comm, "阳光");
        // Typing filters the search, and one community matches.
        assertEquals("[阳光花园]", listed(search, R.id.list_search_comm).toString());
        ListView hits = search.findViewById(R.id.list_search_comm);
        hits.performItemClick(hits.getChildAt(0), 0, 0);
        // Choosing a hit sets result code 1001; Robolectric does not pass it back, so the test
        // hands the result to the form itself.
        assertEquals(1001, shadowOf(search).getResultCode());
        shadowOf(form).receiveResult(asked.intent, 1001, shadowOf(search).getResultIntent());
        assertEquals("阳光花园", ((TextView) form.findViewById(R.id.et_add_xqname)).getText().toString());

        type(form, R.id.et_add_xqlh, "1幢");
        type(form, R.id.et_add_xqdy, "1单元");
        type(form, R.id.et_add_name, "张三");
        form.findViewById(R.id.btn_yezhu).performClick();
        // Submitting shows a confirmation dialog, and agreeing opens the status screen.
        Dialog dialog = dialog();
        assertEquals("申请已提交，请等待物业审核", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.btn_agree).performClick();
        StatusActivity status = follow(form, StatusActivity.class);
        assertTrue(listed(status, R.id.status_listview).containsAll(Arrays.asList("阳光花园", "(1幢", "1单元)", "正在处理")));
    }

    @Test
    public void relativeAppliesAndTheOwnerFindsTheApplication() throws Exception {
        // The relative is not signed in; the door extras "101" let the form fill in the community
        // from that door.
        UserRegActivity reg = open(UserRegActivity.class, new Intent().putExtra("phoneno", FRIEND).putExtra("doorid", "101").putExtra("first", "101"));
        reg.findViewById(R.id.btn_sf_qinyou).performClick();
        FriendApplyActivity form = follow(reg, FriendApplyActivity.class);
        assertEquals("阳光花园", ((TextView) form.findViewById(R.id.et_friend_xiaoquname)).getText().toString());
        type(form, R.id.et_friend_yezhu, PHONE);
        type(form, R.id.et_friend_name, "李四");
        form.findViewById(R.id.btn_friend).performClick();
        Dialog dialog = dialog();
        assertEquals("申请已提交，请等待业主审核", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.btn_agree).performClick();
        follow(form, StatusActivity.class);

        // The resident then signs in as the owner who should receive the application.
        signedIn();
        // The server stored a notice with msgtypeid "3" for the application; its msgid opens the
        // notice list.
        JsonObject notice = server.find("messages", "msgtypeid", "3");
        assertEquals("李四申请阳光花园小区权限", notice.get("msgtitle").getAsString());
        ApplyNotificationActivity notices = open(ApplyNotificationActivity.class, new Intent().putExtra("did", notice.get("msgid").getAsString()));
        assertEquals("[李四(13800000002), 申请阳光花园小区权限]", listed(notices, R.id.listview_apply).subList(0, 2).toString());
        ListView rows = notices.findViewById(R.id.listview_apply);
        // Tapping the applicant's row starts AddActivity filled in with the applicant's phone and
        // name.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent grant = next(notices);
        assertEquals(AddActivity.class.getName(), grant.getComponent().getClassName());
        assertEquals(FRIEND, grant.getStringExtra("tel"));
        assertEquals("李四", grant.getStringExtra("name"));
    }

    @Test
    public void statusDeletesAnApplicationAndContinuesWithANewForm() throws Exception {
        signedIn();
        // A pending owner application exists, so the owner identity leads to its status.
        application("0", PHONE, "1幢", "");
        UserRegActivity reg = open(UserRegActivity.class, new Intent().putExtra("phoneno", PHONE).putExtra("doorid", ""));
        reg.findViewById(R.id.btn_sf_yezhu).performClick();
        StatusActivity status = follow(reg, StatusActivity.class);
        assertTrue(listed(status, R.id.status_listview).contains("阳光花园"));

        ((ListView) status.findViewById(R.id.status_listview)).getChildAt(0).findViewById(R.id.delete).performClick();
        // The row goes from the list and from the server's table, not only from the screen.
        assertEquals("已删除", toast());
        assertEquals(0, ((ListView) status.findViewById(R.id.status_listview)).getAdapter().getCount());
        assertEquals(0, server.table("applications").size());

        // Continuing opens a new owner form and closes the status screen.
        status.findViewById(R.id.btn_jixuApply).performClick();
        assertEquals(YezhuActivity.class.getName(), next(status).getComponent().getClassName());
        assertTrue(status.isFinishing());
    }

    @Test
    public void recordsShowReviewThenDecisionByTabAndDelete() throws Exception {
        signedIn();
        // Two pending owner applications and one type "2" application that names an owner's phone.
        application("0", PHONE, "1幢", "");
        application("0", PHONE, "9幢", "");
        application("2", PHONE, "", "13800000002");
        ApplyRecordActivity records = open(ApplyRecordActivity.class, new Intent());
        // The first six texts are the community, unit, building, review state, creation time and
        // delete label of the row for the ninth building.
        assertEquals("[阳光花园, 1单元, 9幢, 审核中, 2026-12-10 10:00:00, 删除]", listed(records, R.id.app_record_listView).subList(0, 6).toString());

        ((XRefreshView) records.findViewById(R.id.custom_view)).startRefresh();
        // After a refresh the list shows decided entries, both a success and a failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> texts(records.findViewById(R.id.app_record_listView)).contains("成功"));
        assertTrue(texts(records.findViewById(R.id.app_record_listView)).contains("失败"));

        // The third tab lists the type "2" application, shown with the applicant's name and the
        // phone in parentheses.
        records.<android.support.design.widget.TabLayout>findViewById(R.id.tabLayout_apply).getTabAt(2).select();
        waitUntil(() -> texts(records.findViewById(R.id.app_record_listView)).contains("(13800000002)"));
        assertTrue(texts(records.findViewById(R.id.app_record_listView)).contains("李四"));

        ((ListView) records.findViewById(R.id.app_record_listView)).getChildAt(0).findViewById(R.id.apply_delete).performClick();
        assertEquals("已删除", toast());
        // Deleting that row leaves the two owner applications on the server.
        assertEquals(2, server.table("applications").size());
    }

    @Test
    public void recordsLoadMoreAfterAFailedFirstPageAndARefreshEmptiesTheShownList() throws Exception {
        signedIn();
        // Eleven owner applications on buildings 1 to 11, plus two type "2" ones, so the first tab
        // has more than one page.
        for (int i = 1; i <= 11; i++) {
            application("0", PHONE, i + "幢", "");
        }
        application("2", PHONE, "", "13800000002");
        application("2", PHONE, "", "13800000002");
        // Account reads fail, so the first page errors as the screen opens.
        com.google.gson.JsonElement users = serverFails();
        ApplyRecordActivity records = open(ApplyRecordActivity.class, new Intent());
        ListView list = records.findViewById(R.id.app_record_listView);
        XRefreshView refresh = records.findViewById(R.id.custom_view);
        assertEquals(records.getString(R.string.net_error), toast());
        server.db.add("users", users);
        refresh.notifyLoadMore(); // page 2: the first application
        // The first building shows only after the next page, which proves the failed first page
        // was not counted as loaded.
        waitUntil(() -> texts(list).contains("1幢"));

        records.<android.support.design.widget.TabLayout>findViewById(R.id.tabLayout_apply).getTabAt(2).select();
        waitUntil(() -> texts(list).contains("(13800000002)"));
        list.getChildAt(0).findViewById(R.id.apply_delete).performClick();
        waitUntil(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        // No log line from the records adapter may contain the account password.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("ApplyRecordAdapter").stream().noneMatch(l -> l.msg.contains(PWD)));
        serverFails();
        // A failing refresh empties the shown list at once, before its error toast arrives.
        refresh.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getCount());
        waitUntil(() -> records.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast())); // its reply comes in this test
    }

    @Test
    public void formsRefuseMissingBuildingAndOwnPhone() throws Exception {
        YezhuActivity owner = open(YezhuActivity.class, new Intent().putExtra("phoneno", PHONE));
        type(owner, R.id.et_add_name, "张三");
        owner.findViewById(R.id.btn_yezhu).performClick();
        // With no building the owner form stops at a toast before anything is sent.
        assertEquals("请输入小区楼号", ShadowToast.getTextOfLatestToast());

        GuestActivity tenant = open(GuestActivity.class, new Intent().putExtra("phoneno", PHONE));
        type(tenant, R.id.et_guest_xiaoquname, "阳光花园");
        type(tenant, R.id.et_guest_yezhu, PHONE);
        type(tenant, R.id.et_guest_name, "张三");
        tenant.findViewById(R.id.btn_guest).performClick();
        // A tenant naming their own phone as the owner is refused, and the table stays empty, so
        // no application was stored.
        assertEquals("您不能向自己提出申请", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("applications").size());
    }

    @Test
    public void ownerApplicationWithoutChosenCommunityIsRefusedAndUnknownCommunityFindsNothing() throws Exception {
        YezhuActivity owner = open(YezhuActivity.class, new Intent().putExtra("phoneno", PHONE));
        type(owner, R.id.et_add_xqlh, "1幢");
        type(owner, R.id.et_add_xqdy, "1单元");
        type(owner, R.id.et_add_name, "张三");
        owner.findViewById(R.id.btn_yezhu).performClick();
        // Filling the fields without choosing a community from the search brings up a dialog
        // rather than a request.
        assertEquals("请先搜索并选择小区", ((TextView) dialog().findViewById(R.id.tv_dialog_message)).getText().toString());

        SearchCommActivity search = open(SearchCommActivity.class, new Intent().putExtra("phoneno", PHONE));
        type(search, R.id.et_search_comm, "不存在");
        // A name that matches no community shows the empty-result view.
        waitUntil(() -> search.findViewById(R.id.tv_null_comm).getVisibility() == View.VISIBLE);
    }
}
