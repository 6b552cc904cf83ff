/*
 * Robolectric tests that drive the forum's work-order screens as a user would and check both what
 * the screens show and what lands in the tables of the test server. The static helpers each open a
 * screen from the intent the previous one started, then poll with waitUntil until its list adapter
 * or title is filled, so no assertion sees a half-loaded screen. Sign-in comes from signedIn() or
 * staffSignedIn(), which must run before the screen that reads the login is opened. The last test
 * switches the server down and up between load-more taps to prove paging resumes at the right
 * page.
 */
package com.cn.telsatro.openmydoor;

import static com.cn.telsatro.openmydoor.ForumTest.click;
import static com.cn.telsatro.openmydoor.ForumTest.forum;
import static com.cn.telsatro.openmydoor.ForumTest.later;
import static com.cn.telsatro.openmydoor.ForumTest.rows;
import static com.cn.telsatro.openmydoor.ForumTest.tap;
import static com.cn.telsatro.openmydoor.ForumTest.text;
import static com.cn.telsatro.openmydoor.ForumTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.forum.ForumManageActivity;
import com.cn.telsatro.openmydoor.forum.LuntanActivity;
import com.cn.telsatro.openmydoor.forum.MyworkorderActivity;
import com.cn.telsatro.openmydoor.forum.PostingActivity;
import com.cn.telsatro.openmydoor.forum.PropertyWorkActivity;
import com.cn.telsatro.openmydoor.forum.SearchWorkPostActivity;
import com.cn.telsatro.openmydoor.forum.WorkPostDetailActivity;
import com.cn.telsatro.openmydoor.forum.WorkPostListActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Property work-order posts (list, detail, search, posting one, my work orders, staff handling). */
public class WorkPostTest extends AppTestBase {

    /** The forum's post tab of type 1 (工单贴) → the work-order list, once loaded. */
    static WorkPostListActivity workList(LuntanActivity forum) throws Exception {
        ListView postTabs = (ListView) forum.findViewById(R.id.listView_post_tab);
        // Clicks row 0 with a row view the adapter itself builds, as a real tap would hand to the
        // listener; the javadoc ties that row to post type 1.
        postTabs.performItemClick(postTabs.getAdapter().getView(0, null, postTabs), 0, 0);
        WorkPostListActivity list = open(WorkPostListActivity.class, next(forum));
        // The list loads from the server asynchronously, so callers get the screen only once its
        // adapter is set.
        waitUntil(() -> list(list).getAdapter() != null);
        return list;
    }

    static ListView list(WorkPostListActivity list) {
        return (ListView) list.findViewById(R.id.listview_work);
    }

    static WorkPostDetailActivity detail(Intent intent) throws Exception {
        WorkPostDetailActivity detail = open(WorkPostDetailActivity.class, intent);
        // A non-empty title is taken as the sign that the post's data arrived; callers then read
        // the other fields without waiting.
        waitUntil(() -> text(detail, R.id.tv_title).length() > 0);
        return detail;
    }

    /** Manage screen (btn_shequguanli) once its rows are in. */
    static ForumManageActivity manage(LuntanActivity forum) throws Exception {
        click(forum.findViewById(R.id.btn_shequguanli));
        // The manage screen is built from the intent the forum started on the click, so the click
        // must come first.
        ForumManageActivity manage = open(ForumManageActivity.class, shadowOf(forum).getNextStartedActivity());
        waitUntil(() -> ((ListView) manage.findViewById(R.id.listview_manage)).getAdapter() != null);
        return manage;
    }

    static void staffSignedIn() {
        Context c = RuntimeEnvironment.getApplication();
        // commit() writes synchronously rather than later, so a screen opened right after already
        // reads user 2's login.
        c.getSharedPreferences(c.getString(R.string.shar_phoneno), Context.MODE_PRIVATE).edit()
                .putString("phoneno", "13800000002").putString("pwd", PWD).putString("userId", "2").commit();
    }

