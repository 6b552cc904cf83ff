/*
 * Drives the community-card payment screens under Robolectric against the test server, whose
 * paycards and payorders tables the tests seed and then read back. card seeds a held card.
 * orderScreen walks from VipActivity to PayOrderActivity for the first community. pay presses a
 * pay button and opens the WXPayEntryActivity that the press started, so tests chain these three
 * in that order. The static WXAPIFactory.payResult is shared by every test in the JVM and decides
 * the WeChat answer. A test that sets it to ERR_OK therefore relies on the @After reset to put the
 * failing answer back.
 */
package com.cn.telsatro.openmydoor;

import static com.cn.telsatro.openmydoor.MeTest.click;
import static com.cn.telsatro.openmydoor.MeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.telsatro.openmydoor.Fragment.UserFragment;
import com.cn.telsatro.openmydoor.Pay.PayOptionActivity;
import com.cn.telsatro.openmydoor.Pay.PayOrderActivity;
import com.cn.telsatro.openmydoor.Pay.UsePayActivity;
import com.cn.telsatro.openmydoor.Pay.vip.VipActivity;
import com.cn.telsatro.openmydoor.Pay.vip.VipCardActivity;
import com.cn.telsatro.openmydoor.Pay.vip.VipNullActivity;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The community card (VIP), its order and payment through the WeChat stand-in, pay for a community, pay by others. */
public class PayTest extends AppTestBase {

    /**
     * Runs after each test and puts the static pay result back to ERR_COMM. Without it, a test
     * that left ERR_OK would make the next test's payment succeed, while
     * buyingACardStaysUnpaidWhenWeChatSaysSo expects the failing answer.
     */
    @After
    public void unpaid() {
        WXAPIFactory.payResult = BaseResp.ErrCode.ERR_COMM;
    }

    /**
     * Adds a card row for the signed-in PHONE to the paycards table, with a fixed community name
     * and start date. The tests pair an etime of 2020-12-31 with routing to VipActivity and
     * 2099-12-31 with routing to VipCardActivity or with an "already opened" refusal.
     */
    static void card(String xiaoquid, String etime) {
        JsonObject card = new JsonObject();
        card.addProperty("phoneno", PHONE);
        card.addProperty("xiaoquid", xiaoquid);
        card.addProperty("xiaoquname", "阳光花园");
        card.addProperty("stime", "2025-01-01");
        card.addProperty("etime", etime);
        server.table("paycards").add(card);
    }

    /** VipActivity: choose the first community, go on to its order screen. */
    static PayOrderActivity orderScreen() throws Exception {
        VipActivity vip = open(VipActivity.class, new Intent());
        ListView list = (ListView) vip.findViewById(R.id.vip_listView_xiaoqu);
        // Waits until the community list is filled with its two entries; the count of 2 matches
        // the two communities, 阳光花园 and 翠湖苑, that the option test also lists.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Pressing next with nothing chosen must only toast and start nothing, so the intent read
        // after the second press is the one for the chosen community.
        click(vip.findViewById(R.id.btn_next));
        assertEquals("请选择缴费小区", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 0, 0);
        click(vip.findViewById(R.id.btn_next));
        // The started intent is taken off the shadow and opened by hand, which lets the test check
        // its extras before the order screen exists.
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals("阳光花园", next.getStringExtra("xiaoquname"));
        PayOrderActivity order = open(PayOrderActivity.class, next);
        ListView options = (ListView) order.findViewById(R.id.pay_listView_info);
        // The pay options arrive asynchronously, so the test waits for the 月卡 row before checking
        // the prices.
        waitUntil(() -> rows(options).contains("月卡"));
        assertTrue(texts(order).contains("阳光花园"));
        // The row texts must include the 10.00 元 and 100.00 prices and the 年卡 option alongside 月卡.
        assertTrue(rows(options).containsAll(java.util.Arrays.asList("10.00", "元", "年卡", "100.00")));
        return order;
    }

    /** Pays the chosen option through the WeChat stand-in; returns its answer screen. */
    static WXPayEntryActivity pay(android.app.Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        // The button given must be one that starts WXPayEntryActivity, because next takes whatever
        // intent the screen started.
        return open(WXPayEntryActivity.class, next(screen));
    }

    /**
     * Each tap on the same tab reads the cards held at that moment. With none it routes to
     * VipNullActivity. With only the card ending 2020-12-31 it routes to VipActivity. After a card
     * ending 2099-12-31 is added, it routes to VipCardActivity.
     */
    @Test
    public void cardRowRoutesByTheCardHeld() throws Exception {
        signedIn();
        UserFragment tab = MeTest.meTab();
        assertEquals(VipNullActivity.class.getName(), MeTest.tapRow(tab, "小区会员卡").getComponent().getClassName());
        card("1", "2020-12-31");
        assertEquals(VipActivity.class.getName(), MeTest.tapRow(tab, "小区会员卡").getComponent().getClassName());
        card("2", "2099-12-31");
        assertEquals(VipCardActivity.class.getName(), MeTest.tapRow(tab, "小区会员卡").getComponent().getClassName());
    }

