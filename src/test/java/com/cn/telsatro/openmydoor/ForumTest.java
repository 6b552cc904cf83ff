/*
 * Robolectric tests drive the forum screens end to end against the shared `server` and check both
 * what the views show and what lands in the server's tables. Static helpers open a screen, wait
 * until its list or toast settles, and read row texts, so each test reads as a short user story.
 * Most tests call signedIn() first. Tests change server tables and the static
 * Bimp.tempSelectBitmap list directly. Paths wrapped by failing() are recorded in the static
 * wrapped map, and unwrap() puts the original handlers back after each test. Taps on lists sleep
 * past a one-second guard, and other waits idle the main looper.
 */
package com.cn.telsatro.openmydoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.AnnouncementActivity;
import com.cn.telsatro.openmydoor.forum.CollectionActivity;
import com.cn.telsatro.openmydoor.forum.CommentActivity;
import com.cn.telsatro.openmydoor.forum.ForumManageActivity;
import com.cn.telsatro.openmydoor.forum.ImageViewPagerActivity;
import com.cn.telsatro.openmydoor.forum.LuntanActivity;
import com.cn.telsatro.openmydoor.forum.MyPostActivity;
import com.cn.telsatro.openmydoor.forum.MyZanActivity;
import com.cn.telsatro.openmydoor.forum.PostDetailActivity;
import com.cn.telsatro.openmydoor.forum.PostingActivity;
import com.cn.telsatro.openmydoor.forum.SearchPostActivity;
import com.cn.telsatro.openmydoor.livingexpenses.AppealActivity;
import com.cn.telsatro.openmydoor.photoSelector.GalleryActivity;
import com.cn.telsatro.openmydoor.photoSelector.utils.Bimp;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/** The community forum (browse, post, read and reply, like, collect, report, delete, share, images, search, manage). */
public class ForumTest extends AppTestBase {

    /** The forum as the "me" tab's row opens it, once its post list is in. */
    static LuntanActivity forum() throws Exception {
        // setup() takes the activity through create, start and resume. The post list fills later,
        // so this waits until an adapter exists and at least one row that is not a header or
        // footer is present.
        LuntanActivity forum = Robolectric.buildActivity(LuntanActivity.class).setup().get();
        waitUntil(() -> list(forum).getAdapter() != null && rows(list(forum)).size() > 0);
        return forum;
    }

    static ListView list(Activity activity) {
        // The view is looked up on each call, so lambdas passed to waitUntil see the list the
        // screen holds at that moment.
        return (ListView) activity.findViewById(R.id.listview_forum);
    }

