/*
 * Drives the launch flow, sign-in and main screen through Robolectric-built activities. Most steps
 * are checked by the Intent the screen starts, read through next, rather than by running the
 * target screen. The static helpers dialogTexts, tap and signIn are package-visible so other test
 * classes can reuse them. Tests that need a stored account call signedIn first. Preference keys
 * such as "first" and "lastVersion" are written before the screen is built, so they are already in
 * place when setup runs its lifecycle.
 */
package com.cn.telsatro.openmydoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.Fragment.OpenFragment;
import com.cn.telsatro.openmydoor.Fragment.UserFragment;
import com.cn.telsatro.openmydoor.GuidePages.GuidePageActivity;
import com.cn.telsatro.openmydoor.Login.First;
import com.cn.telsatro.openmydoor.Login.LoginActivity;
import com.cn.telsatro.openmydoor.Widget.NoScrollViewPager;
import com.cn.telsatro.openmydoor.notification.MsgFragment;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.MyWorkFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, sign in, main screen. */
public class StartTest extends AppTestBase {

    /** The texts of the dialog on show last (progress dialogs aside). */
    static java.util.List<String> dialogTexts() {
        // Starts empty, so when no qualifying dialog is showing, callers' contains checks come out
        // false instead of failing on null.
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Every dialog ever shown is visited, and each one still showing overwrites texts, so the
        // last showing one in getShownDialogs order wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Progress dialogs are passed over so a spinner left on top does not hide the dialog
            // carrying the answer.
            if (d.isShowing() && !(d instanceof android.app.ProgressDialog)) {
                texts = texts(d.getWindow().getDecorView());
            }
        }
        return texts;
    }

    /** Taps a view of the screen and lets the screen handle it (ButterKnife re-enables clicks on the main looper). */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle runs only tasks already due on the main looper; posts delayed into the future stay
        // queued.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Always builds a fresh LoginActivity and returns it once the tap has been idled; a network
     * answer may still arrive later, so callers either wait or read next.
     */
    static LoginActivity signIn(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
        tap(login, R.id.btn_login);
        return login;
    }

    @Test
    public void firstRunShowsGuideAndSkipLeadsToSignIn() throws Exception {
        // With nothing stored, First is expected to start GuidePageActivity.
        First first = Robolectric.buildActivity(First.class).setup().get();
        Intent guide = next(first);
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());

        // The guide is built from the captured Intent so it receives whatever extras First put in
        // it.
        GuidePageActivity page = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
        tap(page, R.id.btn_skip);
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void startWithSavedAccountSignsInAndShowsMain() throws Exception {
        signedIn();
        // With an account saved and lastVersion set, the expected next screen is MainActivity
        // rather than the guide reached in the first test.
        SPUtil.put(RuntimeEnvironment.getApplication(), "lastVersion", "1.0");
        First first = Robolectric.buildActivity(First.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(first).getComponent().getClassName());
    }

    @Test
    public void returningUserSkipsTheGuideIntoMainOrToSignInOnAnError() throws Exception {
        signedIn();
        // "first" set to false marks the guide as already seen, so skipping should lead into the
        // main screen.
        SPUtil.put(RuntimeEnvironment.getApplication(), "first", false);
        GuidePageActivity page = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        tap(page, R.id.btn_skip);
        assertEquals(MainActivity.class.getName(), next(page).getComponent().getClassName());

        serverFails(); // the server answers with an error
        // A new guide screen repeats the same skip while the server is failing, and the expected
        // fallback is LoginActivity.
        GuidePageActivity again = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        tap(again, R.id.btn_skip);
        assertEquals(LoginActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void signInOpensMain() throws Exception {
        LoginActivity login = signIn(PHONE, PWD);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        // The stored userId is read with "" as the default, so a missing value fails the
        // comparison instead of throwing.
        assertEquals("1", SPUtil.get(login, "userId", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        signIn(PHONE, "654321");
        // The error text comes from the server's answer in a dialog after the request completes,
        // so the test polls rather than checking right after the tap.
        waitUntil(() -> dialogTexts().contains("用户名或密码错误"));
    }

    @Test
    public void emptyPhoneShowsToast() {
        signIn("", PWD);
        // The empty phone is rejected before any request, so the toast is already present once tap
        // has idled, and no wait is needed.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachBottomTabShowsItsPageAndBackAsksToExit() throws Exception {
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager pager = main.findViewById(R.id.viewPager);
        // The three arrays are parallel: index i holds the tab button, its label and the fragment
        // class at pager position i.
        int[] tabs = {R.id.bottom_open, R.id.bottom_msg, R.id.btn_luntan, R.id.bottom_user};
        int[] labels = {R.id.tv_open, R.id.tv_msg, R.id.tv_luntan, R.id.tv_user};
        Class<?>[] pages = {OpenFragment.class, MsgFragment.class, MyWorkFragment.class, UserFragment.class};
        // Walks from the last tab down, so the first tap moves away from position 0, where a
        // ViewPager starts unless it is set otherwise.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tap(main, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            android.support.v4.app.Fragment shown = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(pages[i], shown.getClass());
            // The fragment must be marked visible to the user and have a view that is actually on
            // screen, not merely created.
            assertTrue(shown.getUserVisibleHint() && shown.getView() != null && shown.getView().isShown());
            // The chosen tab's label is expected in the green colour resource.
            assertEquals(main.getResources().getColor(R.color.green), ((TextView) main.findViewById(labels[i])).getCurrentTextColor());
        }

        // The back key goes straight to onKeyDown, which is expected to ask for confirmation in a
        // dialog instead of closing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialogTexts().contains("您确定要退出小钥匙吗？"));
    }
}
