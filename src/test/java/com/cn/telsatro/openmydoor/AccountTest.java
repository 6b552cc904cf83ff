/*
 * Covers account flows against the test server: registration with an SMS code, verifying a phone
 * marked unchecked, resetting a forgotten password, changing the password, editing the nickname,
 * choosing a community as a visitor, and showing the review progress of a pending application. The
 * app never shows an SMS code, so tests read the code the server stored in its "sms" table and
 * type it in. Screens are chained by opening the Intent each one starts, and toasts and dialogs
 * that follow server replies are awaited with waitUntil. The static helpers here, code, codeSent,
 * waitToast, click and lastDialog, serve the tests below.
 */
package com.cn.telsatro.openmydoor;

import static com.cn.telsatro.openmydoor.StartTest.dialogTexts;
import static com.cn.telsatro.openmydoor.StartTest.next;
import static com.cn.telsatro.openmydoor.StartTest.signIn;
import static com.cn.telsatro.openmydoor.StartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.AgreeActivity;
import com.cn.telsatro.openmydoor.Activity.EditpwdActivity;
import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.Activity.NameActivity;
import com.cn.telsatro.openmydoor.Activity.UserInfoActivity;
import com.cn.telsatro.openmydoor.Login.ForgetPwdActivity;
import com.cn.telsatro.openmydoor.Login.LoginActivity;
import com.cn.telsatro.openmydoor.Login.RegActivity;
import com.cn.telsatro.openmydoor.Login.ReviewProgressActivity;
import com.cn.telsatro.openmydoor.Login.SmsActivity;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.visitors.SelectCityActivity;
import com.cn.telsatro.openmydoor.visitors.VisitorH5Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, phone check, forgot and change password, nickname, visitor mode, review progress. */
public class AccountTest extends AppTestBase {
    /**
     * The number the registration test signs up with and then signs in with.
     */
    static final String NEW_PHONE = "13900000009";

    /**
     * Reads the code the server stored for a phone, or returns null while the server holds no code
     * for it.
     */
    static String code(String phone) {
        JsonObject row = server.find("sms", "phoneno", phone);
        return row == null ? null : row.get("yzm").getAsString();
    }

    /** Waits until the server has sent a code to the phone and the reply has reached the screen. */
    static String codeSent(String phone) throws Exception {
        // The code is stored before the reply reaches the app, so after it appears the test sleeps
        // 300 ms for the reply to be queued, then one waitUntil pass runs the main looper to
        // deliver it.
        waitUntil(() -> code(phone) != null);
        Thread.sleep(300);
        waitUntil(() -> true);
        return code(phone);
    }

    static void waitToast(String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with the same text that is still
        // the latest satisfies the wait at once.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerSignsInAndLaterSignInsWork() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping register starts RegActivity, which open checks against the Intent's component
        // before building it.
        tap(login, R.id.btn_reg);
        RegActivity reg = open(RegActivity.class, next(login));

        tap(reg, R.id.tv_userxml);
        AgreeActivity agree = open(AgreeActivity.class, next(reg));
        // The agreement screen opens from the link on the form and shows the agreement text.
        assertTrue(((TextView) agree.findViewById(R.id.text)).getText().toString().startsWith("本协议"));

        type(reg, R.id.et_phone, NEW_PHONE);
        // Requesting a code shows a toast, then the button turns into a countdown whose text ends
        // with the seconds unit.
        tap(reg, R.id.btn_getYzm);
        waitToast("验证码已发送");
        waitUntil(() -> ((Button) reg.findViewById(R.id.btn_getYzm)).getText().toString().endsWith("秒"));
        type(reg, R.id.et_yzm, codeSent(NEW_PHONE));
        type(reg, R.id.et_pwd, "abcdef");
        type(reg, R.id.et_repwd, "abcdeg");
        // The mismatch is asserted right after the tap, with no waiting, so it is refused before
        // any request is sent.
        tap(reg, R.id.btn_do);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_repwd, "abcdef");
        tap(reg, R.id.btn_do);
        assertEquals(MainActivity.class.getName(), next(reg).getComponent().getClassName());