    /**
     * With payResult left at ERR_COMM, an order is created but stays unpaid. The answer screen has
     * stored PayType "0", the unpaid order's id and uid "1" through SPUtil. It then toasts the
     * failure and finishes, and the paycards table stays empty.
     */
    @Test
    public void buyingACardStaysUnpaidWhenWeChatSaysSo() throws Exception {
        signedIn();
        VipNullActivity none = open(VipNullActivity.class, new Intent());
        // The open button of the no-card screen must lead to VipActivity; orderScreen then opens
        // its own VipActivity rather than following this intent.
        none.findViewById(R.id.btn_open).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());

        WXPayEntryActivity answer = pay(orderScreen(), R.id.btn_pay);
        assertEquals("0", SPUtil.get(answer, "PayType", ""));
        // The order id kept for the answer screen must equal the id of the order the server holds
        // with paid "false".
        assertEquals(server.find("payorders", "paid", "false").get("orderid").getAsString(), SPUtil.get(answer, "orderid", ""));
        assertEquals("1", SPUtil.get(answer, "uid", ""));
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
        assertEquals(0, server.table("paycards").size());
    }

    /**
     * With ERR_OK the payment succeeds and the answer screen starts VipCardActivity with a points
     * toast. The card screen loads from the server, so the test waits for the opened-community
     * line before reading the greeting and the link for other communities.
     */
    @Test
    public void aPaidCardShowsOnTheCardScreen() throws Exception {
        signedIn();
        WXAPIFactory.payResult = BaseResp.ErrCode.ERR_OK;
        WXPayEntryActivity answer = pay(orderScreen(), R.id.btn_pay);
        VipCardActivity card = open(VipCardActivity.class, next(answer));
        assertEquals("积分+10", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> texts(card).contains("你已经开通阳光花园会员"));
        assertTrue(texts(card).contains("您好，张三!"));
        assertTrue(texts(card).contains("开通其他小区会员卡")); // 翠湖苑 has no card yet
        ((ListView) card.findViewById(R.id.listview_vipcard)).performItemClick(null, 0, 0);
        assertEquals("1", shadowOf(card).getNextStartedActivity().getStringExtra("id")); // renew
    }

    @Test
    public void payForACommunityChecksItIsUnpaid() throws Exception {
        signedIn();
        PayOptionActivity option = open(PayOptionActivity.class, new Intent());
        ListView list = (ListView) option.findViewById(R.id.pay_listView_xiaoqu);
        waitUntil(() -> list.getAdapter() != null);
        assertTrue(rows(list).containsAll(java.util.Arrays.asList("阳光花园", "翠湖苑")));
        click(option.findViewById(R.id.btn_next));
        assertEquals("请选择缴费小区", ShadowToast.getTextOfLatestToast());

        // Giving community 2 a card ending 2099-12-31 makes row 1 (翠湖苑) already paid, so next must
        // refuse it with a toast instead of moving on.
        card("2", "2099-12-31");
        list.performItemClick(null, 1, 0);
        click(option.findViewById(R.id.btn_next));
        // The paid check waits on a server reply, so the toast is waited for rather than read at
        // once.
        waitUntil(() -> "您已开通该小区会员卡".equals(ShadowToast.getTextOfLatestToast()));
        list.performItemClick(null, 0, 0);
        click(option.findViewById(R.id.btn_next));
        Intent order = next(option);
        assertEquals(PayOrderActivity.class.getName(), order.getComponent().getClassName());
        // Row 0 has no card, so next goes on to the order screen and passes community id "1".
        assertEquals("1", order.getStringExtra("id"));
    }

    /**
     * Reads the QR image back into text with ZXing. The bitmap's pixels are copied out as ARGB
     * ints, turned into luminance, binarised and decoded as a QR code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to read the code back
    public void payByOthersShowsTheQrCodeOfThePayLink() throws Exception {
        signedIn();
        PayOrderActivity order = orderScreen();
        order.findViewById(R.id.tv_otherpay).performClick();
        UsePayActivity others = open(UsePayActivity.class, next(order));
        ImageView qr = (ImageView) others.findViewById(R.id.img_QRCode);
        waitUntil(() -> qr.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The array holds one int per pixel, e.g. 300×300 gives 90000 entries. Passing the width
        // as stride lays the rows back to back.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The link must start with the test server's pay page with ispay=true; what follows
        // proname= is not checked.
        assertTrue(link, link.startsWith(server.url() + "/portalws/smallkey.jsp?ispay=true&proname="));
    }
}