    @Test
    public void workListShowsStatesAndADetailTakesRepliesLikesAndCollects() throws Exception {
        signedIn();
        WorkPostListActivity list = workList(forum());
        assertEquals("工单贴", text(list, R.id.title));
        // Row 0 and row 1 must each hold both a title and the matching state text.
        assertTrue(rows(list(list)).get(0).contains("1幢电梯异响") && rows(list(list)).get(0).contains("已受理"));
        assertTrue(rows(list(list)).get(1).contains("2幢路灯不亮") && rows(list(list)).get(1).contains("调度中"));
        tap(list(list), 0);
        WorkPostDetailActivity detail = detail(next(list));
        assertEquals("1幢电梯异响", text(detail, R.id.tv_title));
        // The handling block stays hidden for this unhandled order; the staff test checks the
        // reverse for the same post 4.
        assertEquals(View.GONE, detail.findViewById(R.id.linearLayout_chuli).getVisibility());

        ((EditText) detail.findViewById(R.id.et_pinlun)).setText("请尽快处理");
        click(detail.findViewById(R.id.btn_send));
        toast("回复成功");
        ListView replies = (ListView) detail.findViewById(R.id.listview_pinglun);
        waitUntil(() -> replies.getAdapter() != null && rows(replies).size() == 1);
        tap(replies, 1);
        // Tapping a reply opens a popup window; its delete item removes the reply, and the list
        // must then come back empty.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_delete));
        waitUntil(() -> rows(replies).isEmpty());

        click(detail.findViewById(R.id.dianzan));
        // Checks the server side first: post 4's zans array gains one entry, and only then the
        // count shown.
        waitUntil(() -> server.find("posts", "postid", "4").getAsJsonArray("zans").size() == 1);
        waitUntil(() -> text(detail, R.id.tv_zan).equals("1"));
        click(detail.findViewById(R.id.btn_tousu));
        // btn_tousu opens a dialog whose collection item stores the post as a favourite.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.item_collection));
        toast("收藏成功");
    }

    @Test
    public void aPostedWorkOrderShowsInTheWorkList() throws Exception {
        signedIn();
        LuntanActivity forum = forum();
        PostingActivity posting = ForumTest.posting(forum, 1);
        // The hint shows the posting screen opened in work-order mode for type 1.
        assertEquals("请详细描述工单详情", ((EditText) posting.findViewById(R.id.et_subTitle)).getHint().toString());
        ((EditText) posting.findViewById(R.id.et_title)).setText("3幢水管漏水");
        ((EditText) posting.findViewById(R.id.et_subTitle)).setText("地下室水管漏水");
        click(posting.findViewById(R.id.btn_posting));
        waitUntil(posting::isFinishing);
        WorkPostListActivity list = workList(forum);
        // The row text doubles as the failure message; the new order must come first and start in
        // the 已受理 state.
        assertTrue(rows(list(list)).get(0), rows(list(list)).get(0).contains("3幢水管漏水") && rows(list(list)).get(0).contains("已受理"));
    }

    @Test
    public void searchOpensAHitAsAWorkOrderPost() throws Exception {
        signedIn();
        WorkPostListActivity list = workList(forum());
        click(list.findViewById(R.id.search_et_input));
        SearchWorkPostActivity search = open(SearchWorkPostActivity.class, shadowOf(list).getNextStartedActivity());
        EditText input = (EditText) search.findViewById(R.id.search_et_input);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        toast("请输入要搜索的内容");
        input.setText("路灯");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView hits = (ListView) search.findViewById(R.id.list_search_comm);
        waitUntil(() -> hits.getAdapter() != null);
        assertEquals(1, rows(hits).size());
        tap(hits, 0);
        // The hit opens a work-order detail whose intent carries the matching post's id, 5.
        assertEquals("5", detail(shadowOf(search).getNextStartedActivity()).getIntent().getStringExtra("postid"));
        input.setText("面包");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        toast("未能搜索到相关内容");
        assertTrue(hits.getAdapter() == null || hits.getAdapter().isEmpty()); // the hit of the search before is gone
    }

