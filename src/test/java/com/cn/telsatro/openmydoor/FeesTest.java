/*
 * Exercises the fee screens against the local server: the bill list with its unpaid and paid
 * filters, a fee message that leads to its bill, paying a bill through the payment SDK, and an
 * appeal. The helpers bills and bill return only after a screen's server reply has filled it, so
 * callers can read rows at once. The pay result is a static field on WXAPIFactory. An after-hook
 * sets it back to a failing code, so one test's success cannot carry into the next.
 */
package com.cn.telsatro.openmydoor;

import static com.cn.telsatro.openmydoor.MeTest.click;
import static com.cn.telsatro.openmydoor.MeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.livingexpenses.AppealActivity;
import com.cn.telsatro.openmydoor.livingexpenses.NoticeActivity;
import com.cn.telsatro.openmydoor.livingexpenses.NoticeDetailsActivity;
import com.cn.telsatro.openmydoor.livingexpenses.NoticeMsgActivity;
import com.cn.telsatro.openmydoor.livingexpenses.PaySuccActivity;
import com.cn.telsatro.openmydoor.livingexpenses.PaymentCompletedActivity;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Property fee bills, a bill's notice and detail, paying it (unpaid / paid), the paid bill, an appeal. */
public class FeesTest extends AppTestBase {

    /**
     * payResult is static and lasts between tests. Setting it to ERR_COMM means a payment fails
     * unless a test sets ERR_OK itself.
     */
    @After
    public void unpaid() {
        WXAPIFactory.payResult = BaseResp.ErrCode.ERR_COMM;
    }

    static ListView bills(NoticeActivity notice) throws Exception {
        ListView list = (ListView) notice.findViewById(R.id.notice_listview);
        // The adapter is set only once the bills reply arrives.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    static NoticeDetailsActivity bill(String chargeid) throws Exception {
        NoticeDetailsActivity detail = open(NoticeDetailsActivity.class, new Intent().putExtra("chargeid", chargeid));
        // The amount shows only after the detail reply fills the screen. It is 360.00 for bill
        // 501, the only bill these tests open.
        waitUntil(() -> texts(detail).contains("¥360.00"));
        return detail;
    }

