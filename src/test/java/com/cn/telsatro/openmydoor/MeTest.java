/*
 * Robolectric tests that drive the account tab (UserFragment) and the screens it opens against the
 * local test server that AppTestBase provides through server, signedIn, open, next, waitUntil and
 * texts. The helpers at the top do the shared work. click reopens ButterKnife's tap guard and
 * drains the main looper. meTab hosts the fragment and waits for its menus. tapRow and menuRows
 * walk the expandable list group by group and child by child. dialogs and dialogWith read the text
 * of dialogs still on screen, and lastShared reads the share request the SDK factory last
 * recorded. Server data is changed before a screen opens because screens request it as they start;
 * replies arrive off the main thread, so assertions wait with waitUntil.
 */
package com.cn.telsatro.openmydoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.cn.telsatro.openmydoor.About.AboutActivity;
import com.cn.telsatro.openmydoor.About.ContactActivity;
import com.cn.telsatro.openmydoor.About.FeedbackActivity;
import com.cn.telsatro.openmydoor.About.invite.view.InviteActivity;
import com.cn.telsatro.openmydoor.Activity.EditpwdActivity;
import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.Activity.NameActivity;
import com.cn.telsatro.openmydoor.Activity.OpenWebActivity;
import com.cn.telsatro.openmydoor.Activity.PermissionsActivity;
import com.cn.telsatro.openmydoor.Activity.SalesSysActivity;
import com.cn.telsatro.openmydoor.Activity.UserInfoActivity;
import com.cn.telsatro.openmydoor.Fragment.UserFragment;
import com.cn.telsatro.openmydoor.Fragment.bean.Column;
import com.cn.telsatro.openmydoor.UpdateAppService;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The "me" tab and the screens it leads to (about, feedback, invite, web, sales system). */
public class MeTest extends AppTestBase {
    /** A tap as a user makes it; ButterKnife's guard against double taps is reopened first (it stays shut when a test ends). */
    static void click(android.view.View view) throws Exception {
        // The guard flag is a private static field, so it is reached by reflection and set with a
        // null receiver.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Without this, a tap made soon after an earlier one, possibly in a previous test, would
        // be swallowed and nothing would start.
        enabled.set(null, true);
        view.performClick();
        // Runs everything the click posted to the main looper, so started screens and toasts are
        // visible when the method returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The "me" tab as the main screen holds it, its menus loaded from the stand-in. */
    static UserFragment meTab() throws Exception {
        // A plain FragmentActivity driven to resumed by setup is enough to host the tab; nothing
        // in MainActivity is needed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFragment tab = new UserFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null right after;
        // android.R.id.content is the activity's root container.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The menus come from a server request, and the adapter stays null until that reply is
        // bound, so callers can rely on a filled list once this returns.
        waitUntil(() -> list(tab).getExpandableListAdapter() != null);
        return tab;
    }

    /**
     * Valid only after the fragment's view exists, which meTab guarantees.
     */
    static ExpandableListView list(UserFragment tab) {
        return (ExpandableListView) tab.getView().findViewById(R.id.user_expandableListView);
    }

    /** Taps the row of that name; returns the screen it opens (waiting for a reply first where the row asks the server). */
    static Intent tapRow(UserFragment tab, String name) throws Exception {
        ExpandableListView list = list(tab);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Groups are scanned in order, then children within each; the first child whose column
        // name matches wins, so a name repeated in two sections resolves to the earlier one.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Assumes every child item is a Column.DataBean.FirstBean, as the tab's adapter
                // supplies them; any other type throws ClassCastException.
                if (((Column.DataBean.FirstBean) adapter.getChild(g, c)).getColumnname().equals(name)) {
                    // The packed (group, child) position is turned into the flat index the list
                    // uses, which counts group header rows as well as children, before the click
                    // is performed.
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return next(tab.getActivity());
                }
            }
        }
        // Reached only after every child of every group has been compared.
        throw new AssertionError("no row " + name);
    }

    /** The texts of the dialogs now shown. */
    static List<String> dialogs() {
        List<String> out = new ArrayList<>();
        // ShadowDialog keeps every dialog ever shown, dismissed ones included, hence the isShowing
        // filter.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                // The decor view covers the whole dialog window, so titles and button labels are
                // collected with the message.
                out.addAll(texts(d.getWindow().getDecorView()));
            }
        }
        return out;
    }

    /** The shown dialog that has this text. */
    static Dialog dialogWith(String text) {
        // Returns the first showing match in the order dialogs were shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        throw new AssertionError("no dialog with " + text);
    }

    /** The texts of a list's rows, as its adapter shows them. */
    static List<String> rows(android.widget.ListView list) {
        List<String> out = new ArrayList<>();
        // The null check inside the loop condition makes a list without an adapter yield an empty
        // result instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for each position, so
            // rows scrolled off screen are read too.
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    static String lastShared() {
        // Casts the last recorded request to a message request carrying a web page object and
        // returns that page's URL; any other request type throws ClassCastException.
        return ((WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.mediaObject).webpageUrl;
    }

    /** The texts of the tab's menu rows; checks the card row's icon on the way. */
    static List<String> menuRows(UserFragment tab) {
        List<String> rows = new ArrayList<>();
        ExpandableListAdapter adapter = list(tab).getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // A fresh child view per row, built with a null convertView, so every row is read,
                // including rows the list has not laid out.
                android.view.View row = adapter.getChildView(g, c, false, null, list(tab));
                rows.addAll(texts(row));
                // Only the card row has its icon checked, against the drawable resource it was
                // created from.
                if (texts(row).contains("小区会员卡")) {
                    ImageView icon = (ImageView) row.findViewById(R.id.user_img);
                    assertEquals(R.mipmap.xiaoquhuiyuan, shadowOf(icon.getDrawable()).getCreatedFromResId());
                }
            }
        }
        return rows;
    }

    @Test
    public void meTabShowsMenusWithIconsAndOpensRecords() throws Exception {
        signedIn();
        UserFragment tab = meTab();
        List<String> rows = menuRows(tab);
        // The whole row list is the failure message, so a missing entry shows what was there
        // instead.
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("亲友权限", "积分管理", "当前积分: 120", "小区会员卡",
                "生活缴费", "销售系统", "关于我们", "邀请有礼")));
        // links and screens are parallel arrays matched by index; both must keep the same length
        // and order.
        int[] links = {R.id.my_sqjl, R.id.my_kmjl, R.id.my_shenqjl, R.id.layout_userinfo};
        String[] screens = {"AuthorRecordsActivity", "OpenActivity", "ApplyRecordActivity", "UserInfoActivity"};
        for (int i = 0; i < links.length; i++) {
            // These taps go through performClick directly rather than click, so the guard is
            // waited out instead of reopened.
            Thread.sleep(510); // the double-tap guard
            tab.getView().findViewById(links[i]).performClick();
            // Matching on "." plus the simple name accepts the screen whatever package it lives
            // in.
            assertTrue(next(tab.getActivity()).getComponent().getClassName().endsWith("." + screens[i]));
        }
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        signedIn();
        UserFragment tab = meTab();
        // Each pair is a row name and its screen's class name relative to the app package; the row
        // name doubles as the assertion message, so a failure names the row.
        String[][] rows = {{"亲友权限", "FkManager.FriendsActivity"}, {"积分管理", "integralManage.IntegralActivity"},
                {"生活缴费", "livingexpenses.NoticeActivity"}, {"话题社区", "forum.LuntanActivity"},
                {"投诉建议", "workorder.SelecatCommunityActivity"}, {"销售系统", "Activity.SalesSysActivity"},
                {"身份申请", "Apply.UserRegActivity"}, {"邀请有礼", "About.invite.view.InviteActivity"}, {"关于我们", "About.AboutActivity"}};
        for (String[] row : rows) {
            assertEquals(row[0], "com.cn.telsatro.openmydoor." + row[1], tapRow(tab, row[0]).getComponent().getClassName());
        }
    }

    @Test
    public void anEmptySectionLeavesTheRowsAfterItInPlace() throws Exception {
        signedIn();
        // An empty "second" section is added to the server's menu data before the tab loads; the
        // row after it must still resolve to its own screen rather than a shifted one.
        server.db.getAsJsonObject("usermenus").add("second", new com.google.gson.JsonArray());
        assertEquals(AboutActivity.class.getName(), tapRow(meTab(), "关于我们").getComponent().getClassName());
    }

    @Test
    public void cardRowShowsAServerError() throws Exception {
        signedIn();
        UserFragment tab = meTab();
        // The server is switched to error replies only after the menus loaded, so only the request
        // made by the tap fails.
        serverFails();
        // Child 2 of group 0 is tapped by position rather than by name.
        list(tab).performItemClick(null, list(tab).getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2)), 0);
        // The tab reports the failure with the app's network error string as a toast.
        waitUntil(() -> tab.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void userInfoShowsTheAccountAndLeadsOn() throws Exception {
        signedIn();
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        // The name comes from the server, so the test waits for it before checking the other
        // fields.
        waitUntil(() -> texts(info).contains("张三"));
        assertTrue(texts(info).contains(PHONE));
        assertTrue(((ImageView) info.findViewById(R.id.rimg_head)).getDrawable() != null);
        info.findViewById(R.id.layout_name).performClick();
        Intent name = shadowOf(info).getNextStartedActivity();
        assertEquals(NameActivity.class.getName(), name.getComponent().getClassName());
        // The name screen receives the current name as the "name" extra.
        assertEquals("张三", name.getStringExtra("name"));
        info.findViewById(R.id.layout_pwd).performClick();
        assertEquals(EditpwdActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionPagesAndContact() throws Exception {
        signedIn();
        AboutActivity about = open(AboutActivity.class, new Intent());
        // Only the prefix is fixed; the rest of that line varies, so startsWith is used.
        assertTrue(texts(about).toString(), texts(about).stream().anyMatch(t -> t.startsWith("好运小钥匙")));
        click(about.findViewById(R.id.about_problem));
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals("常见问题", page.getStringExtra("title"));
        // Help pages are built on the test server's base URL.
        assertTrue(page.getStringExtra("url").startsWith(server.url()));
        click(about.findViewById(R.id.about_contact));
        // The contact screen is opened from the intent the about screen started, so it gets
        // exactly the extras that screen sent.
        ContactActivity contact = open(ContactActivity.class, shadowOf(about).getNextStartedActivity());
        assertTrue(texts(contact).toString().contains("物业服务中心"));
    }

    @Test
    public void webPageLoadsAndSharesToAFriend() throws Exception {
        signedIn();
        AboutActivity about = open(AboutActivity.class, new Intent());
        click(about.findViewById(R.id.about_features));
        OpenWebActivity web = open(OpenWebActivity.class, shadowOf(about).getNextStartedActivity());
        // The web screen loads the URL it was given; the Robolectric shadow records it without any
        // network access.
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.msg_webview)).getLastLoadedUrl();
        assertEquals(server.url() + "/portalws/h5/gnjs/index.html", url);
        assertTrue(texts(web).containsAll(java.util.Arrays.asList("功能介绍", "返回")));
        web.findViewById(R.id.msg_send).performClick();
        // The latest dialog is the share chooser; the friend-chat target is picked.
        ShadowDialog.getLatestDialog().findViewById(R.id.weixinhaoyou).performClick();
        assertEquals(url, lastShared());
        // WXSceneSession marks a share to a single chat, as opposed to the timeline used by the
        // invite test.
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
    }

    @Test
    public void feedbackIsSentAndItsContactChecked() throws Exception {
        signedIn();
        FeedbackActivity feedback = open(FeedbackActivity.class, new Intent());
        // Submitting is disabled while the feedback text is empty.
        assertTrue(!feedback.findViewById(R.id.btn_feedback_submit).isEnabled());
        ((android.widget.EditText) feedback.findViewById(R.id.et_feedback)).setText("门禁有时反应慢");
        assertTrue(texts(feedback).contains("193"));
        ((android.widget.EditText) feedback.findViewById(R.id.et_feedback_email)).setText("abc");
        // A contact that is neither a valid phone number nor a valid mail address is rejected on
        // the device, and the feedback table confirms no request reached the server.
        click(feedback.findViewById(R.id.btn_feedback_submit));
        assertEquals("您输入的联系方式有误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("feedback").size());

        ((android.widget.EditText) feedback.findViewById(R.id.et_feedback_email)).setText("13900000000");
        // With a valid phone number the request goes out; the thank-you dialog appears only after
        // the reply.
        click(feedback.findViewById(R.id.btn_feedback_submit));
        waitUntil(() -> dialogs().contains("感谢您的反馈，我们会尽快处理"));
        // Exactly one row proves the earlier rejected tap sent nothing.
        assertEquals(1, server.table("feedback").size());
        // Agreeing in the thank-you dialog closes the feedback screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void inviteLoadsItsPageAndSharesToMoments() throws Exception {
        signedIn();
        InviteActivity invite = open(InviteActivity.class, new Intent());
        assertTrue(texts(invite).contains("分享"));
        // The invite page comes from the test server's base URL.
        String url = shadowOf((android.webkit.WebView) invite.findViewById(R.id.wv_common)).getLastLoadedUrl();
        assertEquals(server.url() + "/portalws/invitefriends.html", url);
        click(invite.findViewById(R.id.btn_share));
        ShadowDialog.getLatestDialog().findViewById(R.id.weixinpyq).performClick();
        assertEquals(url, lastShared());
        // WXSceneTimeline is the moments scene, unlike the chat scene in the web page test.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
        click(invite.findViewById(R.id.view_back));
        assertTrue(invite.isFinishing());
    }

    @Test
    public void salesSystemLoadsItsPageAndRunsItsHandlers() throws Exception {
        signedIn();
        SalesSysActivity sales = open(SalesSysActivity.class, new Intent());
        BridgeWebView page = (BridgeWebView) sales.findViewById(R.id.webView);
        assertEquals(server.url() + "/h5-web/homepage/home", shadowOf(page).getLastLoadedUrl());
        // The page is loaded with an auth header, not only the URL.
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().containsKey("auth"));

        page.handler("reloading", "", "1"); // the sales login: a salesman gets in without a dialog
        // Both conditions are needed: a session row shows the login reached the server, and the
        // loading dialog closing shows its reply was handled.
        waitUntil(() -> server.table("salessessions").size() == 1 && !dialogs().contains("正在验证......"));
        assertTrue(dialogs().toString(), !dialogs().contains("您还不是销售人员，请联系管理员开通"));
        // The session id the server issued is read back from its table to check the cookie the
        // page is reloaded with.
        String jsid = server.table("salessessions").get(0).getAsJsonObject().get("jsid").getAsString();
        assertEquals("JSESSIONID=" + jsid, shadowOf(page).getLastAdditionalHttpHeaders().get("cookie")); // reloaded as the new session

        // A share request whose JSON carries type 2 with empty URL, title and description; the app
        // builds its own share URL from the agent's phone number.
        page.handler("nt_share", "{\"type\":2,\"url\":\"\",\"title\":\"\",\"description\":\"\"}", "2");
        // The share is handed on through the main looper, so the looper is drained before reading
        // the request.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(lastShared().startsWith(server.url() + "/sales-web/share/toagentsharepage?phoneno="));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene); // 2: moments

        page.handler("returnNative", "", "3");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returning to native asks for confirmation before the screen finishes.
        assertTrue(dialogs().contains("您确定要退出应用吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(sales.isFinishing());
    }

    @Test
    public void salesLoginRefusesOthers() throws Exception {
        signedIn();
        // Clearing the user's sales flag before the screen opens makes the login request answer
        // with a refusal.
        server.find("users", "phoneno", PHONE).addProperty("sales", false);
        SalesSysActivity sales = open(SalesSysActivity.class, new Intent());
        ((BridgeWebView) sales.findViewById(R.id.webView)).handler("reloading", "", "1");
        waitUntil(() -> dialogs().contains("您还不是销售人员，请联系管理员开通"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // a missing photo decodes to nothing
    public void salesSystemFailuresCloseTheLoadingDialog() throws Exception {
        signedIn();
        SalesSysActivity sales = open(SalesSysActivity.class, new Intent());
        // onActivityResult is protected, so reflection is used to feed a result the camera never
        // delivered.
        java.lang.reflect.Method result = SalesSysActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // Request code 1 with RESULT_OK and null data is treated as a photo result with no file
        // behind it.
        result.invoke(sales, 1, Activity.RESULT_OK, null); // the camera saved no photo
        // The upload loading dialog must close even though nothing was uploaded.
        waitUntil(() -> !dialogs().contains("正在上传......"));

        // Errors are switched on after the page has loaded, so only the login request fails.
        serverFails(); // the sales login answers with a server error
        ((BridgeWebView) sales.findViewById(R.id.webView)).handler("reloading", "", "1");
        waitUntil(() -> sales.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        // The verify dialog is closed by the time the error toast shows.
        assertTrue(!dialogs().contains("正在验证......"));
    }

    @Test
    public void aFailedDownloadOpensNoInstaller() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The URL names a file the server does not serve, so the download ends without a file.
        new com.cn.telsatro.openmydoor.util.UpdateManager(host, server.url() + "/no.apk").downFile("");
        waitUntil(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast()));
        // A null next activity proves no installer was started after the failure.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateDownloadsTheApkFromTheStandIn() throws Exception {
        signedIn();
        // Update type "3" makes MainActivity show its forced update dialog at start.
        server.db.getAsJsonObject("update").addProperty("type", "3");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Granting storage up front keeps the permission screen out of this path, so agreeing
        // starts the download service directly.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> dialogs().containsAll(java.util.Arrays.asList("系统升级", "马上升级")));
        // dialogWith picks the update dialog out of any others on screen before pressing agree.
        dialogWith("系统升级").findViewById(R.id.btn_agree).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), service.getComponent().getClassName());
        // The recorded service intent is not run by Robolectric, so the service is created and
        // given a start command (flags 0, start id 1) by hand.
        Robolectric.buildService(UpdateAppService.class, service).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // A one-element array lets the lambda store the intent it consumes; a captured local must
        // be effectively final.
        waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        java.io.File apk = new java.io.File(install[0].getData().getPath());
        // The installer intent's data points at the downloaded file, whose bytes match what the
        // server serves.
        assertEquals("stand-in apk", new String(java.nio.file.Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void updatePromptAsksForStorageAndOnlyThatResultStartsTheUpdate() throws Exception {
        signedIn();
        // Update type "2" shows the optional prompt in a popup window instead of a dialog.
        server.db.getAsJsonObject("update").addProperty("type", "2");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
        android.view.View prompt = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(texts(prompt).contains("新版本：修复已知问题\n提升开门速度"));
        prompt.findViewById(R.id.btn_agree).performClick();
        // Agreeing first asks for storage through PermissionsActivity instead of starting the
        // download.
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());

        java.lang.reflect.Method result = MainActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // A result for request code 5 belongs to another screen and must not start the update.
        result.invoke(main, 5, Activity.RESULT_OK, null); // another screen's result
        // A denied permission starts no service.
        shadowOf(main).receiveResult(ask, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertEquals(null, shadowOf(app).getNextStartedService());
        shadowOf(main).receiveResult(ask, PermissionsActivity.PERMISSIONS_GRANTED, null);
        // Only the granted result starts the service, carrying the download URL as "updateurl".
        assertTrue(shadowOf(app).getNextStartedService().getStringExtra("updateurl").endsWith("/download/openmydoor.apk"));
    }
}
