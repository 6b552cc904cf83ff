/*
 * Drives the door-access sharing screens under Robolectric against the test server: choosing doors
 * from the doors tab, picking a time window and a recipient phone, the help page each step opens,
 * and the grant-records list with swipe delete, paging, refresh and tab switches. Each test builds
 * the next activity from the Intent the previous one started, because Robolectric records a
 * started activity but does not launch it. Replies arrive on network threads, so the tests poll
 * with waitUntil, which runs the main looper between checks. Replies are shaped by editing server
 * tables directly: rows are seeded into "accredits", and serverFails removes "users" so account
 * reads fail until it is put back.
 */
package com.cn.telsatro.openmydoor;

import static com.cn.telsatro.openmydoor.DoorsTest.dialogTexts;
import static com.cn.telsatro.openmydoor.DoorsTest.doorsTab;
import static com.cn.telsatro.openmydoor.DoorsTest.next;
import static com.cn.telsatro.openmydoor.VisitorsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TimePicker;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.AuthorOpenActivity;
import com.cn.telsatro.openmydoor.Activity.HelpActivity;
import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.Activity.SelectTimeActivityel;
import com.cn.telsatro.openmydoor.AuthorizationRecords.AuthorRecordsActivity;
import com.cn.telsatro.openmydoor.Widget.DeleteSlideListView;
import com.cn.telsatro.openmydoor.Widget.MyItemLayout;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;

/** Share door access: choose doors, choose time and recipient, help, grant records. */
public class AccessTest extends AppTestBase {

    /** The door-choosing screen, reached from the doors tab by the resident, its doors loaded. */
    private AuthorOpenActivity chooseDoors() throws Exception {
        // The account must be saved before any screen starts, because the screens look for the
        // resident's saved sign-in as they load.
        signedIn();
        MainActivity main = doorsTab();
        main.findViewById(R.id.btn_shouquankaimen).performClick();
        // Robolectric does not follow startActivity, so the door screen is built from the Intent
        // the main screen recorded.
        AuthorOpenActivity doors = Robolectric.buildActivity(AuthorOpenActivity.class, next(main)).setup().get();
        ExpandableListView list = doors.findViewById(R.id.exlistview);
        // The door list loads asynchronously; one child means the collapsed community group has
        // arrived, with its doors still hidden.
        waitUntil(() -> list.getChildCount() == 1);
        return doors;
    }

    /** Picks a time (hours from now) in the picker that tapping the button brings up. */
    private static void pickTime(View button, int hours) {
        button.performClick();
        // The click opens the picker as a dialog, so the latest dialog is that picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar time = Calendar.getInstance();
        // The date and the time are both read from one shifted Calendar, so an offset that crosses
        // midnight moves the date as well; with 48 the end falls two days ahead, with 2 it falls
        // inside the same day or just past midnight.
        time.add(Calendar.HOUR_OF_DAY, hours);
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        find(picker.getWindow().getDecorView(), TimePicker.class).setHour(time.get(Calendar.HOUR_OF_DAY));
        find(picker.getWindow().getDecorView(), TimePicker.class).setMinute(time.get(Calendar.MINUTE));
        // button1 is the dialog's positive button; clicking it commits the picked date and time to
        // the screen.
        picker.findViewById(android.R.id.button1).performClick();
    }