    @Test
    public void billsShowUnpaidAndPaid() throws Exception {
        signedIn();
        NoticeActivity notice = open(NoticeActivity.class, new Intent());
        ListView list = bills(notice);
        assertTrue(rows(list).containsAll(Arrays.asList("阳光花园", "物业管理费", "¥360.00", "2026-10-01至2026-12-31", "立即缴费")));
        // Clicks item 0 with a null view. The screen starts the detail screen with the clicked
        // bill's chargeid, which is 501 for the first unpaid bill.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(notice).getNextStartedActivity();
        assertEquals(NoticeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("chargeid"));

        // The paid filter reloads the list. Paid rows show a details label in place of the pay
        // button.
        notice.findViewById(R.id.tv_paid).performClick();
        waitUntil(() -> rows(list).contains("查看详情"));
        assertTrue(rows(list).containsAll(Arrays.asList("2026-07-01至2026-09-30", "按时缴费")));
        // Builds row 0's view directly to check that its paid stamp is visible.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.img_paid).getVisibility());
        list.performItemClick(null, 0, 0);
        assertEquals(PaymentCompletedActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feeMessageLeadsToTheBill() throws Exception {
        signedIn();
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.bottom_msg).performClick();
        ListView messages = main.findViewById(R.id.listview_msg);
        // The message tab holds three messages, and index 1 is the fee notice.
        waitUntil(() -> messages.getAdapter().getCount() == 3);
        messages.performItemClick(null, 1, 0); // the October 缴费通知
        NoticeMsgActivity msg = open(NoticeMsgActivity.class, next(main));
        ListView list = (ListView) msg.findViewById(R.id.notice_msg_listview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("2026-10-01 09:00:00", "尊敬的阳光花园用户，您的物业管理费账单出来啦！！", "360.00", "1幢1单元101",
                "2026-10-01至2026-12-31"), rows(list));
        list.performItemClick(null, 0, 0);
        NoticeDetailsActivity detail = open(NoticeDetailsActivity.class, shadowOf(msg).getNextStartedActivity());
        waitUntil(() -> texts(detail).contains("¥360.00"));
        assertTrue(texts(detail).containsAll(Arrays.asList("物业管理费", "1幢1单元101", "单价", "2.00元/㎡/月", "立即缴费")));

        // a pushed 缴费通知 names no message: its screen lists every bill notice
        PushReceiver.startDetailActivity(main, "4");
        // The pushed type 4 starts the notice screen with no message named, so it lists both bill
        // notices.
        NoticeMsgActivity pushed = open(NoticeMsgActivity.class, shadowOf(main).getNextStartedActivity());
        ListView all = (ListView) pushed.findViewById(R.id.notice_msg_listview);
        waitUntil(() -> all.getAdapter() != null);
        assertEquals(2, all.getAdapter().getCount());
    }

    @Test
    public void payingABillStaysUnpaidWhenWeChatSaysSo() throws Exception {
        signedIn();
        // Paying bill 501 stores in preferences the server's order id for that bill, pay type 1
        // and user 1. The result screen reads these back.
        WXPayEntryActivity answer = PayTest.pay(bill("501"), R.id.btn_pay);
        assertEquals("1", SPUtil.get(answer, "PayType", ""));
        assertEquals(server.find("payorders", "target", "501").get("orderid").getAsString(), SPUtil.get(answer, "notice_orderid", ""));
        assertEquals("1", SPUtil.get(answer, "notice_u_id", ""));
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        // Status 1 in the bills table still marks the bill unpaid after the failed payment.
        assertEquals("1", server.find("bills", "chargeid", "501").get("status").getAsString());
    }

    @Test
    public void aPaidBillShowsPaid() throws Exception {
        signedIn();
        // Makes the SDK report success for this test only. The after-hook resets it.
        WXAPIFactory.payResult = BaseResp.ErrCode.ERR_OK;
        WXPayEntryActivity answer = PayTest.pay(bill("501"), R.id.btn_pay);
        PaySuccActivity succ = open(PaySuccActivity.class, next(answer));
        String paytime = server.find("bills", "chargeid", "501").get("paytime").getAsString();
        assertTrue(texts(succ).containsAll(Arrays.asList("360.00", paytime)));
        // A paid bill earns five points.
        assertEquals("积分+5", ShadowToast.getTextOfLatestToast());

        click(succ.findViewById(R.id.tv_detail));
        PaymentCompletedActivity paid = open(PaymentCompletedActivity.class, shadowOf(succ).getNextStartedActivity());
        waitUntil(() -> texts(paid).contains("微信支付"));
        assertTrue(texts(paid).contains("2026-10-01 09:00:00")); // the send time, set after the pay time
        // The 125 shown on the me tab includes the five points earned by this payment.
        assertTrue(MeTest.menuRows(MeTest.meTab()).contains("当前积分: 125"));

        ListView list = bills(open(NoticeActivity.class, new Intent()));
        // The paid bill no longer shows a pay button in the unpaid list.
        assertFalse(rows(list).contains("立即缴费"));
    }

    @Test
    public void appealingABillShowsItsNewState() throws Exception {
        signedIn();
        NoticeDetailsActivity detail = bill("501");
        detail.findViewById(R.id.btn_appeal).performClick();
        AppealActivity appeal = open(AppealActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView reasons = (ListView) appeal.findViewById(R.id.appeal_listview);
        waitUntil(() -> rows(reasons).contains("金额有误"));
        // Submitting with no reason chosen is refused with a toast, and the screen stays open.
        appeal.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择申诉原因", ShadowToast.getTextOfLatestToast());
        reasons.performItemClick(null, 0, 0);
        appeal.findViewById(R.id.btn_submit).performClick();
        // A successful submit finishes the appeal screen.
        waitUntil(appeal::isFinishing);
        assertEquals("申诉已提交", ShadowToast.getTextOfLatestToast());
        NoticeDetailsActivity again = bill("501");
        // Opening the bill again shows its appeal state together with the chosen reason.
        assertTrue(texts(again).contains("申诉中：金额有误"));
    }
}
