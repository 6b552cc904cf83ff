/*
 * Drives the door screens end to end under Robolectric against a local server whose tables (opens,
 * doors, visitors, messages, users) the tests seed and read back. The helpers work in order. First
 * they sign an account in through shared preferences. Then they build MainActivity and wait until
 * its door grid has cells. Then they tap one cell and collect the texts of the dialog that the
 * reply raises. Each test chains these steps and checks both what the screen shows and what the
 * server recorded. A tap needs the main looper advanced and real time to pass, because the grid
 * ignores taps that come too soon after the previous one.
 */
package com.cn.telsatro.openmydoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.Activity.OpenWebActivity;
import com.cn.telsatro.openmydoor.Apply.UserRegActivity;
import com.cn.telsatro.openmydoor.OpenDoorList.OpenActivity;
import com.cn.telsatro.openmydoor.ScanOpen.ScanActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Open a door, blessing, scan to open, fault report, door-open records. */
public class DoorsTest extends AppTestBase {

    /**
     * Writes the phone and the shared PWD into the preferences file whose name comes from a string
     * resource. It uses commit, not apply, so the next activity built reads the new account at
     * once. Calling it again with another phone switches the account in the middle of a test.
     */
    static void signedInAs(String phone) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getString(R.string.shar_phoneno), Context.MODE_PRIVATE).edit()
                .putString("phoneno", phone).putString("pwd", PWD).commit();
    }

    /** The doors tab of the signed-in account, its grid filled. */
    static MainActivity doorsTab() throws Exception {
        // setup runs create, start, resume and visible, so the door list request is already sent
        // when this returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gridview_RemoteOpen);
        // The adapter is set when the door reply arrives. The test also waits for child views,
        // because performItemClick needs a laid-out cell to click.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return main;
    }

    /** Taps the door at this grid position; returns the texts of the dialog its reply brings. */
    static List<String> tapDoor(Activity main, int position) throws Exception {
        GridView grid = main.findViewById(R.id.gridview_RemoteOpen);
        // Kept so that the wait below can tell a new dialog apart from one left over from an
        // earlier tap.
        Dialog before = ShadowDialog.getLatestDialog();
        // Runs the posts queued on the looper in scheduled time. The sleep that follows covers the
        // guard, which is based on wall-clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(510); // the grid drops a tap within 500 ms (real time) of the last
        grid.performItemClick(grid.getChildAt(position), position, position);
        // More than two texts means the dialog's message and buttons are filled in, not just its
        // frame.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && dialogTexts().size() > 2);
        return dialogTexts();
    }

    /**
     * Reads the whole decor view of the newest dialog, so the title, message and button texts come
     * back as one list.
     */
    static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Presses the newest dialog's agree button. The callers then expect an activity start or a
     * popup.
     */
    static void agree() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
    }

    @Test
    public void openDoorListsCommunitiesOpensAMembersDoorAndRefreshes() throws Exception {
        signedIn();
        MainActivity main = doorsTab();
        GridView grid = main.findViewById(R.id.gridview_RemoteOpen);
        // There is one tab per community the account can see, and the grid shows the doors of the
        // first tab.
        assertEquals("[阳光花园, 翠湖苑]", texts(main.findViewById(R.id.tab_layout)).toString());
        assertEquals("[东大门, 1幢单元门]", texts(grid).toString());
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("亲友授权", "授权开门", "扫码开门")));

        // an owner without visitors is offered to add one; the open is recorded
        List<String> dialog = tapDoor(main, 0);
        assertTrue(dialog.contains("出入平安，万事顺意！") && dialog.contains("添加好友"));
        // The first recorded open must be door 101, opened by this phone with state 1. The three
        // fields are joined into one string so that one assert checks them all.
        JsonObject open = server.table("opens").get(0).getAsJsonObject();
        assertEquals("101 13800000001 1", open.get("door").getAsString() + " " + open.get("phone").getAsString() + " " + open.get("state").getAsString());

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitUntil(() -> texts(grid).toString().equals("[南门]"));

        // Adds a door to community 2 so that the refresh below has new data to fetch.
        server.table("doors").add(new JsonParser().parse("{\"no\": \"202\", \"name\": \"北门\", \"communityId\": \"2\"}"));
        ((XRefreshView) main.findViewById(R.id.xrefreshview_open)).startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the refresh the grid shows the first community again, so the new door appears only
        // once tab 1 is selected again.
        waitUntil(() -> texts(grid).toString().equals("[东大门, 1幢单元门]"));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitUntil(() -> texts(grid).toString().equals("[南门, 北门]"));
    }

    @Test
    public void doorOfAnotherCommunityLeadsToTheApplication() throws Exception {
        // This account has no access to the door of the second community, so tapping it brings up
        // the prompt to apply.
        signedInAs("13800000002");
        MainActivity main = doorsTab();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(tapDoor(main, 0).contains("您还没有南门的开门权限，请先申请"));
        agree();
        Intent apply = next(main);
        assertEquals(UserRegActivity.class.getName(), apply.getComponent().getClassName());
        // The tapped door's number reaches the registration screen as the doorid extra.
        assertEquals("201", apply.getStringExtra("doorid"));
    }

    @Test
    public void blessingIsChosenSentAndPassedToTheNextOpener() throws Exception {
        signedIn();
        MainActivity main = doorsTab();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(tapDoor(main, 0).contains("传递祝福"));
        agree();
        // Agreeing opens a popup window, not an activity, so the popup is taken from the
        // application shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView wishes = pop.getContentView().findViewById(R.id.listview_blessing);
        // The popup loads three blessings before any of them can be picked.
        waitUntil(() -> wishes.getChildCount() == 3);
        // Picks the second blessing. The next person to open the same door should see this one.
        wishes.performItemClick(wishes.getChildAt(1), 1, 1);
        pop.getContentView().findViewById(R.id.btn_next).performClick();
        waitUntil(() -> !pop.isShowing());

        // The second account then opens the same door, and its dialog must carry the blessing
        // chosen above.
        signedInAs("13800000002");
        assertTrue(tapDoor(doorsTab(), 0).contains("祝邻里和睦，天天好心情！"));
    }

    @Test
    public void scanOpensTheDoorOfTheQrCodeInThePreview() throws Exception {
        signedIn();
        MainActivity main = doorsTab();
        main.findViewById(R.id.btn_saomakaimen).performClick();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next(main)).setup().get();
        SurfaceView preview = scan.findViewById(R.id.scan_preview);
        SurfaceHolder holder = preview.getHolder();
        // The fake holder does not call surfaceCreated by itself. Each callback the activity
        // registered is called by hand so that the activity opens its camera.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The activity's camera is read through reflection so the test can learn its preview size
        // and feed it a frame.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A frame takes 1.5 bytes per pixel: a full luma plane plus a chroma plane of half that
        // size. For example, 640 by 480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The background is all white, so the only dark luma pixels come from the code's modules.
        java.util.Arrays.fill(frame, (byte) 255);
        BitMatrix qr = new QRCodeWriter().encode("101", BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Only the luma plane is written. The 300 by 300 code is placed at column 100 and
                // row 60, so the preview must be at least 400 wide and 360 high.
                frame[(y + 60) * size.width + x + 100] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Hands the frame to the preview callback the activity registered, just as the camera
        // would.
        shadowOf(camera).invokePreviewCallback(frame);
        waitUntil(() -> ShadowToast.showedToast("开门成功"));
        assertEquals("积分+1", ShadowToast.getTextOfLatestToast());
        // After a successful open the scan screen finishes itself.
        assertTrue(scan.isFinishing());
        // The scanned text 101 is the door number stored in the open record.
        assertEquals("101", server.table("opens").get(0).getAsJsonObject().get("door").getAsString());
    }

    @Test
    public void faultyDoorOffersTheFaultPageOnTheServer() throws Exception {
        signedIn();
        MainActivity main = doorsTab();
        // The second door of the first community replies with a controller fault, and the dialog
        // offers a fault report.
        assertTrue(tapDoor(main, 1).contains("门禁控制器离线，开门失败，请上报故障"));
        agree();
        Intent web = next(main);
        assertEquals(OpenWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("故障上报", web.getStringExtra("title"));
        // The report page URL is built from the server base, a fixed path that contains a double
        // slash, and the signed-in phone.
        assertEquals(server.url() + "/portalws//login!fault.action?phoneno=" + PHONE, web.getStringExtra("url"));
    }

    @Test
    public void openRecordsListOwnOpensAndVisitorsOpensByMonth() throws Exception {
        // staff 13800000002 is a visitor of the resident for 南门 (翠湖苑) today, and opens it
        server.table("visitors").add(new JsonParser().parse("{\"fankeid\": \"801\", \"ownerId\": \"1\", \"phoneno\": \"13800000002\","
                + " \"fankername\": \"李工\", \"fanketype\": \"亲友\", \"startdate\": \"2000-01-01\", \"enddate\": \"2999-12-31\","
                + " \"ismsg\": \"1\", \"doors\": [\"201\"]}"));
        // The visitor row ties this account to door 201 for a date range wide enough to cover any
        // run date. This allows the open and leads to a notice for owner 1.
        signedInAs("13800000002");
        MainActivity staff = doorsTab();
        ((TabLayout) staff.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(tapDoor(staff, 0).contains("传递祝福"));
        // The last message row is the notice sent to the owner. It has userId 1 and type 1, and
        // names the visitor and the door.
        JsonObject told = server.table("messages").get(server.table("messages").size() - 1).getAsJsonObject();
        assertEquals("1 1 李工 南门", told.get("userId").getAsString() + " " + told.get("msgtypeid").getAsString() + " "
                + told.get("visitorname").getAsString() + " " + told.get("doorname").getAsString());

        signedIn();
        MainActivity main = doorsTab();
        // The owner's tap on the faulty door is stored as a failed open. It becomes the only own
        // record checked below.
        tapDoor(main, 1);
        main.findViewById(R.id.bottom_user).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both waits are needed: the looper idle runs pending posts, and the sleep lets the 500 ms
        // wall-clock guard pass.
        Thread.sleep(510); // as the grid, the "me" rows drop a tap within 500 ms of the last
        main.findViewById(R.id.my_kmjl).performClick();
        OpenActivity records = Robolectric.buildActivity(OpenActivity.class, next(main)).setup().get();
        StickyListHeadersListView list = records.findViewById(R.id.open_listview);
        // One adapter item: the failed open from the tap above.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        List<String> own = texts(list);
        assertTrue(own.toString(), own.contains("阳光花园") && own.contains("(1幢单元门)") && own.contains("(失败)"));

        ((TabLayout) records.findViewById(R.id.tablayout_openlist)).getTabAt(1).select();
        // The second tab lists visitors' opens, here the visitor's successful open of the second
        // community's door.
        waitUntil(() -> texts(list).contains("李工"));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("(13800000002)", "翠湖苑", "(南门)", "成功")));

        ((XRefreshView) records.findViewById(R.id.open_list_refresh_layout)).notifyLoadMore();
        // Lets the load-more request run. With no further page, it ends in the no-more toast and
        // adds no rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> "没有更多了！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openRecordsKeepToTheChosenTabThroughLateRepliesFailuresAndRefresh() throws Exception {
        // Seeds one own open so the own tab has exactly one row to show once its request succeeds.
        server.table("opens").add(new JsonParser().parse("{\"phone\": \"" + PHONE + "\", \"door\": \"101\", \"state\": \"1\", \"time\": \"2026-12-01 10:00:00\"}"));
        signedIn();
        org.robolectric.android.controller.ActivityController<OpenActivity> opened;
        // Holding the server's monitor holds back the own-records reply until create and its
        // posted tasks have run, which makes that reply arrive late.
        synchronized (server) { // the stand-in answers the own records once the screen's own tasks have run
            opened = Robolectric.buildActivity(OpenActivity.class).create();
            shadowOf(Looper.getMainLooper()).idle();
        }
        OpenActivity records = opened.get();
        StickyListHeadersListView list = records.findViewById(R.id.open_listview);
        TabLayout tabs = records.findViewById(R.id.tablayout_openlist);
        XRefreshView refresh = records.findViewById(R.id.open_list_refresh_layout);
        String netError = records.getString(R.string.net_error);
        // the own records answer once 亲友 is chosen, whose request fails: nothing is shown there
        replyQueued();
        // The value kept here is put back into the users table further down, after which requests
        // succeed again.
        JsonElement users = serverFails();
        // The tab is switched before the activity starts, so the late own-records reply arrives
        // while the visitor tab is chosen.
        tabs.getTabAt(1).select();
        opened.start().resume().visible();
        waitUntil(() -> netError.equals(ShadowToast.getTextOfLatestToast()));
        // The list stays empty. The visitor request failed, and the late own reply must not fill
        // the visitor tab.
        assertEquals(0, list.getCount());
        // more is loaded on a tab whose first page failed
        server.db.add("users", users);
        refresh.notifyLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Loading more on a tab whose first page failed still ends with the no-more toast and a
        // set adapter.
        waitUntil(() -> "没有更多了！".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter() != null);
        serverFails();
        // Back on the own tab while requests fail, the screen shows the network error toast.
        tabs.getTabAt(0).select();
        waitUntil(() -> netError.equals(ShadowToast.getTextOfLatestToast()));
        server.db.add("users", users);
        refresh.notifyLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> "没有更多了！".equals(ShadowToast.getTextOfLatestToast()));
        // With the server answering again, a refresh reloads the own tab's single seeded open.
        refresh.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> list.getCount() == 1);
        // a refresh that fails leaves no row of the cleared list shown
        serverFails();
        // Clearing the toasts makes the wait below see only the toast from this failing refresh.
        ShadowToast.reset();
        refresh.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Checked right after the idle and before the error toast, because the refresh clears the
        // rows before its reply comes.
        assertEquals(0, list.getCount());
        waitUntil(() -> netError.equals(ShadowToast.getTextOfLatestToast())); // its reply comes in this test
    }
}
