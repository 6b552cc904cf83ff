/*
 * Drives the repair work orders through MainActivity's tabs against the test server. It covers
 * listing and paging, the first-visit guides, filing a repair with a photo, the progress page,
 * cancelling, chasing and rating, complaints, and pages that fail or arrive late. Most tests start
 * with tab, which writes the account and the seen-guide flags into the phone preferences and
 * builds MainActivity into the main field. view, repairs and the lifecycle calls on main therefore
 * need tab to have run first. Changes the server makes show in a list only after pull reloads page
 * 1.
 */
package com.cn.telsatro.openmydoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.Fragment.UserFragment;
import com.cn.telsatro.openmydoor.Widget.XRatingBar;
import com.cn.telsatro.openmydoor.http.work.Repairs;
import com.cn.telsatro.openmydoor.notification.RepairMsgActivity;
import com.cn.telsatro.openmydoor.photoSelector.utils.Bimp;
import com.cn.telsatro.openmydoor.workorder.MyWorkFragment;
import com.cn.telsatro.openmydoor.workorder.RepairActivity;
import com.cn.telsatro.openmydoor.workorder.RepairDetailActivity;
import com.cn.telsatro.openmydoor.workorder.SelecatCommunityActivity;
import com.cn.telsatro.openmydoor.workorder.SuggestionsActivity;
import com.cn.telsatro.openmydoor.workorder.adapter.WorkAdapter;
import com.cn.telsatro.openmydoor.workorder.ui.activity.EvaluateCustomerActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * Repairs. The resident has a pending order (翠湖苑, 电梯故障) and a finished one (阳光花园,
 * 水电维修); the stand-in moves an order 待处理 → 已到达 on a reminder → 已完成 once listed → 已评价.
 */
public class RepairTest extends AppTestBase {

    /**
     * Controller of the MainActivity that tab builds. Tests pause, resume or destroy it to make
     * the tabs reload or go away.
     */
    private ActivityController<MainActivity> main;

    /** Signs in as a resident (or another account) with the guides already seen and opens a tab. */
    private <F extends Fragment> View tab(String phone, int button, Class<F> fragment) {
        signedIn();
        Context c = RuntimeEnvironment.getApplication();
        // userId is "1" for PHONE and "2" for any other number. Both guide flags are set to "true"
        // so that guide dialogs do not cover the tabs under test.
        c.getSharedPreferences(c.getString(R.string.shar_phoneno), Context.MODE_PRIVATE).edit().putString("phoneno", phone)
                .putString("userId", PHONE.equals(phone) ? "1" : "2")
                .putString("baoxiu_guide", "true").putString("tianjia_baoxiu_guide", "true").commit();
        // setup takes the activity through create, start and resume, so the tab buttons exist
        // before one is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(button).performClick();
        return view(fragment);
    }