        // A later sign-in with the new password reaches the main screen, so the account was
        // created on the server.
        assertEquals(MainActivity.class.getName(), next(signIn(NEW_PHONE, "abcdef")).getComponent().getClassName());
    }

    @Test
    public void uncheckedPhoneIsCheckedBySmsCode() throws Exception {
        // Marking the resident's phone unchecked makes sign-in ask for verification in a dialog.
        server.find("users", "phoneno", PHONE).addProperty("checked", false);
        LoginActivity login = signIn(PHONE, PWD);
        waitUntil(() -> dialogTexts().contains("立即验证"));
        // lastDialog skips progress dialogs, so the verification dialog's agree button is the one
        // pressed.
        lastDialog().findViewById(R.id.btn_agree).performClick();
        SmsActivity sms = open(SmsActivity.class, next(login));
        waitToast("验证码已发送");
        String code = codeSent(PHONE);

        // A wrong code is refused with a toast right after the tap, before any request.
        type(sms, R.id.et_sms_yzm, "000000");
        tap(sms, R.id.btn_sms_do);
        assertEquals("验证码输入有误！", ShadowToast.getTextOfLatestToast());

        // The accounts are set aside and account reads made to fail, so the correct code now meets
        // a server error and shows the network-error toast.
        com.google.gson.JsonElement users = server.db.remove("users");
        serverFails(); // the server answers with an error
        type(sms, R.id.et_sms_yzm, code);
        tap(sms, R.id.btn_sms_do);
        waitToast(sms.getString(R.string.net_error));
        server.db.add("users", users);

        // With the accounts back, the same code succeeds and opens the main screen.
        type(sms, R.id.et_sms_yzm, code);
        tap(sms, R.id.btn_sms_do);
        assertEquals(MainActivity.class.getName(), next(sms).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, PHONE);
        // The phone typed on the sign-in screen goes along to the forgot-password screen, which
        // requests the code for it.
        tap(login, R.id.btn_ForgetPwd);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, next(login));
        tap(forget, R.id.btn_reYzm);
        String code = codeSent(PHONE);

        type(forget, R.id.et_re_yzm, "000000");
        type(forget, R.id.et_re_pwd, "888888");
        type(forget, R.id.et_re_repwd, "888888");
        tap(forget, R.id.btn_redo);
        // A wrong code is refused before anything is changed.
        assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());

        // Clearing toasts makes the next assertion see a newly shown toast rather than the same
        // text left from the previous step.
        ShadowToast.reset();
        type(forget, R.id.et_edit_pwd, "13900000001"); // another number than the code went to
        type(forget, R.id.et_re_yzm, code);
        tap(forget, R.id.btn_redo);
        assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());

        // With the phone the code was sent to, the reset succeeds and returns to sign-in with that
        // phone filled in.
        type(forget, R.id.et_edit_pwd, PHONE);
        tap(forget, R.id.btn_redo);
        LoginActivity again = open(LoginActivity.class, next(forget));
        assertEquals(PHONE, ((EditText) again.findViewById(R.id.et_login_phone)).getText().toString());

        // The new password signs in and the old one is then refused, so the server replaced it.
        assertEquals(MainActivity.class.getName(), next(signIn(PHONE, "888888")).getComponent().getClassName());
        signIn(PHONE, PWD);
        waitUntil(() -> dialogTexts().contains("用户名或密码错误"));
    }

    @Test
    public void changePasswordFromUserInfo() throws Exception {
        signedIn();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        tap(info, R.id.layout_pwd);
        EditpwdActivity edit = open(EditpwdActivity.class, next(info));
        // The edit screen names the signed-in phone it will change.
        assertEquals("您正在为" + PHONE + "修改密码", ((TextView) edit.findViewById(R.id.tv_phoneno)).getText().toString());

        type(edit, R.id.et_pwd, "000000");
        type(edit, R.id.et_edit_pwd, "777777");
        type(edit, R.id.et_edit_repwd, "777777");
        tap(edit, R.id.btn_edit_do);
        // A wrong current password is refused with a toast right after the tap.
        assertEquals("请输入正确密码！", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.et_pwd, PWD);
        tap(edit, R.id.btn_edit_do);
        // A successful change returns to the sign-in screen, and the new password then signs in.
        assertEquals(LoginActivity.class.getName(), next(edit).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next(signIn(PHONE, "777777")).getComponent().getClassName());
    }

    @Test
    public void nicknameIsKeptAndShown() throws Exception {
        signedIn();
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
        // With no nickname stored, the field shows only its hint.
        assertEquals("昵称", ((TextView) info.get().findViewById(R.id.tv_name)).getHint().toString());
        tap(info.get(), R.id.layout_name);
        NameActivity name = open(NameActivity.class, next(info.get()));

        type(name, R.id.et_name, "");
        // An empty name is refused before saving.
        tap(name, R.id.btn_name_save);
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());

        type(name, R.id.et_name, "小明");
        tap(name, R.id.btn_name_save);
        waitToast("修改成功");
        // A saved name shows a toast and closes the name screen.
        assertTrue(name.isFinishing());

        // Pausing and resuming makes the info screen load again, and it then shows the saved name.
        info.pause().resume();
        waitUntil(() -> "小明".equals(((TextView) info.get().findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void visitorPicksCommunityAndIsRemembered() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(texts(login).contains("游客"));
        tap(login, R.id.btn_visitors);
        Intent select = next(login);
        assertEquals(SelectCityActivity.class.getName(), select.getComponent().getClassName());
        ActivityController<SelectCityActivity> city = Robolectric.buildActivity(SelectCityActivity.class, select).setup();
        ListView left = city.get().findViewById(R.id.left_lv);
        ListView right = city.get().findViewById(R.id.right_lv);
        // The lists load asynchronously; two entries on the right are the first city's
        // communities.
        waitUntil(() -> right.getAdapter() != null && right.getAdapter().getCount() == 2);

        click(left, 1); // 宁波: 江南小区, not yet open to visitors
        assertEquals(1, right.getAdapter().getCount());
        View row = right.getAdapter().getView(0, null, right);
        // The single community row shows its name and its not-yet-open label.
        assertEquals("[江南小区, 未开通]", texts(row).toString());

        city.pause().resume(); // back on the screen: the lists reload with the first city chosen
        waitUntil(() -> right.getAdapter().getCount() == 2);
        click(right, 0);
        VisitorH5Activity h5 = open(VisitorH5Activity.class, next(city.get()));
        assertEquals("阳光花园", ((TextView) h5.findViewById(R.id.title)).getText().toString());
        // The chosen community id is kept in the preferences under "communityId".
        assertEquals("1", SPUtil.get(h5, "communityId", ""));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Thread.sleep(1000); // the visitor button ignores a second tap within a second
        tap(again, R.id.btn_visitors);
        // On the next visit the visitor button passes the remembered id as an extra on the Intent
        // it starts.
        assertEquals("1", next(again).getStringExtra("communityId"));
    }

    @Test
    public void pendingApplicationShowsReviewProgress() throws Exception {
        // A pending type "0" application (applystatus "0") for the resident, so sign-in finds
        // something to review.
        JsonObject a = new JsonObject();
        a.addProperty("id", "500");
        a.addProperty("type", "0");
        a.addProperty("phoneno", PHONE);
        a.addProperty("xiaoquid", "3");
        a.addProperty("xiaoquname", "江南小区");
        a.addProperty("louhao", "3幢");
        a.addProperty("danyuan", "1单元");
        a.addProperty("applystatus", "0");
        a.addProperty("applydesc", "正在处理");
        server.table("applications").add(a);
        signedIn();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View review = login.findViewById(R.id.btn_review);
        // The review button shows only after the screen has found the pending application.
        waitUntil(review::isShown);
        tap(login, R.id.btn_review);
        ReviewProgressActivity progress = open(ReviewProgressActivity.class, next(login));
        ListView list = progress.findViewById(R.id.status_listview);
        waitUntil(() -> list.getAdapter() != null);
        // The first five texts of row 0 are the community name, building and unit with the type
        // "0" label, the status and the description.
        assertEquals("[江南小区, (3幢1单元, 业主申请), 处理, 正在处理]", texts(list.getAdapter().getView(0, null, list)).subList(0, 5).toString());
    }

    /**
     * Builds the row view from the adapter instead of taking an on-screen child, so a position
     * that has not been laid out still works; the position also serves as the item id.
     */
    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Returns the last dialog still showing that is not a ProgressDialog, so a loading spinner
     * never hides the app's own dialog; returns null when none is showing.
     */
    static Dialog lastDialog() {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !(d instanceof android.app.ProgressDialog)) {
                last = d;
            }
        }
        return last;
    }
}
