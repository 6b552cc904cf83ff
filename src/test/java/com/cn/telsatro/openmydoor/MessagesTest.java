/*
 * Robolectric tests for the messages tab in MainActivity and the notice screens behind it, run
 * against the AppTestBase test server. message, doorOpened and application add rows to the
 * server's tables before a screen opens, because screens request their pages when created. Each
 * returned object is kept, so a test can later read what the server changed, such as "read".
 * started drains the started-activity queue until one of the wanted type appears. shown and
 * cleared poll list text while advancing the main looper clock. offline stops the server around
 * steps so their requests fail, and pull triggers a refresh or load-more and waits out its delay.
 */
package com.cn.telsatro.openmydoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.Activity.OpenWebActivity;
import com.cn.telsatro.openmydoor.Activity.PinLunActivity;
import com.cn.telsatro.openmydoor.Activity.SoucangActivity;
import com.cn.telsatro.openmydoor.FkManager.AddActivity;
import com.cn.telsatro.openmydoor.Login.First;
import com.cn.telsatro.openmydoor.livingexpenses.NoticeMsgActivity;
import com.cn.telsatro.openmydoor.notification.RepairMsgActivity;
import com.cn.telsatro.openmydoor.notification.WebViewActivity;
import com.cn.telsatro.openmydoor.notification.apply.ApplyNotificationActivity;
import com.cn.telsatro.openmydoor.notification.open.OpenNotificationActivity;
import com.cn.telsatro.openmydoor.notification.system.SysNotificationActivity;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The messages tab and its notices: messages, door opens, applications, system, repairs, comments, push. */
public class MessagesTest extends AppTestBase {

    /** The next screen the activity starts of the given kind (others, like services, are passed over). */
    private static Intent started(Activity from, Class<?> type) throws Exception {
        // A one-element array carries the result out of the lambda, whose captured locals must be
        // effectively final.
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each poll drains the whole queue, so intents of other types are consumed and lost,
            // and if several match, the last one is kept.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Implicit intents have no component, so the null check skips them instead of
                // throwing.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<String> shown(View list, String text) throws Exception {
        waitUntil(() -> {
            // Advancing the clock by 50 ms each poll runs delayed posts such as adapter refreshes,
            // which a plain idle would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return texts(list).contains(text);
        });
        // Returns the list's full text once the expected entry is present, so callers can assert
        // on neighbouring entries too.
        return texts(list);
    }

