/*
 * Exercises the visitor screens: the owner check from the doors tab and the "me" tab, the list's
 * current and expired tabs, and adding, editing and deleting visitors. The friends field keeps the
 * list's ActivityController, so backToFriends can pause and resume that same activity and detect
 * the reload by its adapter being replaced. addForm and editExpired both go through friends(), so
 * each starts from a signed-in account and a loaded list. find and pick are static helpers for
 * reaching into dialogs. Results are checked both on screen and in server.table("visitors"), and
 * server.reset between the phases of one test brings the seeded visitor back.
 */
package com.cn.telsatro.openmydoor;

import static com.cn.telsatro.openmydoor.DoorsTest.agree;
import static com.cn.telsatro.openmydoor.DoorsTest.dialogTexts;
import static com.cn.telsatro.openmydoor.DoorsTest.doorsTab;
import static com.cn.telsatro.openmydoor.DoorsTest.next;
import static com.cn.telsatro.openmydoor.DoorsTest.signedInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.FkManager.AddActivity;
import com.cn.telsatro.openmydoor.FkManager.DeletActivity;
import com.cn.telsatro.openmydoor.FkManager.FriendsActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Owner check, visitor list, add, edit and delete a visitor. */
public class VisitorsTest extends AppTestBase {

    /**
     * Set by friends() or directly by a test; backToFriends reads it, so it must have been set
     * earlier in the same test.
     */
    private ActivityController<FriendsActivity> friends;

    /** The resident's visitor list, loaded. */
    private FriendsActivity friends() throws Exception {
        signedIn();
        friends = Robolectric.buildActivity(FriendsActivity.class).setup();
        ExpandableListView list = friends.get().findViewById(R.id.expand_list);
        // The adapter is only set once the visitor data has arrived, so a null adapter means the
        // list is still loading.
        waitUntil(() -> list.getExpandableListAdapter() != null);
        return friends.get();
    }

    /** Back on the list after another screen: it reloads. */
    private FriendsActivity backToFriends() throws Exception {
        ExpandableListView list = friends.get().findViewById(R.id.expand_list);
        // The current adapter is kept by reference so the wait below is satisfied only by a newly
        // set adapter; reusing the old object would not satisfy it.
        android.widget.ExpandableListAdapter before = list.getExpandableListAdapter();
        // Pausing and then resuming runs onResume again, which is what triggers the reload on this
        // screen.
        friends.pause().resume();
        waitUntil(() -> list.getExpandableListAdapter() != before);
        return friends.get();
    }

    /**
     * Depth-first, pre-order search: returns root itself if it matches, otherwise the first match
     * in child order, or null if nothing matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The instanceof check sits in the loop condition, so a plain View runs no iterations and
        // falls through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks a date (days from today) in the date picker that tapping the field brings up. */
    static void pick(View field, int days) {
        field.performClick();
        // The tap is expected to show the picker at once, so the latest dialog is taken to be that
        // picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // The offset is added to today; a negative value gives a past day, and Calendar.add
        // carries any overflow into the month and year.
        day.add(Calendar.DAY_OF_MONTH, days);
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // button1 is the dialog's positive button, which confirms the chosen date into the field.
        picker.findViewById(android.R.id.button1).performClick();
    }