    /**
     * Reads a page from the test server as UTF-8 text, so a test can check what a shared link or a
     * help URL actually serves.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void chooseDoorsOfTheOwnersCommunityAndGoOn() throws Exception {
        AuthorOpenActivity doors = chooseDoors();
        ExpandableListView list = doors.findViewById(R.id.exlistview);
        // Before expanding, only the community's group row is shown.
        assertEquals("[阳光花园]", texts(list).toString());
        // Pressing next with no door chosen shows a dialog instead of starting the time screen.
        doors.findViewById(R.id.next_author).performClick();
        assertTrue(dialogTexts().contains("请您选择需要授权的门!"));

        // Tapping the group's box expands it, so the list grows from one row to three: the group
        // and its two doors.
        list.getChildAt(0).findViewById(R.id.groupBox).performClick();
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("[阳光花园, 东大门, 1幢单元门]", texts(list).toString());
        // Position 1 is the first door under the expanded group; performItemClick marks it as
        // chosen.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        doors.findViewById(R.id.next_author).performClick();
        Intent time = next(doors);
        assertEquals(SelectTimeActivityel.class.getName(), time.getComponent().getClassName());
        // With one door chosen, DOORNO holds that door's number alone, with no separator.
        assertEquals("101", time.getStringExtra(SelectTimeActivityel.DOORNO));
    }

    @Test
    public void chooseTimeAndRecipientSharesTheLinkAndRecordsTheGrant() throws Exception {
        signedIn();
        // DOORNO carries door numbers joined by commas; two doors here, whose names later appear
        // together on the shared page.
        Intent intent = new Intent().putExtra(SelectTimeActivityel.DOORNO, "101,102");
        SelectTimeActivityel time = Robolectric.buildActivity(SelectTimeActivityel.class, intent).setup().get();
        View share = time.findViewById(R.id.btn_fx);
        // Both pickers still show the placeholder, so exactly two occurrences are expected before
        // any time is chosen.
        assertEquals(2, java.util.Collections.frequency(texts(time), "选择")); // the start and end pickers
        // An end 48 hours ahead is refused with the 24-hour warning and sharing stays disabled; an
        // end 2 hours ahead enables it.
        pickTime(time.findViewById(R.id.end_time), 48);
        assertTrue(dialogTexts().contains("开始到结束时间不能超过24小时"));
        assertFalse(share.isEnabled());
        pickTime(time.findViewById(R.id.end_time), 2);
        assertTrue(share.isEnabled());

        // Sharing first asks for the recipient's phone in a dialog.
        share.performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.et_dialog_phoneno)).setText("13900000001");
        phone.findViewById(R.id.btn_phoneno_agree).performClick();
        // The grant request and the message to WeChat happen after a server reply, so the test
        // polls until the last request recorded on WXAPIFactory is a message carrying a web page.
        waitUntil(() -> WXAPIFactory.lastReq instanceof SendMessageToWX.Req
                && ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.mediaObject instanceof WXWebpageObject);
        String link = ((WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.mediaObject).webpageUrl;
        // The grant the server stored is the only row in "accredits"; its accid is the id the
        // shared link must carry.
        String accid = server.table("accredits").get(0).getAsJsonObject().get("accid").getAsString();
        assertEquals(server.url() + "/portalws//login!accredit2.action?meid=" + accid, link);
        // A successful share awards points, shown as the latest toast.
        assertEquals("积分+5", ShadowToast.getTextOfLatestToast());
        // The page behind the link names both doors joined by the list separator, which shows that
        // both numbers from DOORNO reached the grant.
        assertTrue(page(link).contains("东大门、1幢单元门"));

        // A fresh records screen loads grants from the server, so the new grant appears there
        // under the recipient's phone.
        AuthorRecordsActivity records = Robolectric.buildActivity(AuthorRecordsActivity.class).setup().get();
        waitUntil(() -> texts(records.findViewById(R.id.deleteSlideListView)).contains("13900000001"));
    }

    @Test
    public void helpShowsTheTopicOfEachStep() throws Exception {
        AuthorOpenActivity doors = chooseDoors();
        // The help button starts HelpActivity; its WebView URL carries the resident's phone and
        // the step's topic id in did.
        doors.findViewById(R.id.btn_author_help).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next(doors)).setup().get();
        String url = shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl();
        assertEquals(server.url() + "/portalws/login!gethelp.action?phoneno=" + PHONE + "&did=sqkmxzxq", url);
        // The fetched page holds the door-choosing topic, so the server answers that did value.
        assertTrue(page(url).contains("选择授权的门"));

        // The time screen is started directly with one door, and its own help button should load a
        // different topic.
        SelectTimeActivityel time = Robolectric.buildActivity(SelectTimeActivityel.class,
                new Intent().putExtra(SelectTimeActivityel.DOORNO, "101")).setup().get();
        time.findViewById(R.id.btn_time_help).performClick();
        help = Robolectric.buildActivity(HelpActivity.class, next(time)).setup().get();
        assertTrue(page(shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl()).contains("选择授权时间"));
    }

    @Test
    public void grantRecordsListGrantsAndDeleteOneBySwiping() throws Exception {
        // Two grants by user 1, the second on two doors. stime and etime are yyyyMMddHHmm strings
        // that the list shows formatted, for example 202612180800 as "2026-12-18 08:00".
        server.table("accredits").add(new JsonParser().parse("{\"accid\": \"700\", \"userId\": \"1\", \"phoneno2\": \"13900000001\","
                + " \"doors\": [\"101\"], \"stime\": \"202612170900\", \"etime\": \"202612171000\"}"));
        server.table("accredits").add(new JsonParser().parse("{\"accid\": \"701\", \"userId\": \"1\", \"phoneno2\": \"13900000002\","
                + " \"doors\": [\"101\", \"102\"], \"stime\": \"202612180800\", \"etime\": \"202612181800\"}"));
        signedIn();
        MainActivity main = doorsTab();
        // The records entry sits on the user tab; idling for one second runs whatever the tab
        // switch posts within that time before the entry is tapped.
        main.findViewById(R.id.bottom_user).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.my_sqjl).performClick();
        AuthorRecordsActivity records = Robolectric.buildActivity(AuthorRecordsActivity.class, next(main)).setup().get();
        DeleteSlideListView list = records.findViewById(R.id.deleteSlideListView);
        // Two rows means both seeded grants have loaded.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("[阳光花园]", texts(records.findViewById(R.id.tablayout)).toString());
        // Row 0 holds the second seeded grant, the one on two doors, with its phone and both times
        // formatted.
        assertTrue(texts(list.getChildAt(0)).containsAll(java.util.Arrays.asList("东大门、1幢单元门", "13900000002", "2026-12-18 08:00", "2026-12-18 18:00")));

        MyItemLayout row = (MyItemLayout) list.getChildAt(0);
        // The swipe runs at the row's vertical middle, from 10 px inside its right edge to 10 px
        // from the left, with events 50 ms apart, so the row slides open and shows its delete
        // button.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, row.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        assertTrue(row.isOpen());
        row.findViewById(R.id.anthor_delete).performClick();
        // Deleting needs both the success toast and the list shrinking to one row, since the toast
        // can come before the list is redrawn.
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 1);

        ((XRefreshView) records.findViewById(R.id.author_refreshview)).startRefresh();
        // A manual refresh reloads from the server; still one row, without the deleted phone, and
        // one row left in the table, so the delete reached the server and not just the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil(() -> list.getChildCount() == 1);
        assertFalse(texts(list).contains("13900000002"));
        assertEquals(1, server.table("accredits").size());
    }

    @Test
    public void grantRecordsKeepTheirPageListAndTabThroughFailuresAndLateReplies() throws Exception {
        for (int i = 0; i < 12; i++) { // 11 grants in 阳光花园, the last in 翠湖苑
            // accid runs from 700 to 711, and the phones from 13900000010 to 13900000021; i 0 to
            // 10 use door 101, and i = 11 uses door 201 in the second community.
            server.table("accredits").add(new JsonParser().parse("{\"accid\": \"" + (700 + i) + "\", \"userId\": \"1\", \"phoneno2\": \"139000000"
                    + (10 + i) + "\", \"doors\": [\"" + (i < 11 ? 101 : 201) + "\"], \"stime\": \"202612170900\", \"etime\": \"202612171000\"}"));
        }
        signedIn();
        AuthorRecordsActivity records = Robolectric.buildActivity(AuthorRecordsActivity.class).setup().get();
        DeleteSlideListView list = records.findViewById(R.id.deleteSlideListView);
        XRefreshView refresh = records.findViewById(R.id.author_refreshview);
        android.support.design.widget.TabLayout tabs = records.findViewById(R.id.tablayout);
        // Two community tabs, and ten of the first tab's eleven grants, so the first page holds
        // ten rows.
        waitUntil(() -> tabs.getTabCount() == 2 && list.getCount() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the auto refresh, answered
        // The sleep lets the auto refresh's reply reach the main looper from its network thread;
        // still ten rows afterwards means the refresh did not add the page twice.
        Thread.sleep(300);
        waitUntil(() -> list.getCount() == 10);

        // a failed next page: the footer stops and the next try asks for the same page
        com.google.gson.JsonElement users = serverFails();
        // With "users" gone the server answers this page request with an error.
        refresh.notifyLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The footer shows its finished text even though the page failed.
        waitUntil(() -> texts(refresh).contains("加载完成"));
        server.db.add("users", users);
        // With the accounts back, the retry fetches the same second page, so the count goes from
        // 10 to 11 and not beyond.
        refresh.notifyLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil(() -> list.getCount() == 11);

        // a failed refresh stops (the stand-in's refresh view keeps the time it was stopped)
        serverFails();
        long before = refresh.getLastRefreshTime();
        // A few milliseconds pass so the stop time of the failed refresh can be told apart from
        // the previous one.
        Thread.sleep(5);
        refresh.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil(() -> refresh.getLastRefreshTime() > before);
        // a refusal empties the list, which is told
        server.db.add("users", users);
        // A changed stored password makes the server refuse the saved account, and the refresh
        // then leaves the list empty.
        server.find("users", "phoneno", PHONE).addProperty("pwd", "654321");
        refresh.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil(() -> list.getCount() == 0);

        // 翠湖苑's records answer once 阳光花园 is chosen again, whose request fails
        server.find("users", "phoneno", PHONE).addProperty("pwd", PWD);
        tabs.getTabAt(1).select();
        Thread.sleep(500); // its reply waits on the main looper (the tab's animation is queued there too)
        serverFails();
        // The count is compared because the new toast may repeat the text of an earlier toast.
        int toasts = ShadowToast.shownToastCount();
        tabs.getTabAt(0).select();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        // Tab 1's late reply does not fill the list once tab 0 is chosen again and its own request
        // has failed.
        assertEquals(0, list.getCount());
    }
}
