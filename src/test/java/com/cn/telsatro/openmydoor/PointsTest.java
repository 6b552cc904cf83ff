/*
 * Checks the points screens: the balance on IntegralActivity, the paged records of
 * PointsdetailsActivity drawn from the server's integral table, and the rules page in a WebView.
 * Records come ten to a page, newest first. Loading more appends the next page, and a pull-down
 * refresh reloads page 1 only. Each XRefreshView trigger is followed by advancing the main looper
 * 600 ms, and only then is the list waited on.
 */
package com.cn.telsatro.openmydoor;

import static com.cn.telsatro.openmydoor.MeTest.click;
import static com.cn.telsatro.openmydoor.MeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.integralManage.IntegralActivity;
import com.cn.telsatro.openmydoor.integralManage.IntegralRuleActivity;
import com.cn.telsatro.openmydoor.integralManage.PointsdetailsActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;

/** The points balance, the point records (refresh, load more) and the rules page. */
public class PointsTest extends AppTestBase {

    /**
     * Puts the shared static pay result back to ERR_COMM after each test, so a value set during a
     * test cannot carry into later tests in the same JVM.
     */
    @After
    public void unpaid() {
        WXAPIFactory.payResult = BaseResp.ErrCode.ERR_COMM;
    }

    /**
     * Following the Me tab's 积分管理 row must show 积分 with the balance 120 for the signed-in account.
     */
    @Test
    public void balanceRowOpensThePoints() throws Exception {
        signedIn();
        Intent points = MeTest.tapRow(MeTest.meTab(), "积分管理");
        IntegralActivity integral = open(IntegralActivity.class, points);
        assertTrue(texts(integral).containsAll(java.util.Arrays.asList("积分", "120")));
    }

    @Test
    public void recordsRefreshAndLoadMore() throws Exception {
        signedIn();
        // Adds twelve records for user 1, 签到1 to 签到12. They are dated so that a higher number is
        // newer: i=1 gives "2026-12-11 08:00:00" and i=12 gives "2026-12-22 08:00:00".
        for (int i = 1; i <= 12; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("userId", "1");
            r.addProperty("num", "1");
            r.addProperty("desc", "签到" + i);
            r.addProperty("time", "2026-12-" + (10 + i) + " 08:00:00");
            server.table("integral").add(r);
        }
        // The balance reaches the screen as an extra; the test then follows the records link
        // rather than checking the number.
        IntegralActivity integral = open(IntegralActivity.class, new Intent().putExtra("integral", "132"));
        click(integral.findViewById(R.id.linearLayout_jifen));
        PointsdetailsActivity records = open(PointsdetailsActivity.class, shadowOf(integral).getNextStartedActivity());
        ListView list = (ListView) records.findViewById(R.id.listview_point);
        XRefreshView refresh = (XRefreshView) records.findViewById(R.id.xrefreshview_points);
        // Page 1 holds ten of the twelve records, newest first, so row 0 is 签到12.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals("签到12", rows(list).get(0));

        // Load more fetches page 2, which holds the two oldest records, 签到2 and 签到1, bringing the
        // list to twelve rows.
        refresh.notifyLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> list.getAdapter().getCount() == 12);
        assertTrue(rows(list).contains("签到1"));

        // Removing index 11 drops 签到12, the last record added. The refresh then reloads page 1
        // alone, back to ten rows with 签到11 on top.
        server.table("integral").remove(11);
        refresh.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> list.getAdapter().getCount() == 10 && rows(list).get(0).equals("签到11"));
    }

    /**
     * After a first page that failed, load more must still fetch records and show them instead of
     * keeping the empty list.
     */
    @Test
    public void loadMoreAfterAFailedFirstPageShowsTheRecords() throws Exception {
        signedIn();
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        for (int i = 1; i <= 11; i++) {
            // Eleven records, 签到1 to 签到11, all with the same time.
            rows.add(new com.google.gson.JsonParser().parse("{\"userId\": \"1\", \"num\": \"1\", \"desc\": \"签到" + i
                    + "\", \"time\": \"2026-12-01 08:00:00\"}"));
        }
        // Replacing the integral table with a plain string breaks the first page. JsonObject.add
        // later puts an array back under the same key, replacing the string.
        server.db.addProperty("integral", "down"); // the first page fails
        PointsdetailsActivity records = open(PointsdetailsActivity.class, new Intent());
        waitUntil(() -> records.getString(R.string.net_error).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        server.db.add("integral", rows);
        ((XRefreshView) records.findViewById(R.id.xrefreshview_points)).notifyLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView list = (ListView) records.findViewById(R.id.listview_point);
        // Only one row is expected: with eleven records at ten to a page, the page that arrives
        // holds just 签到1.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("签到1", rows(list).get(0));
    }

    /**
     * The rules link is built from the server address, a path with a double slash and the
     * signed-in phone number. The WebView must load exactly that URL, and the page must show the
     * 积分规则 title.
     */
    @Test
    public void rulesPageComesFromTheServerSetting() throws Exception {
        signedIn();
        IntegralActivity integral = open(IntegralActivity.class, new Intent().putExtra("integral", "120"));
        click(integral.findViewById(R.id.linearLayout_jifen_rule));
        Intent rules = shadowOf(integral).getNextStartedActivity();
        String url = rules.getStringExtra("url");
        assertTrue(url, url.startsWith(server.url() + "/portalws//integral!integralrule.action?phoneno=" + PHONE));
        IntegralRuleActivity page = open(IntegralRuleActivity.class, rules);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.rule_webview)).getLastLoadedUrl());
        assertTrue(texts(page).contains("积分规则"));
    }
}