    private static void cleared(View list, String text) throws Exception {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !texts(list).contains(text);
        });
    }

    private static void tap(ListView list, int position) {
        // getChildAt indexes visible children, so this matches the adapter position only while the
        // list is scrolled to the top, as it is in these tests.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so waitUntil and open can be used
     * inside offline.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Runs the steps with the stand-in server stopped (no network), lets their calls fail, then starts it again on its port. */
    private void offline(Step steps) throws Exception {
        // Requests made from here until the server is up again get no connection.
        serverDown();
        try {
            steps.run();
            // The second gives background requests time to fail; the idle then delivers their
            // callbacks on the main thread while the server is still down.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // In finally, so the server is back on its port even when a step throws, and later
            // tests still reach it.
            serverUp();
        }
    }

    /** Pulls a screen's refresh view to load more (or to refresh) and waits out its delay. */
    private static void pull(Activity screen, int refreshView, boolean more) {
        XRefreshView refresh = screen.findViewById(refreshView);
        if (more) {
            // Load-more asks for the next page; startRefresh reloads the first page.
            refresh.notifyLoadMore();
        } else {
            refresh.startRefresh();
        }
        // One second of looper time covers the refresh view's delay before the request goes out or
        // the result is applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A message for the resident as other areas add them to the stand-in's table "messages". */
    private static JsonObject message(String msgtypeid, String msgtype, String msgtitle) {
        JsonObject m = new JsonObject();
        // nextId gives each row a fresh id, so several messages can be added in one test without
        // clashing with the rows already on the server.
        m.addProperty("msgid", server.nextId());
        // All added rows belong to user "1", the signed-in resident.
        m.addProperty("userId", "1");
        m.addProperty("msgtypeid", msgtypeid);
        m.addProperty("msgtype", msgtype);
        m.addProperty("msgtitle", msgtitle);
        m.addProperty("time", "2026-12-16 08:00:00");
        // Added rows start unread, so opening one must flip this flag on the server.
        m.addProperty("read", false);
        // The same object is stored in the table, so later server changes show through the
        // returned reference.
        server.table("messages").add(m);
        return m;
    }

    private static JsonObject doorOpened(String time, String state) {
        // A door-open notice is a message of type "1" with the door fields added below; each call
        // adds another row to "messages".
        JsonObject m = message("1", "开门通知", "您的访客王五开启了东大门");
        m.addProperty("xiaoquname", "阳光花园");
        m.addProperty("guanxi", "访客");
        m.addProperty("visitorname", "王五");
        m.addProperty("telephone", "13700000003");
        m.addProperty("doorname", "东大门");
        // The open time decides which day header the notice falls under.
        m.addProperty("opendoor_time", time);
        m.addProperty("state", state);
        return m;
    }

    /** A pending application of a relative to the resident, as owner, for 阳光花园. */
    private static JsonObject application(String name, String phone) {
        JsonObject a = new JsonObject();
        // Each key-value pair becomes a string property; applystatus "0" with its description is
        // the pending state the tests expect under the first tab.
        for (String[] kv : new String[][]{{"id", server.nextId()}, {"type", "1"}, {"phoneno", phone}, {"name", name}, {"xiaoquid", "1"},
                {"xiaoquname", "阳光花园"}, {"yezhutel", PHONE}, {"applystatus", "0"}, {"applydesc", "正在处理"}, {"createtime", "2026-12-16 07:00:00"}}) {
            a.addProperty(kv[0], kv[1]);
        }
        // listed is stored as a boolean, so it is set outside the string pairs.
        a.addProperty("listed", false);
        server.table("applications").add(a);
        return a;
    }

    @Test
    public void messagesTabListsMessagesAndReadingTheLastUnreadOneClearsTheDot() throws Exception {
        signedIn();
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.bottom_msg).performClick();
        ListView list = main.findViewById(R.id.listview_msg);
        // The first row is the server's system notice; its type label appears beside the title.
        assertTrue(shown(list, "门禁系统升级通知").contains("系统通知"));
        // The unread indicator on the tab appears once the list shows an unread message.
        waitUntil(() -> main.findViewById(R.id.profile_image).getVisibility() == View.VISIBLE);

        tap(list, 0);
        // The system notice screen receives the message id "900" as "did".
        Intent notice = started(main, SysNotificationActivity.class);
        assertEquals("900", notice.getStringExtra("did"));
        open(SysNotificationActivity.class, notice);
        // Opening the notice marks it read on the server; the test waits for that before checking
        // the tab.
        waitUntil(() -> server.find("messages", "msgid", "900").get("read").getAsBoolean());
        // Pausing and resuming makes MainActivity recheck the unread state, which hides the
        // indicator now that nothing is unread.
        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.profile_image).getVisibility());
        // The row's own dot clears only after the list reloads, so the looper is advanced until it
        // is gone.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getChildAt(0).findViewById(R.id.hongdian).getVisibility() == View.GONE;
        });
    }

    @Test
    public void searchShowsOnlyTheHits() throws Exception {
        signedIn();
        // Added before MainActivity opens, so the first list load already holds it.
        message("0", "物业通知", "明天上午停水");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.bottom_msg).performClick();
        ListView list = main.findViewById(R.id.listview_msg);
        shown(list, "门禁系统升级通知");
        EditText search = main.findViewById(R.id.search_et_input);
        search.setText("停水");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A single hit proves the other messages were filtered out.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(shown(list, "明天上午停水").contains("物业通知"));
        assertFalse(texts(list).contains("门禁系统升级通知"));
    }

    @Test
    public void searchPagesKeepToTheHitsAndAFailedPageEndsLoading() throws Exception {
        signedIn();
        // Eleven new messages on top of what the server already holds.
        for (int i = 0; i < 11; i++) {
            message("0", "物业通知", "停水通知" + i);
        }
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.bottom_msg).performClick();
        ListView list = main.findViewById(R.id.listview_msg);
        // The first page holds ten rows.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        pull(main, R.id.msg_refreshview, true);
        // Loading more brings the remaining four, for a total of fourteen.
        waitUntil(() -> list.getAdapter().getCount() == 14);
        EditText search = main.findViewById(R.id.search_et_input);
        search.setText("停水");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search restarts at page one and shows only hits: ten of the eleven matches.
        waitUntil(() -> list.getAdapter().getCount() == 10); // the first page of the hits
        pull(main, R.id.msg_refreshview, true);
        // The second page adds just the eleventh hit, proving load-more keeps the search term.
        waitUntil(() -> list.getAdapter().getCount() == 11); // and the second, no other messages
        search.setText("无此通知");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no hits empties the list.
        waitUntil(() -> list.getAdapter().getCount() == 0);

        // Load-more with the server down must end with the network error toast.
        offline(() -> {
            pull(main, R.id.msg_refreshview, true);
            waitUntil(() -> main.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        });
        // The refresh view's footer shows its finished state, so the loading indicator does not
        // stay up after the failure.
        assertTrue(texts(main.findViewById(R.id.msg_refreshview)).contains("加载完成"));
    }

    @Test
    public void aTapOpensTheScreenOfItsKindAndMarksItRead() throws Exception {
        signedIn();
        // Only this message carries a url, which sends it to the web screen.
        JsonObject page = message("0", "物业通知", "电梯年检");
        page.addProperty("url", "https://portal.example/notice/1.html");
        JsonObject repair = message("6", "报修通知", "报修已到达");
        message("3", "通行审核通知", "李四申请阳光花园小区权限");
        doorOpened("2026-12-16 08:00:00", "1");
        message("4", "缴费通知", "12月物业费账单");
        MainActivity main = open(MainActivity.class, new Intent());
        ListView list = main.findViewById(R.id.listview_msg);
        // The five added messages plus three already on the server make eight rows.
        waitUntil(() -> list.getAdapter().getCount() == 8);
        // screens[i] is the screen row i must open, in list order, newest first: the fee notice,
        // door open, application, repair, the notice with a url, then the system notice.
        Class<?>[] screens = {NoticeMsgActivity.class, OpenNotificationActivity.class, ApplyNotificationActivity.class, RepairMsgActivity.class, OpenWebActivity.class, SysNotificationActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tap(list, i);
            Intent screen = started(main, screens[i]);
            // Row 4 is the notice with a url, whose address is passed on as the "url" extra.
            if (i == 4) {
                assertEquals("https://portal.example/notice/1.html", screen.getStringExtra("url"));
            }
        }
        // The url notice and the repair notice become read on the server once their rows are
        // tapped.
        waitUntil(() -> page.get("read").getAsBoolean() && repair.get("read").getAsBoolean());
    }

    @Test
    public void doorOpenNoticesGroupEachDayUnderItsHeader() throws Exception {
        signedIn();
        doorOpened("2026-12-12 08:00:00", "1");
        // A second notice on a later day, with the other state value.
        JsonObject latest = doorOpened("2026-12-15 21:30:00", "2");
        // The screen is opened for the later notice's id, passed as "did".
        OpenNotificationActivity notices = open(OpenNotificationActivity.class, new Intent().putExtra("did", latest.get("msgid").getAsString()));
        StickyListHeadersListView list = notices.findViewById(R.id.pinned_listview);
        // Waiting for the older day's header ensures both days loaded.
        List<String> texts = shown(list, "2026-12-12");
        assertTrue(texts.containsAll(java.util.Arrays.asList("2026-12-15", "开启阳光花园", "您的访客:", "(13700000003)", "(失败)", "(成功)")));
        StickyListHeadersAdapter adapter = list.getAdapter();
        // Different header ids for the first two rows place the two notices under separate day
        // headers.
        assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        // Opening the screen marked the notice it was opened for as read.
        assertTrue(latest.get("read").getAsBoolean());
    }

    @Test
    public void doorOpenNoticesGetOverFailedLoads() throws Exception {
        signedIn();
        // Ten notices on ten days, plus the one below, make eleven, one more than a first page
        // holds.
        for (int i = 0; i < 10; i++) {
            doorOpened("2026-12-" + (10 + i) + " 08:00:00", "1");
        }
        Intent intent = new Intent().putExtra("did", doorOpened("2026-12-21 08:00:00", "1").get("msgid").getAsString());
        long before = System.currentTimeMillis();
        OpenNotificationActivity[] notices = new OpenNotificationActivity[1];
        // The screen opens and refreshes while the server is down, so both the first load and the
        // refresh fail.
        offline(() -> pull(notices[0] = open(OpenNotificationActivity.class, intent), R.id.open_notification_refreshView, false));
        XRefreshView refresh = notices[0].findViewById(R.id.open_notification_refreshView);
        // The refresh view records a finish time at or after the start, so the failed refresh
        // still ended.
        assertTrue(refresh.getLastRefreshTime() >= before); // the refresh ended
        pull(notices[0], R.id.open_notification_refreshView, true);
        StickyListHeadersListView list = notices[0].findViewById(R.id.pinned_listview);
        // The earliest day appears only on the second page, which loads after the failed first
        // load.
        shown(list, "2026-12-10"); // the second page

        // A failed refresh with the server down clears the rows already shown.
        offline(() -> pull(notices[0], R.id.open_notification_refreshView, false));
        cleared(list, "开启阳光花园");
    }

    @Test
    public void visitorApplicationsArePendingUntilHandledAndAPendingOneOpensTheGrant() throws Exception {
        signedIn();
        JsonObject a = application("李四", "13800000002");
        JsonObject m = message("3", "通行审核通知", "李四申请阳光花园小区权限");
        ApplyNotificationActivity notices = open(ApplyNotificationActivity.class, new Intent().putExtra("did", m.get("msgid").getAsString()));
        ListView list = notices.findViewById(R.id.listview_apply);
        // The pending application is listed under the first tab with its pending status.
        assertTrue(shown(list, "李四(13800000002)").contains("待处理"));
        tap(list, 0);
        // Tapping a pending application opens the grant screen with the applicant's phone as
        // "tel".
        Intent grant = started(notices, AddActivity.class);
        assertEquals("13800000002", grant.getStringExtra("tel"));

        notices.<android.support.design.widget.TabLayout>findViewById(R.id.tablayout_apply).getTabAt(1).select();
        // Selecting tab 1 lists handled applications.
        assertTrue(shown(list, "已处理").contains("申请阳光花园小区权限"));
        // The server has changed the application's description to its handled text, seen through
        // the shared object.
        assertEquals("添加成功", a.get("applydesc").getAsString());
    }

    @Test
    public void applicationTabsShowTheNextPageAfterAFailedFirstLoad() throws Exception {
        signedIn();
        // Eleven applications, one more than a first page holds.
        for (int i = 0; i < 11; i++) {
            application("申请人" + i, "1370000000" + i);
        }
        Intent intent = new Intent().putExtra("did", message("3", "通行审核通知", "申请人0申请阳光花园小区权限").get("msgid").getAsString());
        ApplyNotificationActivity[] notices = new ApplyNotificationActivity[1];
        // The screen opens with the server down, so its first load fails.
        offline(() -> notices[0] = open(ApplyNotificationActivity.class, intent));
        // Load-more after that failure still shows the page holding the first applicant.
        pull(notices[0], R.id.apply_notification_refreshView, true);
        ListView list = notices[0].findViewById(R.id.listview_apply);
        assertTrue(shown(list, "申请人0(13700000000)").contains("待处理"));

        // A failed refresh clears the pending list.
        offline(() -> pull(notices[0], R.id.apply_notification_refreshView, false));
        cleared(list, "待处理");
        // Switching to the handled tab with the server down fails that tab's load too.
        offline(() -> notices[0].<android.support.design.widget.TabLayout>findViewById(R.id.tablayout_apply).getTabAt(1).select());
        pull(notices[0], R.id.apply_notification_refreshView, true);
        // Load-more on the handled tab recovers and shows the same applicant as handled.
        assertTrue(shown(list, "申请人0(13700000000)").contains("已处理"));
    }

    @Test
    public void systemNoticeOpensItsPage() throws Exception {
        signedIn();
        SysNotificationActivity notices = open(SysNotificationActivity.class, new Intent().putExtra("did", "900"));
        ListView list = notices.findViewById(R.id.google_and_loadmore_refresh_listview);
        assertTrue(shown(list, "本周六凌晨2点至4点门禁系统升级，期间请使用钥匙开门。").containsAll(java.util.Arrays.asList("2026年12月01日 09:00:00", "门禁系统升级通知")));
        offline(() -> pull(notices, R.id.swipe_google_and_loadmore_refresh_layout, false)); // a failed refresh keeps the list
        tap(list, 0);
        Intent page = started(notices, OpenWebActivity.class);
        // The page URL is built from the server's base and the message id.
        assertEquals(server.url() + "/portalws/sysmsg.html?msgid=900", page.getStringExtra("url"));
        assertEquals("系统通知", page.getStringExtra("title"));

        pull(notices, R.id.swipe_google_and_loadmore_refresh_layout, true);
        // Load-more past the last page reports that nothing more is left.
        waitUntil(() -> "没有更多了！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPasswordChangedElsewhereListsNoMessages() throws Exception {
        signedIn();
        // Changing the password on the server makes the app's stored credentials fail.
        server.find("users", "phoneno", PHONE).addProperty("pwd", "654321");
        MainActivity main = open(MainActivity.class, new Intent());
        waitUntil(() -> main.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        // The error leaves the message list empty instead of showing stale rows.
        assertEquals(0, ((ListView) main.findViewById(R.id.listview_msg)).getAdapter().getCount());
    }

    @Test
    public void repairNoticeShowsItsCardAndDetail() throws Exception {
        signedIn();
        JsonObject m = message("6", "报修通知", "报修已到达");
        // content is the text shown on the repair card; repairId and the key-value items feed the
        // detail link.
        m.addProperty("content", "维修人员已到达");
        m.addProperty("repairId", "55");
        JsonArray item = new JsonArray();
        JsonObject kv = new JsonObject();
        kv.addProperty("key", "报修地址");
        kv.addProperty("value", "1幢1单元");
        item.add(kv);
        m.add("item", item);
        RepairMsgActivity notices = open(RepairMsgActivity.class, new Intent());
        ListView list = notices.findViewById(R.id.notice_msg_listview);
        assertTrue(shown(list, "报修已到达").contains("维修人员已到达"));
        list.getChildAt(0).findViewById(R.id.tv_detail).performClick();
        Intent detail = started(notices, WebViewActivity.class);
        // The detail URL is built on the server base and carries the user and repair ids as query
        // parameters.
        assertTrue(detail.getStringExtra("url").startsWith(server.url() + "/h5-web/repair/repairDetail?userId=1&"));
        assertTrue(detail.getStringExtra("url").contains("repairId=55"));
        WebView page = open(WebViewActivity.class, detail).findViewById(R.id.wv_common);
        // Returning false means the page's own links load inside this WebView rather than in
        // another app.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url() + "/h5-web/repair/list")); // a link opens in the page
    }

    @Test
    public void repairNoticesShowTheNextPageAfterFailedLoads() throws Exception {
        signedIn();
        // Eleven repair notices, one more than a first page holds.
        for (int i = 0; i < 11; i++) {
            message("6", "报修通知", "报修进度" + i);
        }
        RepairMsgActivity[] notices = new RepairMsgActivity[1];
        // The screen opens and loads more while offline, so both requests fail.
        offline(() -> pull(notices[0] = open(RepairMsgActivity.class, new Intent()), R.id.refreshview, true));
        pull(notices[0], R.id.refreshview, true);
        // After those failures, load-more still brings the second page, which holds the oldest
        // notice.
        shown(notices[0].findViewById(R.id.notice_msg_listview), "报修进度0"); // the second page
    }

    @Test
    public void myCommentsAndFavouritesOpenTheirMessagesPages() throws Exception {
        signedIn();
        PinLunActivity comments = open(PinLunActivity.class, new Intent());
        ListView list = comments.findViewById(R.id.listview_msg_pl);
        // A comment row shows exactly the type, title and time, in that order.
        assertEquals(java.util.Arrays.asList("系统通知", "门禁系统升级通知", "2026-12-01 09:00:00"), shown(list, "门禁系统升级通知"));
        tap(list, 0);
        OpenWebActivity page = open(OpenWebActivity.class, started(comments, OpenWebActivity.class));
        // The comments screen hands the message page to the web screen, which loads it.
        assertEquals(server.url() + "/portalws/sysmsg.html?msgid=900", shadowOf((WebView) page.findViewById(R.id.msg_webview)).getLastLoadedUrl());
        // The web screen titles itself with the comments heading and the message type.
        assertTrue(texts(page).containsAll(java.util.Arrays.asList("我的评论", "系统通知")));

        SoucangActivity favourites = open(SoucangActivity.class, new Intent());
        ListView saved = favourites.findViewById(R.id.listview_msg_sc);
        shown(saved, "缴费通知");
        assertEquals(View.GONE, saved.getChildAt(0).findViewById(R.id.hongdian).getVisibility()); // read
        tap(saved, 0);
        // Favourites open the same kind of page, for their own message id.
        assertEquals(server.url() + "/portalws/sysmsg.html?msgid=901", started(favourites, OpenWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void rowsStayTappableWhileARefreshIsUnderway() throws Exception {
        signedIn();
        // Both screens are opened first; each is then checked with its own ids from the same index
        // of ids.
        Activity[] screens = {open(PinLunActivity.class, new Intent()), open(SoucangActivity.class, new Intent())};
        int[][] ids = {{R.id.listview_msg_pl, R.id.pl_refreshView}, {R.id.listview_msg_sc, R.id.sc_refreshView}};
        for (int i = 0; i < screens.length; i++) {
            ListView list = screens[i].findViewById(ids[i][0]);
            shown(list, i == 0 ? "门禁系统升级通知" : "缴费通知");
            // mListener is private in SwipeRefreshLayout, so the refresh listener is fetched by
            // reflection and invoked without a swipe gesture.
            java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(screens[i].findViewById(ids[i][1]))).onRefresh();
            tap(list, 0); // before the reply
            // The tap still opens the web screen while the refresh request is pending.
            started(screens[i], OpenWebActivity.class);
        }
    }

    @Test
    public void anOpenedPushNotificationOpensTheMessageScreen() throws Exception {
        signedIn();
        Context app = RuntimeEnvironment.getApplication();
        // The current app version and clock are saved in the preferences before the push is
        // opened.
        SPUtil.put(app, "lastVersion", PhoneUtil.getVersion(app));
        SPUtil.put(app, "time", System.currentTimeMillis());
        // The push carries code "2" in its extras JSON; opening it starts the app's first screen.
        JPushInterface.openNotification(app, "系统通知", "{\"code\":\"2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The push opens First rather than MainActivity.
        assertEquals(First.class.getName(), first.getComponent().getClassName());
        First start = open(First.class, first);
        Intent main = started(start, MainActivity.class);
        // First forwards the push extras to MainActivity inside a "launchBundle" bundle.
        assertEquals("2", main.getBundleExtra("launchBundle").getString("code"));
        MainActivity home = open(MainActivity.class, main);
        // MainActivity turns code "2" into the system notice screen.
        started(home, SysNotificationActivity.class);
    }
}