    /**
     * Returns the root view of the first fragment of the given class that MainActivity's fragment
     * manager holds. It fails the test with an AssertionError when none matches, e.g. when that
     * tab was never opened.
     */
    private View view(Class<? extends Fragment> fragment) {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + fragment);
    }

    /** The repairs tab once its list has loaded. */
    private ListView repairs() throws Exception {
        // btn_luntan shows MyWorkFragment, whose list holds the resident's orders; the adapter
        // appears once page 1 has loaded.
        ListView list = tab(PHONE, R.id.btn_luntan, MyWorkFragment.class).findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Builds a fresh row view from the adapter and returns its texts, so any position can be read
     * whether or not its row is on screen.
     */
    private static List<String> row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Pulls the list down and waits for the new page 1. */
    private static void pull(ListView list) throws Exception {
        // A refresh installs a new adapter, so waiting for an adapter other than the old one means
        // page 1 has been reloaded.
        Object old = list.getAdapter();
        ((XRefreshView) list.getParent()).startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> list.getAdapter() != old);
    }

    /**
     * Pops the next activity start recorded for the application, whichever screen, popup or dialog
     * made it.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void toast(String text) throws Exception {
        // Waits instead of reading once, because these toasts follow server replies.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A finger's tap (a disabled view ignores it, as on a device) and the click it posts. */
    private static void touch(View view) {
        // Runs pending work first so the view's state, such as being disabled, is current. After
        // the up event, runOneTask runs the single click task the view posted.
        shadowOf(Looper.getMainLooper()).idle();
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same moment at point (1,1), inside the view, make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /**
     * Switches the phone number in the preferences and leaves userId alone. Tests use it to make
     * the next page request fail or succeed.
     */
    private static void phone(String phone) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getString(R.string.shar_phoneno), Context.MODE_PRIVATE).edit().putString("phoneno", phone).commit();
    }

    /** Loads more and waits for the footer to end (each reply ends it). */
    private static void more(ListView list) throws Exception {
        // The footer is the XRefreshView's second child; its texts reading only 加载完成 mean the load
        // has ended.
        XRefreshView refresh = (XRefreshView) list.getParent();
        refresh.notifyLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> texts(refresh.getChildAt(1)).equals(Arrays.asList("加载完成")));
    }

    /** Picks an option of the picker dialog shown after the one given. */
    private static void pick(Dialog before, int position) throws Exception {
        // The picker is the latest dialog that differs from the one given and is showing; passing
        // null accepts any such dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ListView options = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Clicks the option at the position, with an id equal to the position.
        options.performItemClick(null, position, position);
    }

    @Test
    public void myOrdersShowTheButtonOfTheirStateAndLoadByPages() throws Exception {
        // Appends ten copies of order 1 with ids 90 to 99 after the two existing orders, twelve in
        // all. Copy i lands at index 2+i, e.g. i=0 at index 2 gets id "90".
        for (int i = 0; i < 10; i++) {
            server.table("repairs").add(server.find("repairs", "id", "1").deepCopy());
            server.table("repairs").get(2 + i).getAsJsonObject().addProperty("id", "9" + i);
        }
        ListView list = repairs();
        // Page 1 shows ten rows, and row 0 is the finished order with its 评价 button.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(Arrays.asList("阳光花园", "已完成", "报修时间：2026-12-10 09:30", "水电维修", "1幢1单元", "评价"), row(list, 0));

        ((XRefreshView) list.getParent()).notifyLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Page 2 brings the remaining two, and row 10 is the pending 翠湖苑 order with its 催单 button.
        waitUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals(Arrays.asList("翠湖苑", "待处理", "报修时间：2026-12-15 08:00", "电梯故障", "A座电梯", "催单"), row(list, 10));
        // A pull reloads page 1 alone, so the count drops back to ten.
        pull(list);
        assertEquals(10, list.getAdapter().getCount());
    }

    /** The guide shown over a view: its lit copy stands on the view, its tip at the offset from it, whole on the screen. */
    private static void guideOver(Activity activity, View view, int tipX, int tipY) {
        View screen = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        screen.draw(new android.graphics.Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888))); // a frame: the pager settles
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The guide page is the first child of the latest dialog's content. Its child 0 is the lit
        // copy of the view and child 1 is the tip.
        ViewGroup page = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view must be at least partly on screen for the guide to stand on it.
        assertTrue(view.getGlobalVisibleRect(new android.graphics.Rect()));
        android.widget.FrameLayout.LayoutParams copy = (android.widget.FrameLayout.LayoutParams) page.getChildAt(0).getLayoutParams();
        android.widget.FrameLayout.LayoutParams tip = (android.widget.FrameLayout.LayoutParams) page.getChildAt(1).getLayoutParams();
        // The tip is clamped to the screen. Its left margin is at[0]+tipX, kept within 0 and the
        // screen width minus the tip width. E.g. at[0] 700, tipX 350, screen 1080 and tip 400 give
        // min(1050, 680) = 680. The top margin works the same way, so a negative sum such as
        // 300-650 becomes 0.
        assertEquals(Arrays.asList(at[0], at[1], view.getWidth(),
                        Math.max(0, Math.min(at[0] + tipX, screen.getWidth() - tip.width)), Math.max(0, Math.min(at[1] + tipY, screen.getHeight() - tip.height))),
                Arrays.asList(copy.leftMargin, copy.topMargin, copy.width, tip.leftMargin, tip.topMargin));
    }

    /**
     * Only signedIn runs here, so the guide flags start unset. The first visit shows the home
     * guide over view_baoxiu and the repairs guide over btn_baoxiu. The second visit shows
     * neither, so the count of plain Dialogs stays at 2 after both visits.
     */
    @Test
    public void theFirstVisitShowsTheRepairTipsOnceOverTheirButtons() throws Exception {
        signedIn();
        Context c = RuntimeEnvironment.getApplication();
        for (int visit = 0; visit < 2; visit++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            if (visit == 0) {
                guideOver(activity, activity.findViewById(R.id.view_baoxiu), 350, -650);
            }
            activity.findViewById(R.id.btn_luntan).performClick();
            if (visit == 0) {
                guideOver(activity, activity.findViewById(R.id.btn_baoxiu), 0, 0);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == Dialog.class).count());
        }
        // Seeing the repairs guide must store tianjia_baoxiu_guide as "true", which is what keeps
        // it from showing again.
        assertEquals("true", c.getSharedPreferences(c.getString(R.string.shar_phoneno), Context.MODE_PRIVATE).getString("tianjia_baoxiu_guide", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start draws: the picked photo is decoded for real
    public void fileARepairWithAPhoto() throws Exception {
        ListView list = repairs();
        main.get().findViewById(R.id.btn_baoxiu).performClick();
        // The repair-type menu is a popup window, found as the application's latest one.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ViewGroup types = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("户内报修", "公共报修"), texts(types));
        // Child 0 is 户内报修, which opens RepairActivity with the same title.
        types.getChildAt(0).performClick();
        RepairActivity repair = open(RepairActivity.class, started());
        TextView name = repair.findViewById(R.id.et_name);
        TextView community = repair.findViewById(R.id.tv_xiaoquname);
        TextView address = repair.findViewById(R.id.tv_address);
        // The name arrives from the server, so the form must be loaded before a community is
        // picked.
        waitUntil(() -> "张三".equals(name.getText().toString()));
        assertEquals("户内报修", ((TextView) repair.findViewById(R.id.title)).getText().toString());

        community.performClick();
        // Option 1 of the community picker is 翠湖苑, and choosing it fills the address A座1单元.
        pick(null, 1);
        waitUntil(() -> "A座1单元".equals(address.getText().toString()));
        assertEquals("翠湖苑", community.getText().toString());
        // Submitting without a problem type is refused with a toast.
        repair.findViewById(R.id.btn_repair).performClick();
        assertEquals("请选择报修问题", ShadowToast.getTextOfLatestToast());

        // The community dialog is kept so that pick waits for the problem dialog that opens after
        // it.
        Dialog communities = ShadowDialog.getLatestDialog();
        repair.findViewById(R.id.tv_wenti).performClick();
        pick(communities, 0);
        ((EditText) repair.findViewById(R.id.et_content)).setText("卫生间漏水");

        File photo = new File(repair.getCacheDir(), "leak.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×30 JPEG in the cache directory is the file the picker result hands back.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera and storage permissions are granted up front so that choosing the photo item
        // goes on to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ((android.widget.GridView) repair.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        // Tapping the add cell shows a source popup, and its photo item starts the picker. The
        // picker's result is fed back by hand with the file's path.
        PopupWindow source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        source.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        shadowOf(repair).receiveResult(started(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        // Bimp.tempSelectBitmap is a static list that holds the decoded photo; one entry means the
        // photo is ready.
        waitUntil(() -> Bimp.tempSelectBitmap.size() == 1);

        // touch goes through touch dispatch, unlike performClick, so a disabled button ignores the
        // tap as it would on a device.
        touch(repair.findViewById(R.id.btn_repair));
        touch(repair.findViewById(R.id.btn_repair)); // a second tap while the photo is encoded
        toast("报修成功");
        assertTrue(repair.isFinishing());
        // The order with this text must record one image.
        assertEquals(1, server.find("repairs", "content", "卫生间漏水").get("images").getAsInt());
        // Pausing and resuming MainActivity makes the tab reload, and the list then holds three
        // orders.
        main.pause().resume();
        waitUntil(() -> list.getAdapter().getCount() == 3);
        List<String> first = row(list, 0);
        // Index 2 is the report time, which depends on the clock, so it is dropped before the
        // compare. The new 翠湖苑 order is first, with problem 水电维修 and a 催单 button.
        first.remove(2);
        assertEquals(Arrays.asList("翠湖苑", "待处理", "水电维修", "A座1单元", "催单"), first);
    }

    @Test
    public void progressShowsTheTimelineAndTheDetails() throws Exception {
        ListView list = repairs();
        // Row 1 is the finished order: it has no cancel button, a three-step timeline with 已完成 on
        // top, and the worker's name and phone.
        list.performItemClick(null, 1, 1);
        RepairDetailActivity detail = open(RepairDetailActivity.class, started());
        assertEquals("报修单", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertFalse(detail.findViewById(R.id.btn_cancel).isShown());
        ListView timeline = detail.findViewById(R.id.list_timeline);
        waitUntil(() -> timeline.getAdapter() != null);
        assertEquals(Arrays.asList("已完成", "维修已完成，请您评价"), row(timeline, 0).subList(0, 2));
        assertEquals(3, timeline.getAdapter().getCount());
        assertTrue(texts(detail.findViewById(R.id.view_isShow)).containsAll(Arrays.asList("物业李工", "13800000002")));

        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        // Tab 1 loads the detail page into the WebView. The shadow only records the URL, so the
        // page is fetched with URL.openStream and read as UTF-8 to check its content.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf((WebView) detail.findViewById(R.id.wv_detail)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/h5-web/repair/repairDetail?userId=1&"));
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("厨房水管漏水"));
    }

    @Test
    public void cancelAPendingOrder() throws Exception {
        ListView list = repairs();
        // Row 0 is the pending order; in the confirm dialog, btn_reminder is the button that
        // confirms the cancel.
        list.performItemClick(null, 0, 0);
        RepairDetailActivity detail = open(RepairDetailActivity.class, started());
        detail.findViewById(R.id.btn_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定取消报修？"));
        dialog.findViewById(R.id.btn_reminder).performClick();
        toast("取消成功");
        assertTrue(detail.isFinishing());
        pull(list);
        // A cancelled order shows 已取消 and no button, so its row has five texts.
        assertEquals(Arrays.asList("翠湖苑", "已取消", "报修时间：2026-12-15 08:00", "电梯故障", "A座电梯"), row(list, 0));
    }

    @Test
    public void chaseAPendingOrderTheWorkerArrivesThenFinishes() throws Exception {
        ListView list = repairs();
        // The row's img_type is its action button, which reads 催单 on the pending order.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您确定要催单吗？"));
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText("请尽快");
        dialog.findViewById(R.id.btn_reminder).performClick();
        toast("催单成功，维修人员已出发");
        pull(list);
        // Index 1 is the state text and index 5 the button text; after the chase both read 已到达.
        assertEquals(Arrays.asList("已到达", "已到达"), Arrays.asList(row(list, 0).get(1), row(list, 0).get(5)));
        pull(list);
        // The next listing moves the order to 已完成, and its button becomes 评价.
        assertEquals(Arrays.asList("已完成", "评价"), Arrays.asList(row(list, 0).get(1), row(list, 0).get(5)));

        // The notice list shows the newest message first, so the completion notice comes before
        // the arrival notice.
        ListView notices = Robolectric.buildActivity(RepairMsgActivity.class).setup().get().findViewById(R.id.notice_msg_listview);
        waitUntil(() -> notices.getAdapter() != null);
        assertTrue(row(notices, 0).contains("维修已完成，请您评价"));
        assertTrue(row(notices, 1).contains("维修人员已到达"));
    }

    @Test
    public void rateAFinishedOrder() throws Exception {
        ListView list = repairs();
        // On the finished order, img_type opens EvaluateCustomerActivity with orderId "1".
        list.getAdapter().getView(1, null, list).findViewById(R.id.img_type).performClick();
        EvaluateCustomerActivity rate = open(EvaluateCustomerActivity.class, started());
        assertEquals("1", rate.getIntent().getStringExtra("orderId"));
        rate.findViewById(R.id.btn_commit).performClick();
        assertEquals("请给我们的工作人员打分", ShadowToast.getTextOfLatestToast());

        EditText text = rate.findViewById(R.id.et_evaluate_content);
        // The emoji is a surrogate pair, and the field must drop it and keep only the Chinese
        // text.
        text.setText("修得很好\uD83D\uDE00");
        assertEquals("修得很好", text.getText().toString());
        ((XRatingBar) rate.findViewById(R.id.view_rating_bar)).setRating(5);
        // Idles the main looper so the rating change is handled before commit reads it.
        shadowOf(Looper.getMainLooper()).idle();
        rate.findViewById(R.id.btn_commit).performClick();
        waitUntil(rate::isFinishing);
        pull(list);
        // Row 1 now shows 已评价 as its state and 已完成 as its button text.
        assertEquals(Arrays.asList("已评价", "已完成"), Arrays.asList(row(list, 1).get(1), row(list, 1).get(5)));
    }

    @Test
    public void complainAboutOneOfMyCommunities() throws Exception {
        ExpandableListView menu = tab(PHONE, R.id.bottom_user, UserFragment.class).findViewById(R.id.user_expandableListView);
        waitUntil(() -> menu.getExpandableListAdapter() != null);
        // Group 1 is expanded first because a collapsed group has no child rows, so child 2 (投诉建议)
        // would have no flat position.
        menu.expandGroup(1);
        int at = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2));
        assertEquals("投诉建议", texts(menu.getExpandableListAdapter().getChildView(1, 2, false, null, menu)).get(0));
        menu.performItemClick(new View(menu.getContext()), at, 0);
        // peek leaves the start in place so that started() can pop it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SelecatCommunityActivity select = open(SelecatCommunityActivity.class, started());
        ListView communities = select.findViewById(R.id.listView);
        waitUntil(() -> communities.getAdapter() != null);
        // Row 1 of the community list is 翠湖苑, and the complaint stores its community id "2".
        assertEquals(Arrays.asList("翠湖苑"), row(communities, 1));
        communities.performItemClick(null, 1, 1);
        SuggestionsActivity suggest = open(SuggestionsActivity.class, started());

        suggest.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入投诉内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) suggest.findViewById(R.id.editText)).setText("楼道灯不亮");
        suggest.findViewById(R.id.btn_submit).performClick();
        toast("提交成功，感谢您的反馈");
        assertTrue(suggest.isFinishing());
        assertEquals("2", server.find("complaints", "content", "楼道灯不亮").get("communityId").getAsString());
    }

    @Test
    public void aUserOfOneCommunityHasItFilledInAndComplainsStraightAway() throws Exception {
        // This account has one community. The form fills in 阳光花园 and locks it, and it shows a
        // free-text address in place of the picked one. The complaint row then goes straight to
        // SuggestionsActivity with communityId "1".
        tab("13800000002", R.id.btn_luntan, MyWorkFragment.class);
        main.get().findViewById(R.id.btn_baoxiu).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        RepairActivity repair = open(RepairActivity.class, started());
        TextView community = repair.findViewById(R.id.tv_xiaoquname);
        waitUntil(() -> "阳光花园".equals(community.getText().toString()));
        assertFalse(community.isEnabled());
        assertTrue(repair.findViewById(R.id.et_address).isShown());
        assertFalse(repair.findViewById(R.id.tv_address).isShown());
        repair.back(null); // 返回 before any field has focus
        assertTrue(repair.isFinishing());

        main.get().findViewById(R.id.bottom_user).performClick();
        ExpandableListView menu = view(UserFragment.class).findViewById(R.id.user_expandableListView);
        waitUntil(() -> menu.getExpandableListAdapter() != null);
        menu.expandGroup(1);
        menu.performItemClick(new View(menu.getContext()), menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("1", open(SuggestionsActivity.class, started()).getIntent().getStringExtra("communityId"));
    }

    /** Failed pages of the orders, a row without buttons, and a page that comes after its tab closed. */
    @Test
    public void ordersLoadMoreAfterFailedPagesAndAClosedTabDropsItsPage() throws Exception {
        // A row whose buttons list is empty must hide img_type.
        View bare = new WorkAdapter(Arrays.asList(new Gson().fromJson("{\"buttons\":[]}", Repairs.DataBean.class)),
                RuntimeEnvironment.getApplication()).getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals(View.GONE, bare.findViewById(R.id.img_type).getVisibility());

        // Twenty copies of order 1 with ids 90 to 919, twenty-two orders in all.
        for (int i = 0; i < 20; i++) {
            JsonObject r = server.find("repairs", "id", "1").deepCopy();
            r.addProperty("id", "9" + i);
            server.table("repairs").add(r);
        }
        ListView list = tab("13800000009", R.id.btn_luntan, MyWorkFragment.class).findViewById(R.id.listView); // no such account: page 1 fails
        // Gives the failing first request time to return before the number is switched back.
        Thread.sleep(300);
        phone(PHONE);
        // Load more after a failed page 1 must bring in ten rows. Another failing load in between
        // must not stop the next one from adding rows, which brings the count to twelve.
        more(list);
        assertEquals(10, list.getAdapter().getCount());
        phone("13800000009");
        more(list);
        phone(PHONE);
        more(list);
        assertEquals(12, list.getAdapter().getCount());

        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e); // what ends the app on a device
        synchronized (server) { // the page waits until the tab is gone
            ((XRefreshView) list.getParent()).notifyLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // The activity is destroyed while the server is held, so the pending page can only be
            // answered after the tab is gone.
            main.pause().stop().destroy();
        }
        // Sleeping and then idling lets the late reply be delivered. The test passes only if no
        // exception reached the handler, and the handler is cleared before the assertion.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(null, crash[0]);
    }
}