    @Test
    public void myWorkOrdersByState() throws Exception {
        signedIn();
        ForumManageActivity manage = manage(forum());
        ListView rows = (ListView) manage.findViewById(R.id.listview_manage);
        // A resident's manage list lacks the row for handling orders that the staff test finds at
        // position 5.
        assertFalse(rows(rows).toString().contains("处理工单"));
        // A null view is passed, so this works only while the manage screen's click handler reads
        // just the position; position 4 opens my work orders.
        rows.performItemClick(null, 4, 4);
        MyworkorderActivity mine = open(MyworkorderActivity.class, shadowOf(manage).getNextStartedActivity());
        ListView list = (ListView) mine.findViewById(R.id.listview_work);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0).contains("1幢电梯异响"));
        ((TabLayout) mine.findViewById(R.id.tab_layout_mywork)).getTabAt(1).select();
        // Selecting tab 1 reloads the list; polling for the other order's title keeps the
        // assertion off the old rows.
        waitUntil(() -> rows(list).toString().contains("2幢路灯不亮"));
        assertTrue(rows(list).get(0).contains("调度中"));
        ((TabLayout) mine.findViewById(R.id.tab_layout_mywork)).getTabAt(2).select();
        // Tab 2 has no orders for this user, so the list must end up empty.
        waitUntil(() -> rows(list).isEmpty());
    }

    @Test
    public void staffHandlesAWorkOrderWhichThenShowsItsHandling() throws Exception {
        staffSignedIn();
        LuntanActivity forum = forum();
        assertEquals("阳光花园", text(forum, R.id.title));
        ForumManageActivity manage = manage(forum);
        ListView rows = (ListView) manage.findViewById(R.id.listview_manage);
        assertTrue(rows(rows).get(5).contains("处理工单"));
        rows.performItemClick(null, 5, 5);
        PropertyWorkActivity work = open(PropertyWorkActivity.class, shadowOf(manage).getNextStartedActivity());
        ListView pending = (ListView) work.findViewById(R.id.listview_property);
        waitUntil(() -> pending.getAdapter() != null);
        assertEquals(2, rows(pending).size());
        assertTrue(rows(pending).get(0).contains("1幢电梯异响") && rows(pending).get(0).contains("张三"));
        tap(pending, 0);
        PostingActivity reply = open(PostingActivity.class, shadowOf(work).getNextStartedActivity());
        assertEquals("处理工单", text(reply, R.id.title));
        // Handling reuses the posting screen with the title box hidden, so only the content box is
        // filled.
        assertEquals(View.GONE, reply.findViewById(R.id.et_title).getVisibility());
        click(reply.findViewById(R.id.btn_posting));
        toast("请输入内容");
        ((EditText) reply.findViewById(R.id.et_subTitle)).setText("已更换电梯导轮");
        click(reply.findViewById(R.id.btn_posting));
        waitUntil(reply::isFinishing);
        // The server's record for post 4 must carry the new state value after handling.
        assertEquals("3", server.find("posts", "postid", "4").get("state").getAsString());

        // a handling reply the server refuses (the order was taken away meanwhile) shows why and stays
        tap(pending, 1);
        PostingActivity refused = open(PostingActivity.class, shadowOf(work).getNextStartedActivity());
        // Deleting the chosen order from the server before sending makes the server refuse the
        // reply; the expected toast is the text of that refusal.
        server.table("posts").remove(server.find("posts", "postid", refused.getIntent().getStringExtra("postid")));
        ((EditText) refused.findViewById(R.id.et_subTitle)).setText("已修好");
        click(refused.findViewById(R.id.btn_posting));
        toast("您不是物业人员");
        // A refused reply keeps the screen open, so the typed text is not lost.
        assertFalse(refused.isFinishing());

        ((TabLayout) work.findViewById(R.id.tablayout_property)).getTabAt(1).select();
        // Tab 1 must then list only the order just handled, since the other one was refused.
        waitUntil(() -> rows(pending).size() == 1 && rows(pending).get(0).contains("1幢电梯异响"));
        // Switches back to the resident's login before the detail opens, so it is seen as the
        // resident sees it.
        signedIn();
        WorkPostDetailActivity detail = detail(new Intent(RuntimeEnvironment.getApplication(), WorkPostDetailActivity.class)
                .putExtra("xiaoquid", "1").putExtra("postid", "4"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearLayout_chuli).getVisibility());
        assertEquals("已更换电梯导轮", text(detail, R.id.tvFeedback));
    }

    static void more(XRefreshView refresh) {
        // Triggers load-more as a tap on the footer would, then runs later() before the caller
        // starts polling.
        refresh.notifyLoadMore();
        later();
    }

    /** A list whose first page was lost to the network: load more brings page 2; a load-more lost too ends its footer, and page 3 comes next. */
    private void loadsMoreThroughFailures(Activity screen, int listId, int refreshId, int lastRows) throws Exception {
        // The screen was opened with the server down; this pause and later() let its first-page
        // request fail before the server comes back, so page 1 stays lost.
        Thread.sleep(300);
        later();
        ListView list = (ListView) screen.findViewById(listId);
        XRefreshView refresh = (XRefreshView) screen.findViewById(refreshId);
        serverUp();
        more(refresh);
        // With page 1 lost, the first load-more brings page 2, which is ten rows.
        waitUntil(() -> list.getAdapter() != null && rows(list).size() == 10);
        // This load-more fails; the next one must still fetch page 3 rather than skip past it.
        serverDown();
        more(refresh);
        // Child 1 is the footer, added after the list content; 加载完成 as its only text shows that
        // the failed load ended.
        waitUntil(() -> texts(refresh.getChildAt(1)).equals(Arrays.asList("加载完成")));
        serverUp();
        more(refresh);
        // For the work list lastRows is 2, so this waits for 12 rows: ten from page 2 and two from
        // page 3, with page 1 never shown.
        waitUntil(() -> rows(list).size() == 10 + lastRows);
    }

    /** The work lists and a work post's replies after network errors; a refused reply keeps its text. */
    @Test
    public void workListsLoadMoreAfterNetworkErrorsWithoutSkippingAPage() throws Exception {
        // Adds 22 copies of reply 2 to post 4 and 20 copies of post 4 itself, enough rows for
        // three pages of ten in each list.
        for (int i = 0; i < 22; i++) {
            JsonObject reply = server.find("postReplies", "replyid", "2").deepCopy();
            reply.addProperty("replyid", "r" + i);
            reply.addProperty("postid", "4");
            server.table("postReplies").add(reply);
            if (i < 20) {
                // Each copy keeps post 4's other fields, so it shows in the same lists as post 4.
                JsonObject post = server.find("posts", "postid", "4").deepCopy();
                post.addProperty("postid", "p" + i);
                server.table("posts").add(post);
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        signedIn();
        serverDown();
        // Opened straight from an intent carrying the community id while the server is already
        // down, so its first page fails.
        loadsMoreThroughFailures(open(WorkPostListActivity.class, new Intent(app, WorkPostListActivity.class).putExtra("xiaoquid", "1")),
                R.id.listview_work, R.id.xrefreshview_work, 2);
        serverDown();
        MyworkorderActivity mine = Robolectric.buildActivity(MyworkorderActivity.class).setup().get();
        // For my work orders lastRows is 1: ten rows from page 2 and one from page 3, so 11.
        loadsMoreThroughFailures(mine, R.id.listview_work, R.id.xrefreshview_workorder, 1);
        XRefreshView refresh = (XRefreshView) mine.findViewById(R.id.xrefreshview_workorder);
        ListView list = (ListView) mine.findViewById(R.id.listview_work);
        more(refresh);
        waitUntil(() -> texts(refresh.getChildAt(1)).equals(Arrays.asList("加载完成"))); // no page 4: the last is reached
        refresh.startRefresh(); // then a refresh loads by pages again
        later();
        // The refresh starts again from page 1 and replaces the rows instead of appending, which
        // gives 10, not 21.
        waitUntil(() -> rows(list).size() == 10);
        more(refresh);
        waitUntil(() -> rows(list).size() == 20);

        serverDown();
        // Opened with the server down, so the first page of replies is lost like the lists' first
        // pages.
        WorkPostDetailActivity detail = open(WorkPostDetailActivity.class, new Intent(app, WorkPostDetailActivity.class)
                .putExtra("xiaoquid", "1").putExtra("postid", "4"));
        loadsMoreThroughFailures(detail, R.id.listview_pinglun, R.id.xrefreshview_post_detail, 2);
        // Removing post 4 makes the next reply fail, and the typed text must stay in the box.
        server.table("posts").remove(server.find("posts", "postid", "4"));
        ((EditText) detail.findViewById(R.id.et_pinlun)).setText("还在响");
        click(detail.findViewById(R.id.btn_send));
        toast("帖子不存在");
        assertEquals("还在响", text(detail, R.id.et_pinlun));

        staffSignedIn();
        serverDown();
        loadsMoreThroughFailures(open(PropertyWorkActivity.class, new Intent(app, PropertyWorkActivity.class)),
                R.id.listview_property, R.id.xrefreshview_property, 1);
    }
}