    /** The add form, its doors loaded, filled with phone, name, relation, dates and the first door. */
    private AddActivity addForm(String phone, String name, int relation, int start, int end) throws Exception {
        FriendsActivity list = friends();
        list.findViewById(R.id.img_add).performClick();
        AddActivity add = Robolectric.buildActivity(AddActivity.class, next(list)).setup().get();
        ListView doors = add.findViewById(R.id.listView);
        // Two rows means both doors have loaded; later tests choosing the first row store door
        // "101" and the second row "102".
        waitUntil(() -> doors.getChildCount() == 2);
        // no field has focus when the dates are tapped: the keyboard is hidden all the same
        ((EditText) add.findViewById(R.id.et_add_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_add_name)).setText(name);
        ((Spinner) add.findViewById(R.id.spinner_gx)).setSelection(relation);
        // The order of the picks follows the range: addForm(…, 2, 1) picks the end field as today
        // plus 1 first, and only then the start field as today plus 2.
        if (end < start) {
            pick(add.findViewById(R.id.et_add_etime), end);
            pick(add.findViewById(R.id.et_add_stime), start);
        } else {
            pick(add.findViewById(R.id.et_add_stime), start);
            pick(add.findViewById(R.id.et_add_etime), end);
        }
        // Tapping the first door's row selects it, and the idle lets the click's posted work run
        // before the form is returned.
        doors.getChildAt(0).findViewById(R.id.linear_layout_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    /** The expired tab's first visitor (the seeded 王五), tapped: the edit screen, filled. */
    private DeletActivity editExpired() throws Exception {
        FriendsActivity list = friends();
        ((TabLayout) list.findViewById(R.id.tablayout_fk)).getTabAt(1).select();
        ExpandableListView rows = list.findViewById(R.id.expand_list);
        // Two rows are expected here, and the click below uses flat position 1, the row showing
        // the seeded expired visitor.
        waitUntil(() -> rows.getChildCount() == 2);
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        // The edit screen is built from the Intent the list started, so it receives the chosen
        // visitor's extras.
        DeletActivity edit = Robolectric.buildActivity(DeletActivity.class, next(list)).setup().get();
        // The form is filled asynchronously, so matching the seeded name shows that the visitor's
        // details have arrived.
        waitUntil(() -> ((EditText) edit.findViewById(R.id.et_del_name)).getText().toString().equals("王五"));
        return edit;
    }

    @Test
    public void ownerCheckOpensTheVisitorListOnlyForOwners() throws Exception {
        signedIn();
        MainActivity main = doorsTab();
        main.findViewById(R.id.btn_qinyoushouquan).performClick();
        // For the default signed-in account, which is an owner, the button leads straight to the
        // visitor list.
        assertEquals(FriendsActivity.class.getName(), next(main).getComponent().getClassName());

        // A second account is expected to be refused with a dialog instead of opening the list.
        signedInAs("13800000002");
        MainActivity staff = doorsTab();
        staff.findViewById(R.id.btn_qinyoushouquan).performClick();
        waitUntil(() -> dialogTexts().contains("您不是业主，不能使用此功能"));

        // the "me" tab's row shows the server's cause
        staff.findViewById(R.id.bottom_user).performClick();
        ExpandableListView menu = staff.findViewById(R.id.user_expandableListView);
        waitUntil(() -> texts(menu).contains("亲友权限"));
        // The row is found by its text rather than a fixed position; any matching row gets
        // clicked.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains("亲友权限")) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
            }
        }
        waitUntil(() -> dialogTexts().contains("您还不是业主，不能使用亲友权限"));
    }

    @Test
    public void visitorListShowsCurrentAndExpiredTabs() throws Exception {
        FriendsActivity list = friends();
        // The empty-state image is shown on the current tab, which holds no visitors, and is
        // hidden once the expired tab lists a row.
        assertEquals(View.VISIBLE, list.findViewById(R.id.img_no).getVisibility());
        ((TabLayout) list.findViewById(R.id.tablayout_fk)).getTabAt(1).select();
        waitUntil(() -> texts(list.findViewById(R.id.expand_list)).toString().equals("[王五, 13900000009, 2026-01-01~2026-02-01, 亲友]"));
        assertEquals(View.GONE, list.findViewById(R.id.img_no).getVisibility());
    }

    @Test
    public void expiredTabChosenBeforeTheListLoadsThenAFailedReload() throws Exception {
        signedIn();
        // The controller stops before resume, so the expired tab is chosen before onResume starts
        // the load.
        friends = Robolectric.buildActivity(FriendsActivity.class).create().start().postCreate(null);
        ((TabLayout) friends.get().findViewById(R.id.tablayout_fk)).getTabAt(1).select();
        FriendsActivity list = friends.resume().visible().get();
        ExpandableListView rows = list.findViewById(R.id.expand_list);
        waitUntil(() -> rows.getChildCount() == 2);
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        // The tapped row passes the visitor's id to the next screen as the "fankeid" extra.
        assertEquals("800", next(list).getStringExtra("fankeid"));

        serverFails();
        friends.pause().resume();
        // A failed reload is expected to raise the net_error toast and leave the list with no
        // rows.
        waitUntil(() -> list.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows.getCount());
    }

    @Test
    public void addVisitorSharesThroughWeChatAndListsIt() throws Exception {
        AddActivity add = addForm("13900000001", "赵六", 2, 0, 30);
        add.findViewById(R.id.btn_insert).performClick();
        waitUntil(() -> dialogTexts().contains("添加成功，赶快分享给微信好友吧！"));
        // The points toast appears together with the success dialog.
        assertEquals("积分+5", ShadowToast.getTextOfLatestToast());
        // Agreeing to share records the request in WXAPIFactory.lastReq, which is then checked for
        // the app's share text and the session scene.
        agree();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(add.getString(R.string.weixin_text), ((WXTextObject) req.message.mediaObject).text);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The add screen finishes once the share has been sent.
        assertTrue(add.isFinishing());
        assertTrue(texts(backToFriends().findViewById(R.id.expand_list)).containsAll(java.util.Arrays.asList("赵六", "13900000001", "租客")));
    }