    /** The texts of a list's rows (headers and footers left out). */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Skips header and footer rows. For example, with one header, two posts and one footer,
        // the adapter count is 4 and i runs over 1 and 2. getView with a null convertView builds a
        // fresh row from the adapter's current data, so the texts reflect the latest load.
        // toString gives the "[a, b]" form that the asserts compare.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)).toString());
        }
        return out;
    }

    /** Taps a row (position counts the headers); PhoneUtil's double-tap guard needs a second between taps. */
    static void tap(android.widget.AbsListView list, int position) throws Exception {
        // 1010 ms clears the one-second guard with a small margin. Without the sleep, a second tap
        // within a test would be ignored.
        Thread.sleep(1010);
        // The position is passed as both position and id. The row view is built fresh rather than
        // taken from the list's children.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A tap; idling lets ButterKnife's one-tap-per-frame guard open again. */
    static void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted to the main looper, such as starting an activity
        // or showing a dialog, before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pull to refresh or tap the footer: the screens answer after half a second. */
    static void later() {
        // 600 ms is past the half-second delay, so the posted reload has run when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** btn_posting, then the type window's button of that index (community 1 has two types). */
    static PostingActivity posting(LuntanActivity forum, int type) throws Exception {
        // Cleared so that a later toast() cannot match a toast left over from earlier in the test.
        ShadowToast.reset();
        click(forum.findViewById(R.id.btn_posting));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The window holds the two types plus a close entry, so index 0 or 1 selects a type.
        assertEquals("[小区拍客, 物业工单, 关闭]", texts(types.getContentView()).toString());
        // The type buttons are the children of more_window_list in order, so the child at index
        // type is the chosen type.
        click(((android.view.ViewGroup) types.getContentView().findViewById(R.id.more_window_list)).getChildAt(type));
        Intent intent = shadowOf(forum).getNextStartedActivity();
        // The chosen index travels to the posting screen as a string extra named "type".
        assertEquals(String.valueOf(type), intent.getStringExtra("type"));
        return open(PostingActivity.class, intent);
    }

    static void toast(String text) throws Exception {
        // Only the latest toast is compared. If an earlier toast already has the same text, the
        // wait passes at once, which is why callers reset before repeating a toast.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent post(String postid) {
        // Builds the same intent a list tap would send for a post in community "1", so detail
        // screens can be opened without going through the forum.
        return new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("xiaoquid", "1").putExtra("postid", postid);
    }

    /** A post's detail once its replies are in. */
    static PostDetailActivity detail(Intent intent) throws Exception {
        PostDetailActivity detail = open(PostDetailActivity.class, intent);
        ListView replies = (ListView) detail.findViewById(R.id.listview_pinglun);
        // Position 0 of the replies list is a header (position 1 is the first reply elsewhere), so
        // a count above 1 means at least one reply has arrived. The non-empty title shows the post
        // itself has loaded too.
        waitUntil(() -> replies.getAdapter() != null && replies.getAdapter().getCount() > 1 && text(detail, R.id.tv_title).length() > 0);
        return detail;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The bottom menu behind btn_tousu. */
    static void menu(Activity activity, int item) {
        // btn_tousu opens a bottom dialog. The item id then selects an entry in ShadowDialog's
        // latest dialog, which is the one just shown.
        click(activity.findViewById(R.id.btn_tousu));
        click(ShadowDialog.getLatestDialog().findViewById(item));
    }

    static JsonObject row(String table, String field, String value) {
        // Returns the live row object, so tests can change it in place. After a delete, tests
        // compare the result to null.
        return server.find(table, field, value);
    }

    @Test
    public void browseShowsCommunitiesAnnouncementTabsAndPosts() throws Exception {
        signedIn();
        LuntanActivity forum = forum();
        TabLayout tabs = (TabLayout) forum.findViewById(R.id.tab_layout);
        // The first community tab is selected by default, and its title, announcement and posts
        // are checked first.
        assertEquals("小区论坛", text(forum, R.id.title));
        assertEquals(Arrays.asList("阳光花园", "翠湖苑"), Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString()));
        assertEquals("12月20日小区停水通知", text(forum, R.id.tv_gg));
        ListView postTabs = (ListView) forum.findViewById(R.id.listView_post_tab);
        // The first row of the post-type tab list shows the type name and its post count.
        assertEquals("[工单贴, 2]", texts(postTabs.getAdapter().getView(0, null, postTabs)).toString());
        List<String> posts = rows(list(forum));
        // Community 1 is seeded with two posts. The second carries the 精 mark but not the 置顶 mark,
        // which appears only on community 2's post.
        assertEquals(2, posts.size());
        assertTrue(posts.get(0), posts.get(0).contains("周末一起打羽毛球"));
        assertTrue(posts.get(1), posts.get(1).contains("小区门口新开了面包店") && posts.get(1).contains("精") && !posts.get(1).contains("置顶"));
        // the list fills the page below the search box; the title bar's items all stand on the screen
        assertTrue(list(forum).getHeight() > 0);
        for (int id : new int[]{R.id.title, R.id.btn_shequguanli, R.id.btn_posting}) {
            View item = forum.findViewById(id);
            int[] at = new int[2];
            item.getLocationInWindow(at);
            // Each title-bar item must have width and its right edge must lie within the decor
            // view's width. That is, it must not be pushed off screen.
            assertTrue(item.getWidth() > 0 && at[0] + item.getWidth() <= forum.getWindow().getDecorView().getWidth());
        }
        assertTrue(texts(forum).contains("管理"));

        ((TabLayout) forum.findViewById(R.id.tab_center_layout)).getTabAt(1).select();
        waitUntil(() -> rows(list(forum)).size() == 1);
        assertTrue(rows(list(forum)).get(0).contains("小区门口新开了面包店"));
        ((TabLayout) forum.findViewById(R.id.tab_center_layout)).getTabAt(0).select();

        // Switching the community tab reloads both the post list and the announcement text for
        // that community.
        tabs.getTabAt(1).select();
        waitUntil(() -> rows(list(forum)).toString().contains("晚上停车位紧张"));
        assertTrue(rows(list(forum)).get(0).contains("置顶"));
        assertEquals("欢迎来到翠湖苑论坛", text(forum, R.id.tv_gg));

        click(forum.findViewById(R.id.view_gg));
        AnnouncementActivity notice = open(AnnouncementActivity.class, shadowOf(forum).getNextStartedActivity());
        // The announcement screen shows its content in a WebView. The last URL it loaded must
        // point at the test server.
        String url = shadowOf((android.webkit.WebView) notice.findViewById(R.id.msg_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url()));
    }

    @Test
    public void pullRefreshesAndLoadMoreAppendsTheNextPage() throws Exception {
        signedIn();
        LuntanActivity forum = forum();
        for (int i = 1; i <= 10; i++) {
            // Ten deep copies of post 2 get postids "101" to "1010". The hour comes from i % 10,
            // so i = 1 gives "01" and i = 10 gives "00".
            JsonObject post = row("posts", "postid", "2").deepCopy();
            post.addProperty("postid", "10" + i);
            post.addProperty("title", "新帖" + i);
            post.addProperty("time", "2026-12-14 0" + (i % 10) + ":00");
            // Rows are added straight into the server table, so the screen sees them only after a
            // refresh.
            server.table("posts").add(post);
        }
        com.andview.refreshview.XRefreshView refresh = (com.andview.refreshview.XRefreshView) forum.findViewById(R.id.xrefreshview_post);
        refresh.startRefresh();
        later();
        // A page holds ten rows. The ten new posts fill page one and push the older seeded bread
        // post out of it.
        waitUntil(() -> rows(list(forum)).size() == 10);
        assertFalse(rows(list(forum)).toString().contains("小区门口新开了面包店"));
        refresh.notifyLoadMore();
        later();
        // Load-more appends page two, the remaining seeded posts, after the ten rows. The list
        // ends at 12 rows with the bread post last, at index 11.
        waitUntil(() -> rows(list(forum)).size() == 12);
        assertTrue(rows(list(forum)).get(11).contains("小区门口新开了面包店"));
    }

    @Test
    public void writeAPostThroughTheTypeWindowAndItHeadsTheList() throws Exception {
        signedIn();
        LuntanActivity forum = forum();
        // Index 0 is the first type in the window.
        PostingActivity posting = posting(forum, 0);
        assertEquals("小区拍客", text(posting, R.id.title));
        assertEquals("赶紧来聊聊匿名八卦吧......", ((EditText) posting.findViewById(R.id.et_subTitle)).getHint().toString());
        ((EditText) posting.findViewById(R.id.et_title)).setText("楼下花开了");
        ((EditText) posting.findViewById(R.id.et_subTitle)).setText("大家去看看");
        // The counter follows the body only, with a 350 limit: five body characters leave 345. The
        // 352-character body further on gives "已超过2字", an excess of 2.
        assertEquals("可输入345字", text(posting, R.id.tv_feedback_size));
        click(posting.findViewById(R.id.btn_posting));
        waitUntil(posting::isFinishing);
        toast("积分+2");
        // A new post adds 2 to the user's integral field (122 here) and logs an integral row
        // described as a forum post.
        assertEquals(122, row("users", "userId", "1").get("integral").getAsInt());
        assertEquals("论坛发帖", row("integral", "userId", "1").get("desc").getAsString());
        // The new post is placed at the head of the list.
        waitUntil(() -> rows(list(forum)).get(0).contains("楼下花开了"));
    }

    @Test
    public void aSingleTypeOpensPostingDirectlyWhichChecksTitleBodyAndLength() throws Exception {
        signedIn();
        LuntanActivity forum = forum();
        ((TabLayout) forum.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitUntil(() -> rows(list(forum)).toString().contains("晚上停车位紧张"));
        // Community 2 has a single post type, so btn_posting starts PostingActivity directly with
        // no type window.
        click(forum.findViewById(R.id.btn_posting));
        PostingActivity posting = open(PostingActivity.class, next(forum));
        assertEquals("匿名八卦", text(posting, R.id.title));
        // The community id arrives under the key "xiaoquId" here.
        assertEquals("2", posting.getIntent().getStringExtra("xiaoquId"));
        ((EditText) posting.findViewById(R.id.et_title)).setText("只有标题");
        // A title with an empty body is refused with a toast, and the screen stays open.
        click(posting.findViewById(R.id.btn_posting));
        toast("请输入标题或内容");
        char[] body = new char[352];
        Arrays.fill(body, '字');
        ((EditText) posting.findViewById(R.id.et_subTitle)).setText(new String(body));
        assertEquals("已超过2字", text(posting, R.id.tv_feedback_size));
        // Once the body is over the limit, the send button is disabled rather than showing a
        // toast.
        assertFalse(posting.findViewById(R.id.btn_posting).isEnabled());
    }

    @Test
    public void photosArePickedViewedRemovedAndSentWithThePost() throws Exception {
        signedIn();
        // Both permissions are granted up front so the add-photo path goes on to the picker
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "flower.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The base64 data of the server's postImages row p1 is written out as a real image
            // file, so the picker result points at a file that exists.
            out.write(java.util.Base64.getDecoder().decode(row("postImages", "id", "p1").get("data").getAsString()));
        }
        PostingActivity posting = posting(forum(), 0);
        android.widget.GridView grid = (android.widget.GridView) posting.findViewById(R.id.noScrollgridview);
        // Before any photo is picked, the grid holds only the add-photo cell.
        assertEquals(1, grid.getAdapter().getCount());
        tap(grid, 0); // the add-photo cell, before any field has focus
        // The popup's photo entry starts the picker for a result.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo));
        Intent picker = shadowOf(posting).getNextStartedActivity();
        // The request code must be PhotoPicker's so that receiveResult below reaches the screen's
        // result handling.
        assertEquals(PhotoPicker.REQUEST_CODE, shadowOf(posting).getNextStartedActivityForResult().requestCode);
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo.getPath()));
        shadowOf(posting).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        // After one photo is picked, the grid holds the photo and the add cell.
        assertEquals(2, grid.getAdapter().getCount());
        // Cell 0 is now the photo, so tapping it opens the gallery at index 0 instead of the
        // popup.
        tap(grid, 0);
        GalleryActivity gallery = open(GalleryActivity.class, shadowOf(posting).getNextStartedActivity());
        assertEquals(0, gallery.getIntent().getIntExtra("ID", -1));
        ((EditText) posting.findViewById(R.id.et_title)).setText("花");
        ((EditText) posting.findViewById(R.id.et_subTitle)).setText("楼下的花");
        click(posting.findViewById(R.id.btn_posting));
        waitUntil(posting::isFinishing);
        // The picked photos live in the static Bimp.tempSelectBitmap list. Sending the post must
        // empty it, or the photos would carry into the next post and into other tests.
        assertEquals(0, Bimp.tempSelectBitmap.size());
        PostDetailActivity detail = open(PostDetailActivity.class, post(row("posts", "title", "花").get("postid").getAsString()));
        com.cn.telsatro.openmydoor.ninegridview.NineGridlayout images = (com.cn.telsatro.openmydoor.ninegridview.NineGridlayout) detail.findViewById(R.id.iv_ngrid_layout);
        // The post's one image shows as one child of the nine-grid layout.
        waitUntil(() -> images.getChildCount() == 1);
    }

    @Test
    public void galleryRemovesAPickedPhoto() throws Exception {
        com.cn.telsatro.openmydoor.photoSelector.model.ImageBean bean = new com.cn.telsatro.openmydoor.photoSelector.model.ImageBean();
        bean.setPath("/sdcard/a.jpg");
        // The static list is filled directly, since GalleryActivity reads its photos from Bimp
        // rather than from the intent.
        Bimp.tempSelectBitmap.add(bean);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("ID", 0)).setup().get();
        // With ID 0, delete removes entry 0. The list is then empty, so the gallery finishes.
        gallery.delete(null);
        assertTrue(gallery.isFinishing());
        assertEquals(0, Bimp.tempSelectBitmap.size());
    }

    @Test
    public void readAPostReplyToItAndToAReplyThenDeleteOwnReply() throws Exception {
        signedIn();
        LuntanActivity forum = forum();
        // The forum list has one header row, so position 2 is the second post, the bread post.
        tap(list(forum), 2);
        PostDetailActivity detail = detail(next(forum));
        assertEquals("小区门口新开了面包店", text(detail, R.id.tv_title));
        assertEquals("物业李工", text(detail, R.id.tv_name));
        // tv_liuyan shows the reply count, one seeded reply.
        assertEquals("1", text(detail, R.id.tv_liuyan));
        ListView replies = (ListView) detail.findViewById(R.id.listview_pinglun);
        assertTrue(rows(replies).get(0).contains("确实好吃！"));

        // Tapping the count aims the input at the post itself, which the hint shows.
        click(detail.findViewById(R.id.tv_liuyan));
        assertEquals("回复楼主", ((EditText) detail.findViewById(R.id.et_pinlun)).getHint().toString());
        ((EditText) detail.findViewById(R.id.et_pinlun)).setText("周末还开吗");
        click(detail.findViewById(R.id.btn_send));
        toast("回复成功");
        waitUntil(() -> rows(replies).size() == 2);
        // The count goes up with the list, from 1 to 2.
        assertEquals("2", text(detail, R.id.tv_liuyan));

        // Adds reply 900 to post 1, written by user 2, straight into the table. It shows only
        // after the menu's refresh.
        server.table("postReplies").add(reply("900", "1", "2", "0", "开的"));
        click(detail.findViewById(R.id.btn_tousu));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.item_refresh));
        waitUntil(() -> rows(replies).size() == 3);
        // Position 3 is the third reply, counting the header at 0: the one just added by user 2.
        // Tapping it aims the input at that writer, as the hint shows.
        tap(replies, 3);
        assertEquals("回复物业李工", ((EditText) detail.findViewById(R.id.et_pinlun)).getHint().toString());
        ((EditText) detail.findViewById(R.id.et_pinlun)).setText("好的");
        click(detail.findViewById(R.id.btn_send));
        waitUntil(() -> rows(replies).size() == 4);
        // A reply to a reply is shown with the "回复<name>:" prefix before its text.
        assertTrue(rows(replies).get(3), rows(replies).get(3).contains("回复物业李工:好的"));

        // Position 1 is the user's own first reply. Tapping an own reply offers a delete button in
        // a dialog.
        tap(replies, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
        waitUntil(() -> rows(replies).size() == 3);
        assertFalse(rows(replies).toString().contains("确实好吃！"));

        // Removing the post from the server makes the next reply get refused.
        server.table("posts").remove(row("posts", "postid", detail.getIntent().getStringExtra("postid")));
        ((EditText) detail.findViewById(R.id.et_pinlun)).setText("还开吗");
        click(detail.findViewById(R.id.btn_send));
        toast("帖子不存在");
        assertEquals("还开吗", ((EditText) detail.findViewById(R.id.et_pinlun)).getText().toString()); // a refused reply keeps its text
    }

    static JsonObject reply(String replyid, String postid, String userId, String pid, String content) {
        // Builds a postReplies row with the fields the seeded rows carry. It has an empty likes
        // array, is unread, and has a fixed time.
        JsonObject r = new JsonObject();
        r.addProperty("replyid", replyid);
        r.addProperty("postid", postid);
        r.addProperty("userId", userId);
        r.addProperty("pid", pid);
        r.addProperty("content", content);
        r.addProperty("time", "2026-12-15 10:00");
        r.add("zans", new com.google.gson.JsonArray());
        r.addProperty("read", false);
        return r;
    }

    @Test
    public void likeAndUnlikeAPostAndAReply() throws Exception {
        signedIn();
        PostDetailActivity detail = detail(post("1"));
        // Post 1 starts with one like.
        assertEquals("1", text(detail, R.id.tv_zan));
        click(detail.findViewById(R.id.dianzan));
        // The first tap adds the user to the post's zans array (1 to 2). The second tap removes
        // the user again, so liking toggles.
        waitUntil(() -> server.find("posts", "postid", "1").getAsJsonArray("zans").size() == 2);
        waitUntil(() -> text(detail, R.id.tv_zan).equals("2"));
        click(detail.findViewById(R.id.dianzan));
        waitUntil(() -> server.find("posts", "postid", "1").getAsJsonArray("zans").size() == 1);
        waitUntil(() -> text(detail, R.id.tv_zan).equals("1"));

        ListView replies = (ListView) detail.findViewById(R.id.listview_pinglun);
        // Position 1 is the first reply. The same row view is clicked and then read, so the row
        // must update its own tv_zan.
        View row = replies.getAdapter().getView(1, null, replies);
        click(row.findViewById(R.id.dianzan));
        waitUntil(() -> server.find("postReplies", "replyid", "1").getAsJsonArray("zans").size() == 1);
        waitUntil(() -> ((TextView) row.findViewById(R.id.tv_zan)).getText().toString().equals("1"));
    }

    @Test
    public void collectThenTheCollectionListShowsItAndRemovesIt() throws Exception {
        signedIn();
        PostDetailActivity detail = detail(post("1"));
        menu(detail, R.id.item_collection);
        toast("收藏成功");
        // The collection screen is built directly for community "1" instead of through the manage
        // screen.
        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class, new Intent().putExtra("xiaoquid", "1")).setup().get();
        ListView list = (ListView) collections.findViewById(R.id.listView_collection);
        waitUntil(() -> list.getAdapter() != null && rows(list).size() == 1);
        assertTrue(rows(list).get(0).contains("小区门口新开了面包店"));
        tap(list, 0);
        // Tapping a collected row starts the detail of that post.
        assertEquals("1", next(collections).getStringExtra("postid"));
        click(collections.findViewById(R.id.btn_edit));
        // btn_edit toggles edit mode, and its label changes to "完成" while delete buttons show on
        // the rows.
        assertEquals("完成", text(collections, R.id.btn_edit));
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.img_delete));
        toast("已取消收藏");
        assertEquals(0, rows(list).size());
        // Removing a collection updates the list and takes the user out of the post's collects
        // array on the server.
        assertEquals(0, row("posts", "postid", "1").getAsJsonArray("collects").size());
    }

    @Test
    public void reportAPostWithAReason() throws Exception {
        signedIn();
        PostDetailActivity detail = detail(post("1"));
        menu(detail, R.id.item_jubao);
        AppealActivity appeal = open(AppealActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView reasons = (ListView) appeal.findViewById(R.id.appeal_listview);
        waitUntil(() -> reasons.getAdapter() != null);
        assertEquals("广告", reasons.getAdapter().getItem(0));
        // One reason is checked in the list before submit. The server then stores a report for the
        // post with stateid "1".
        reasons.setItemChecked(0, true);
        click(appeal.findViewById(R.id.btn_submit));
        toast("举报成功");
        assertEquals("1", row("reports", "postid", "1").get("stateid").getAsString());
    }

    @Test
    public void deleteOwnPostAndItLeavesTheList() throws Exception {
        signedIn();
        LuntanActivity forum = forum();
        // Position 1, just after the header, is the user's own badminton post, which offers delete
        // in the menu.
        tap(list(forum), 1);
        PostDetailActivity detail = detail(next(forum));
        assertEquals("周末一起打羽毛球", text(detail, R.id.tv_title));
        menu(detail, R.id.item_del);
        waitUntil(detail::isFinishing);
        // After the detail closes, the forum reloads and is down to the bread post.
        waitUntil(() -> rows(list(forum)).size() == 1);
        assertFalse(rows(list(forum)).toString().contains("周末一起打羽毛球"));
        assertEquals(null, row("posts", "postid", "2"));
    }

    @Test
    public void shareSendsTheLinkToWeChat() throws Exception {
        signedIn();
        PostDetailActivity detail = detail(post("2"));
        menu(detail, R.id.item_share);
        // The weixinpyq entry shares to the timeline scene.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.weixinpyq));
        // The test reads the request WXAPIFactory recorded last. It checks the scene, that the
        // link points at the server, and that the title is the post's.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith(server.url()));
        assertEquals("周末一起打羽毛球", req.message.title);
    }

    @Test
    public void imagesSwipeAndSaveTwice() throws Exception {
        signedIn();
        // The same server image URL fills both pages, and the pager starts at index 0.
        String url = server.url() + "/portalws/post!image.action?id=p1";
        ImageViewPagerActivity pager = Robolectric.buildActivity(ImageViewPagerActivity.class,
                new Intent().putExtra("StringArray", new String[]{url, url}).putExtra("index", 0)).setup().get();
        // tv_size shows the 1-based current page over the total: "1/2", then "2/2" after the
        // swipe.
        assertEquals("1/2", text(pager, R.id.tv_size));
        ((android.support.v4.view.ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("2/2", text(pager, R.id.tv_size));
        File saved = new File("/sdcard/wjhl/");
        // Counts the files already in the folder, so files from earlier runs do not upset the
        // final count.
        int before = saved.exists() ? saved.listFiles().length : 0;
        for (int i = 0; i < 2; i++) {
            // Reset on each pass, so the second wait cannot pass on the first save's toast.
            ShadowToast.reset();
            click(pager.findViewById(R.id.btn_save));
            toast("保存成功");
        }
        // Saving the same image twice makes two files, so a save does not overwrite the one
        // before.
        assertEquals(before + 2, saved.listFiles().length);
    }

    @Test
    public void searchFindsPostsOfTheGivenCommunity() throws Exception {
        signedIn();
        LuntanActivity forum = forum();
        ((TabLayout) forum.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitUntil(() -> rows(list(forum)).toString().contains("晚上停车位紧张"));
        // Tapping the forum's search box opens the search screen for the selected community, 2
        // here.
        click(forum.findViewById(R.id.search_et_input));
        SearchPostActivity search = open(SearchPostActivity.class, shadowOf(forum).getNextStartedActivity());
        EditText input = (EditText) search.findViewById(R.id.search_et_input);
        // Searching with empty input is refused with a toast.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        toast("请输入要搜索的内容");
        input.setText("停车");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView hits = (ListView) search.findViewById(R.id.list_search_comm);
        waitUntil(() -> hits.getAdapter() != null);
        assertTrue(rows(hits).get(0).contains("晚上停车位紧张"));
        tap(hits, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        // A hit opens its post with the community and post ids: community 2, post 3.
        assertEquals("2", open.getStringExtra("xiaoquid"));
        assertEquals("3", open.getStringExtra("postid"));
        input.setText("面包");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The bread post belongs to community 1, so searching it from community 2 finds nothing.
        // The search is limited to the given community.
        toast("未能搜索到相关内容");
        assertTrue(hits.getAdapter() == null || hits.getAdapter().isEmpty()); // the hit of the search before is gone
    }

    @Test
    public void manageShowsRowsAndOpensComments() throws Exception {
        signedIn();
        LuntanActivity forum = forum();
        click(forum.findViewById(R.id.btn_shequguanli));
        ForumManageActivity manage = open(ForumManageActivity.class, shadowOf(forum).getNextStartedActivity());
        ListView rows = (ListView) manage.findViewById(R.id.listview_manage);
        waitUntil(() -> rows.getAdapter() != null);
        // The first row shows a count of 1 next to "我的评论". The other rows have no count.
        assertEquals("[[我的评论, 1], [我的收藏], [我的点赞], [我的帖子], [我的工单]]", rows(rows).toString());
        String[] screens = {"CommentActivity", "CollectionActivity", "MyZanActivity", "MyPostActivity", "MyworkorderActivity"};
        for (int i = 0; i < screens.length; i++) {
            // performItemClick with a null view still runs the list's item listener. Positions 0
            // to 4 must start the five screens in this order.
            rows.performItemClick(null, i, i);
            assertEquals("com.cn.telsatro.openmydoor.forum." + screens[i], shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        }
        // A key other than back is not consumed, and the manage screen stays open.
        assertFalse(manage.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(manage.isFinishing());
        manage.back(null);
        // Viewing the comment list is what clears the count: the manage screen opened again
        // further on shows "我的评论" alone.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.listview_comment);
        waitUntil(() -> list.getAdapter() != null && rows(list).size() == 1);
        // The row shows the reply and the post it answers.
        assertTrue(rows(list).get(0), rows(list).get(0).contains("算我一个") && rows(list).get(0).contains("回复我的主题:周末一起打羽毛球"));
        click(forum.findViewById(R.id.btn_shequguanli));
        ForumManageActivity again = open(ForumManageActivity.class, shadowOf(forum).getNextStartedActivity());
        ListView againRows = (ListView) again.findViewById(R.id.listview_manage);
        waitUntil(() -> againRows.getAdapter() != null);
        assertEquals("[我的评论]", rows(againRows).get(0));

        View reply = list.getAdapter().getView(0, null, list).findViewById(R.id.dianzan);
        // In a comment row, the view with id dianzan is the reply button. Its parent's only text
        // is "回复".
        assertEquals("[回复]", texts((View) reply.getParent()).toString());
        click(reply);
        // The reply is aimed at the comment's writer, as the hint shows.
        assertEquals("回复物业李工", ((EditText) comments.findViewById(R.id.et_pinlun)).getHint().toString());
        ((EditText) comments.findViewById(R.id.et_pinlun)).setText("谢谢");
        click(comments.findViewById(R.id.btn_send));
        toast("回复成功");
        ((TabLayout) comments.findViewById(R.id.tablayout_comment)).getTabAt(1).select();
        // Tab 1 lists the user's own replies, and the new one is shown against the comment it
        // answered.
        waitUntil(() -> rows(list).toString().contains("谢谢"));
        assertTrue(rows(list).toString(), rows(list).toString().contains("回复物业李工的评论:周末一起打羽毛球"));
    }

    @Test
    public void myLikesAndMyPostsWithDelete() throws Exception {
        signedIn();
        MyZanActivity likes = Robolectric.buildActivity(MyZanActivity.class).setup().get();
        ListView liked = (ListView) likes.findViewById(R.id.listview_zan);
        // The user has liked one post, which is in community 2. Tapping it passes that community
        // id on.
        waitUntil(() -> rows(liked).size() == 1);
        assertTrue(rows(liked).get(0).contains("晚上停车位紧张"));
        tap(liked, 0);
        assertEquals("2", next(likes).getStringExtra("xiaoquid"));

        MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.listView_post);
        waitUntil(() -> list.getAdapter() != null);
        // A row shows the post's day, month and year, title, body, community, then the reply label
        // and count.
        assertEquals("[[12, 12月, 2026, 周末一起打羽毛球, 有兴趣的邻居请留言。, 阳光花园,  回复, 1]]", rows(list).toString());
        // Edit mode must be on before a row's delete button is clicked. Deleting there removes
        // post 2 from the server.
        click(mine.findViewById(R.id.btn_edit));
        View row = list.getAdapter().getView(0, null, list);
        click(row.findViewById(R.id.img_delete));
        waitUntil(() -> row("posts", "postid", "2") == null);
    }

    /**
     * Maps each wrapped path to the handler it had before its first wrap in a test. It is static,
     * so it outlives a single test unless unwrap clears it.
     */
    private static final java.util.Map<String, stubserver.StubServer.Handler> wrapped = new java.util.HashMap<>();

    /** The paths that {@link #failing} wrapped answer as before for the next test. */
    @org.junit.After
    public void unwrap() {
        // Registers each original handler again. Clearing afterwards keeps the next test from
        // restoring old handlers.
        wrapped.forEach(server::on);
        wrapped.clear();
    }

    /** Counts the requests to a stand-in path ([0]); while [1] is 1 they fail as a dropped connection does (answered 500). */
    @SuppressWarnings("unchecked")
    static int[] failing(String path) throws Exception {
        // The route table is private, so reflection reads the handler now registered for the path.
        java.lang.reflect.Field routes = stubserver.StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        // If the path was already wrapped in this test, this is the wrapper. putIfAbsent below
        // still keeps the first, original handler for unwrap.
        stubserver.StubServer.Handler real = ((java.util.Map<String, stubserver.StubServer.Handler>) routes.get(server)).get(path);
        // calls[0] counts every request to the path. calls[1] starts at 1, so requests fail until
        // the caller sets it to 0.
        int[] calls = {0, 1};
        wrapped.putIfAbsent(path, real);
        server.on(path, p -> {
            calls[0]++;
            if (calls[1] == 1) {
                // The IOException is thrown before the original handler is called, so a failing
                // request changes no table.
                throw new java.io.IOException("connection dropped");
            }
            // With the switch off, the wrapper still counts the request and then hands it to the
            // original handler.
            return real.handle(p);
        });
        return calls;
    }

    /** n copies of a stand-in row with ids of their own, older than the seed's rows: with the row, two pages. */
    static void copies(String table, String idField, String id, int n) {
        // Ids run "101" to "10n", so n = 10 ends at "1010". The hour is "0" + i % 10, so i = 10
        // gives "00".
        for (int i = 1; i <= n; i++) {
            // Each copy starts from the current row, so fields already changed on it, such as
            // collects, carry over to every copy.
            JsonObject copy = row(table, idField, id).deepCopy();
            copy.addProperty(idField, "10" + i);
            copy.addProperty("time", "2026-12-01 0" + (i % 10) + ":00");
            server.table(table).add(copy);
        }
    }

    /** After failed first pages (the screen asks firstPages times) and a failed load-more the footer stops, and the next load-more brings page 2. */
    static void pageTwoAfterFailures(Activity screen, int refresh, ListView list, int[] calls, int firstPages) throws Exception {
        // The screen's XRefreshView drives load-more, and its footer text shows the load state.
        com.andview.refreshview.XRefreshView more = (com.andview.refreshview.XRefreshView) screen.findViewById(refresh);
        // firstPages is how many first-page requests the screen sends at start. All of them fail
        // while calls[1] is 1.
        waitUntil(() -> calls[0] >= firstPages);
        int asked;
        // The counter must stay the same across a 300 ms sleep plus a 600 ms idle. Otherwise a
        // late retry could be taken for the load-more counted below.
        do { // then wait until no request comes
            asked = calls[0];
            Thread.sleep(300);
            later();
        } while (asked != calls[0]);
        int first = calls[0];
        // Load-more while requests still fail must send exactly one request. The footer then shows
        // "加载完成" instead of loading forever.
        more.notifyLoadMore();
        later();
        waitUntil(() -> calls[0] == first + 1 && texts(more).contains("加载完成"));
        // Requests succeed from here on.
        calls[1] = 0;
        more.notifyLoadMore();
        later();
        // The next load-more must fill the list, even though no first page was ever loaded.
        waitUntil(() -> list.getAdapter() != null && !rows(list).isEmpty());
    }

    @Test
    public void listsLoadPageTwoAfterAFailedFirstPageAndAFailedLoadMore() throws Exception {
        signedIn();
        // The user is added to post 2's collects before copying, so the ten copies carry the
        // collect as well. That gives 11 collected posts, two pages.
        row("posts", "postid", "2").getAsJsonArray("collects").add("1");
        copies("posts", "postid", "2", 10);
        int[] calls = failing("post!getmycollect.action");
        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class, new Intent().putExtra("xiaoquid", "1")).setup().get();
        pageTwoAfterFailures(collections, R.id.xrefreshview_collection, (ListView) collections.findViewById(R.id.listView_collection), calls, 1);

        // The posts copied above are also in the user's post list, so this screen too has a second
        // page.
        calls = failing("post!getmypostlist.action");
        MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        pageTwoAfterFailures(mine, R.id.xrefreshview_mypost, (ListView) mine.findViewById(R.id.listView_post), calls, 1);

        // Ten copies of reply 1 give post 1's detail a second page of replies.
        copies("postReplies", "replyid", "1", 10);
        calls = failing("post!getpostreplys.action");
        PostDetailActivity detail = open(PostDetailActivity.class, post("1"));
        pageTwoAfterFailures(detail, R.id.xrefreshview_post_detail, (ListView) detail.findViewById(R.id.listview_pinglun), calls, 1);

        calls = failing("post!getpostlist.action");
        LuntanActivity forum = Robolectric.buildActivity(LuntanActivity.class).setup().get();
        pageTwoAfterFailures(forum, R.id.xrefreshview_post, list(forum), calls, 2); // a first page for each of two communities' tab chains
    }

    @Test
    public void myCommentsKeepTheirPagesAndTabsOnReturnAndARefusedReplyKeepsItsText() throws Exception {
        signedIn();
        // Copies of reply 2 give the first tab of my comments eleven rows, two pages.
        copies("postReplies", "replyid", "2", 10);
        int[] calls = failing("post!getmyreplylist.action");
        org.robolectric.android.controller.ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class).setup();
        CommentActivity comments = screen.get();
        ListView list = (ListView) comments.findViewById(R.id.listview_comment);
        pageTwoAfterFailures(comments, R.id.xrefreshview_comment, list, calls, 1);

        screen.pause().stop().restart().start().resume(); // back from a post
        // After coming back, the list must hold ten rows again.
        waitUntil(() -> rows(list).size() == 10);
        // The reply button of row 0 aims the input at that comment. type() then fills in the text.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.dianzan));
        type(comments, R.id.et_pinlun, "谢谢");
        // Removing post 2 makes the server refuse the reply. The typed text must stay in the
        // input.
        server.table("posts").remove(row("posts", "postid", "2"));
        click(comments.findViewById(R.id.btn_send));
        toast("帖子不存在");
        assertEquals("谢谢", ((EditText) comments.findViewById(R.id.et_pinlun)).getText().toString());

        // The counter is still counting this path after the earlier failures.
        int before = calls[0];
        ((TabLayout) comments.findViewById(R.id.tablayout_comment)).getTabAt(1).select();
        waitUntil(() -> rows(list).toString().contains("确实好吃！"));
        Thread.sleep(300);
        // Switching to tab 1 must send exactly one request on this path. The 300 ms sleep gives
        // any extra request time to show up in the count.
        assertEquals(before + 1, calls[0]);
    }

    @Test
    public void aRefusedLikeCollectOrDeleteChangesNothingAndAnAcceptedDeleteCloses() throws Exception {
        signedIn();
        PostDetailActivity detail = detail(post("2")); // as search opens it
        JsonObject gone = row("posts", "postid", "2");
        server.table("posts").remove(gone); // its writer took it away elsewhere
        // The like is refused, so the count stays at 0.
        click(detail.findViewById(R.id.dianzan));
        toast("内容不存在");
        assertEquals("0", text(detail, R.id.tv_zan));
        menu(detail, R.id.item_collection);
        toast("帖子不存在");
        click(detail.findViewById(R.id.btn_tousu));
        // After a refused collect, the menu still offers "收藏", so the collect state did not
        // change.
        assertEquals("收藏", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_collect)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.item_del));
        toast("删除失败！");
        // A refused delete leaves the detail open.
        assertFalse(detail.isFinishing());
        // Once the same row is back, the delete goes through and the screen closes.
        server.table("posts").add(gone);
        menu(detail, R.id.item_del);
        waitUntil(detail::isFinishing);
    }

    /** Taps delete on the shown rows at these positions, then lets their collapse run. */
    static void delete(ListView list, int... positions) throws Exception {
        // Waits until the list has a child at the last position given, idling 600 ms on each check
        // so layout can run. The positions are expected in ascending order.
        waitUntil(() -> {
            later();
            return list.getChildCount() > positions[positions.length - 1];
        });
        for (int position : positions) {
            // Clicks go straight to the shown children with no idle in between, so each tap
            // happens before any row's collapse has run.
            list.getChildAt(position).findViewById(R.id.img_delete).performClick();
        }
        // 400 ms lets the collapse of the tapped rows run before the rows are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void twoQuickDeletesTakeTheirOwnRowsAndARefusedOneStays() throws Exception {
        signedIn();
        // Two copies of the user's own reply 1 give three own replies on tab 1.
        copies("postReplies", "replyid", "1", 2);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.listview_comment);
        waitUntil(() -> list.getAdapter() != null && rows(list).size() == 1);
        ((TabLayout) comments.findViewById(R.id.tablayout_comment)).getTabAt(1).select();
        waitUntil(() -> rows(list).size() == 3);
        String third = rows(list).get(2);
        click(comments.findViewById(R.id.btn_edit));
        // Rows 0 and 1 are deleted back to back. Each must remove its own row, leaving the one
        // that was third.
        delete(list, 0, 1);
        waitUntil(() -> rows(list).size() == 1);
        assertEquals(third, rows(list).get(0));

        MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        ListView posts = (ListView) mine.findViewById(R.id.listView_post);
        waitUntil(() -> posts.getAdapter() != null);
        click(mine.findViewById(R.id.btn_edit));
        // With the post gone, the delete is refused. The row must stay in the list.
        server.table("posts").remove(row("posts", "postid", "2")); // taken away elsewhere: the server refuses
        delete(posts, 0);
        toast("删除失败！");
        assertEquals(1, rows(posts).size());
    }

    @Test
    public void leavingADraftOfflineWithoutStorageStillCloses() throws Exception {
        signedIn();
        PostingActivity posting = posting(forum(), 0);
        type(posting, R.id.et_title, "草稿");
        // A null active network makes the screen see no connection, and the unmounted state takes
        // away external storage.
        shadowOf((android.net.ConnectivityManager) posting.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        posting.back(null);
        // back(null) asks about the draft. Cancel must still finish the screen, with neither
        // network nor storage.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        waitUntil(posting::isFinishing);
    }

    @Test
    public void aWrongPasswordShowsNoForum() throws Exception {
        signedIn();
        // Overwrites the stored password in the preferences named by the shar_phoneno resource, so
        // the sign-in the forum makes fails.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.shar_phoneno), android.content.Context.MODE_PRIVATE)
                .edit().putString("pwd", "bad").commit();
        LuntanActivity forum = Robolectric.buildActivity(LuntanActivity.class).setup().get();
        // With the sign-in failing, the forum hides view_frame instead of showing posts.
        waitUntil(() -> forum.findViewById(R.id.view_frame).getVisibility() == View.GONE);
    }
}