    @Test
    public void addVisitorMistakesAndReAddingAKnownPhone() throws Exception {
        AddActivity add = addForm(PHONE, "张三", 0, 0, 30);
        add.findViewById(R.id.btn_insert).performClick();
        // Adding one's own phone is rejected locally with a toast, without a server answer.
        assertEquals("不能添加自己为好友", ShadowToast.getTextOfLatestToast());

        // Start today plus 2 and end today plus 1 triggers the end-before-start toast.
        add = addForm("13900000001", "赵六", 0, 2, 1);
        add.findViewById(R.id.btn_insert).performClick();
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());

        // the seeded expired visitor's phone: the server answers -3; 取消, 添加 again, then the app re-adds him once
        add = addForm("13900000009", "王五", 1, 0, 30);
        add.findViewById(R.id.btn_insert).performClick();
        waitUntil(() -> dialogTexts().contains("该手机号已是您的访客，是否更新其授权？"));
        Dialog asked = ShadowDialog.getLatestDialog();
        asked.findViewById(R.id.btn_cancel).performClick();
        add.findViewById(R.id.btn_insert).performClick();
        // The identity check against asked ensures that the wait passes only on a freshly shown
        // question, not on the dismissed one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != asked && dialogTexts().contains("该手机号已是您的访客，是否更新其授权？"));
        agree();
        waitUntil(() -> dialogTexts().contains("修改成功，赶快分享给微信好友吧！"));
        // Agreeing updates the existing record instead of adding one, so the table still has a
        // single row, holding the first door.
        assertEquals(1, server.table("visitors").size());
        assertEquals("[\"101\"]", server.table("visitors").get(0).getAsJsonObject().get("doors").toString());
        assertTrue(texts(backToFriends().findViewById(R.id.expand_list)).contains("王五"));
    }

    @Test
    public void editVisitorSavesTheChange() throws Exception {
        DeletActivity edit = editExpired();
        assertEquals("13900000009", ((EditText) edit.findViewById(R.id.et_del_phone)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_del_name)).setText("王小五");
        ListView doors = edit.findViewById(R.id.listView_del);
        waitUntil(() -> doors.getChildCount() == 2);
        doors.getChildAt(1).findViewById(R.id.linear_layout_up).performClick();
        pick(edit.findViewById(R.id.et_del_etime), 40); // a date tapped with no field focused
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> dialogTexts().contains("修改成功，赶快分享给微信好友吧！"));
        // Cancelling the share dialog still finishes the edit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(edit.isFinishing());
        FriendsActivity back = backToFriends();
        ((TabLayout) back.findViewById(R.id.tablayout_fk)).getTabAt(0).select(); // its new end date makes it current
        waitUntil(() -> texts(back.findViewById(R.id.expand_list)).contains("王小五"));
        JsonObject v = server.table("visitors").get(0).getAsJsonObject();
        // Choosing the second door replaces the earlier choice, leaving only "102".
        assertEquals("[\"102\"]", v.get("doors").toString());
        // The stored end date is compared with the field's displayed text, so both use the same
        // format.
        assertEquals(((android.widget.TextView) edit.findViewById(R.id.et_del_etime)).getText().toString(), v.get("enddate").getAsString());
    }

    @Test
    public void editVisitorSavedTwiceSendsEachChosenDoorOnce() throws Exception {
        DeletActivity edit = editExpired();
        ListView doors = edit.findViewById(R.id.listView_del);
        waitUntil(() -> doors.getChildCount() == 2);
        doors.getChildAt(1).findViewById(R.id.linear_layout_up).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> dialogTexts().contains("修改成功，赶快分享给微信好友吧！"));
        Dialog first = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.btn_save).performClick();
        // Waiting for a new dialog confirms that the second save was answered before the stored
        // doors are read.
        waitUntil(() -> ShadowDialog.getLatestDialog() != first);
        // After two saves, the chosen door appears only once.
        assertEquals("[\"102\"]", server.table("visitors").get(0).getAsJsonObject().get("doors").toString());
    }

    @Test
    public void deleteVisitorFromTheEditScreenOrByLongPress() throws Exception {
        DeletActivity edit = editExpired();
        edit.findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(backToFriends().findViewById(R.id.expand_list)).contains("王五"));

        // The reset brings back the seeded visitor removed by the first deletion, so the
        // long-press path has a row to act on.
        server.reset();
        FriendsActivity list = friends();
        ((TabLayout) list.findViewById(R.id.tablayout_fk)).getTabAt(1).select();
        ExpandableListView rows = list.findViewById(R.id.expand_list);
        waitUntil(() -> rows.getChildCount() == 2);
        // The list's long-click listener is called directly with row 1's view, position and id.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        assertTrue(dialogTexts().contains("您确定要删除该好友吗？"));
        agree();
        // Both the server table and the visible rows must reflect the deletion.
        waitUntil(() -> server.table("visitors").size() == 0 && !texts(rows).contains("王五"));
        // Moves the main looper clock ahead one second, running any posts delayed by up to that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
