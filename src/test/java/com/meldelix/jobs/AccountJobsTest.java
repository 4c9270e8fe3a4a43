/*
 * Drives the account screens end to end under Robolectric against the stub server. Activities are
 * started, text is typed and buttons are clicked through AppTestBase helpers. Each step checks a
 * toast or dialog text, the next started activity, or the server's Store, which is only read
 * inside blocks synchronized on it. toPassword chains login, register and verification using the
 * SMS code the store issued, and setPassword fills both password fields. failLogin asserts that a
 * rejected login starts nothing. The tests cover the welcome tour, login, local and server
 * validation messages, registration, password reset and change, profile editing with avatar
 * cropping, and logout.
 */
package com.meldelix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.AppTestBase;
import com.meldelix.R;
import com.meldelix.activity.LaunchActivity;
import com.meldelix.activity.LoginActivity;
import com.meldelix.activity.RegisterActivity;
import com.meldelix.activity.RegisterNameActivity;
import com.meldelix.activity.ResetPwActivity;
import com.meldelix.activity.SettingPasswordActivity;
import com.meldelix.activity.SettingPersonActivity;
import com.meldelix.activity.VerificationActivity;
import com.meldelix.dao.ProjectDao;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.responsedata.User;
import com.meldelix.main.Main2Activity;
import com.meldelix.utils.SingleSessionId;
import com.meldelix.utilstv.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

/** Account jobs: welcome tour, log in, register, forgotten/changed password, profile, log out. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Clicks the bottom tab that opens the personal center and returns the same activity for
     * chaining.
     */
    private Main2Activity me(Main2Activity main) {
        click(main, R.id.tab5_btn);
        return main;
    }

    private JsonObject user(String mobile) {
        synchronized (server.store()) {
            return server.store().master(mobile);
        }
    }

    /**
     * Opens a fresh login screen each call and waits for the server's rejection toast; then no
     * next activity may have been started.
     */
    private void failLogin(String mobile, String password, String toast) {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.login_username, mobile);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn_login);
        waitForToast(toast);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** From login's register/forgot link to the password screen, with the SMS code the server issued. */
    private SettingPasswordActivity toPassword(int link, String mobile) {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login, link);
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.phone, mobile);
        click(reg, R.id.register_next);
        VerificationActivity ver = next(reg, VerificationActivity.class);
        assertEquals(mobile, text(ver, R.id.verification_phone));
        type(ver, R.id.input_verification, smsCode(mobile));
        return next(ver, SettingPasswordActivity.class);
    }

    /** The enter button of the page that shows it (the last page only), or null. */
    private static View visibleEnter(ViewPager pager) {
        View enter = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every page child must contain the button, otherwise getVisibility throws
            // NullPointerException.
            View b = pager.getChildAt(i).findViewById(R.id.immediately_enter);
            if (b.getVisibility() == View.VISIBLE) {
                // A second visible enter button fails the test, so at most one page may show it.
                assertNull(enter);
                enter = b;
            }
        }
        return enter;
    }

    /**
     * The code is read from the stub's store, the only place the test can learn it.
     */
    private String smsCode(String mobile) {
        synchronized (server.store()) {
            return server.store().lastSmsCode(mobile);
        }
    }

    private void setPassword(SettingPasswordActivity set, String password) {
        type(set, R.id.password, password);
        type(set, R.id.sure_password, password);
        click(set, R.id.setting_next);
    }

    @Test
    public void welcomeTour() {
        Main2Activity main = me(login());
        click(main, R.id.per_center_welcome);
        // The same enter button is expected to act differently on the two runs: the first starts
        // LoginActivity, the second starts nothing.
        for (int run = 0; run < 2; run++) {
            LaunchActivity tour = next(main, LaunchActivity.class);
            ViewPager pager = tour.findViewById(R.id.start_banner);
            // The tour has four pages; the enter button is hidden on page 0 and must appear once
            // paging reaches index 3.
            assertEquals(4, pager.getAdapter().getCount());
            assertNull(visibleEnter(pager));
            // Pages are stepped one at a time with the looper idled after each, so the page-change
            // handling runs for every page.
            for (int i = 1; i < 4; i++) {
                pager.setCurrentItem(i);
                shadowOf(Looper.getMainLooper()).idle();
            }
            visibleEnter(pager).performClick();
            assertTrue(tour.isFinishing());
            Intent opened = shadowOf(tour).getNextStartedActivity();
            if (run == 0) {
                assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
                // Reopens the tour for the second run; next at the top of the loop picks up this
                // launch.
                click(main, R.id.per_center_welcome);
            } else {
                assertNull(opened);
            }
        }
    }

    @Test
    public void logIn() {
        login();
        // One session id must agree everywhere: the local user row, the store's live sessions
        // mapped to user "1", the profile JSON in preferences, and the SingleSessionId singleton.
        User saved = new UserDao(app).getUser();
        assertEquals("1", saved.getUser_id());
        assertEquals("张建国", saved.getName());
        String session = saved.getSession_id();
        synchronized (server.store()) {
            assertEquals("1", server.store().sessions.get(session));
        }
        User profile = new Gson().fromJson(PreferenceUtils.getPrefString(app, "profile", ""), User.class);
        assertEquals(session, profile.getSession_id());
        assertEquals(session, SingleSessionId.getInstance().getSession_id());
        // A fresh login screen must be prefilled with the credentials just used.
        LoginActivity again = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        assertEquals(MOBILE, text(again, R.id.login_username));
        assertEquals(PASSWORD, text(again, R.id.login_password));
    }

    @Test
    public void loginMistakes() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.login_username, MOBILE);
        click(login, R.id.login_btn_login);
        // Missing fields are caught locally with an alert dialog before any request: the password
        // when a mobile is given, the mobile once it is cleared.
        assertEquals("请输入密码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(login, R.id.login_username, "");
        click(login, R.id.login_btn_login);
        assertEquals("请输入手机号码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Server-side rejections show as toasts: a wrong password, then an unknown number.
        failLogin(MOBILE, "654321", "密码错误");
        failLogin("13800000099", PASSWORD, "账号不存在");
    }

    @Test
    public void register() {
        String mobile = "13800000009";
        SettingPasswordActivity set = toPassword(R.id.register, mobile);
        setPassword(set, "abcd1234");
        RegisterNameActivity name = next(set, RegisterNameActivity.class);
        click(name, R.id.register_name_next);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(name, R.id.real_name, "钱新");
        click(name, R.id.register_name_next);
        waitForToast("注册成功");
        // Advancing the main looper 1500 ms lets delayed work after the success toast run before
        // next looks for LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        next(name, LoginActivity.class);
        // The name must reach the server and, after logging in with the new password, the local
        // user row.
        assertEquals("钱新", Store.s(user(mobile), "name"));
        login(mobile, "abcd1234");
        assertEquals("钱新", new UserDao(app).getUser().getName());
    }

    @Test
    public void smsFlowMistakes() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login, R.id.register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // Shows the order of checks: an empty phone, then a too-short number, both local, then the
        // server's already-registered rejection.
        click(reg, R.id.register_next);
        assertEquals("请输入手机号码（即为登录账号）", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.phone, "1380000");
        click(reg, R.id.register_next);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.phone, MOBILE);
        click(reg, R.id.register_next);
        waitForToast("手机号码已被注册");
        type(reg, R.id.phone, "13800000009");
        click(reg, R.id.register_next);
        VerificationActivity ver = next(reg, VerificationActivity.class);
        String code = smsCode("13800000009");
        // Picks a wrong code that surely differs from the issued one: "111111" when the issued
        // code is "000000", otherwise "000000".
        type(ver, R.id.input_verification, code.equals("000000") ? "111111" : "000000");
        waitForToast("短信验证码错误");
        assertNull(shadowOf(ver).getNextStartedActivity());
        type(ver, R.id.input_verification, code);
        SettingPasswordActivity set = next(ver, SettingPasswordActivity.class);
        // "abc" is rejected locally as too simple; a mismatched confirmation is rejected next, and
        // neither advances.
        setPassword(set, "abc");
        assertEquals("您设置的密码太简单了", ShadowToast.getTextOfLatestToast());
        type(set, R.id.password, "abcd1234");
        type(set, R.id.sure_password, "abcd1235");
        click(set, R.id.setting_next);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(set).getNextStartedActivity());
        // Reuses the login screen opened at the start of this test; the forgot-password path
        // rejects an unregistered number, the opposite of the register check.
        click(login, R.id.login_forget_password);
        RegisterActivity forgot = next(login, RegisterActivity.class);
        type(forgot, R.id.phone, "13800000008");
        click(forgot, R.id.register_next);
        waitForToast("手机号码未注册");
    }

    @Test
    public void forgottenPassword() {
        SettingPasswordActivity set = toPassword(R.id.login_forget_password, MOBILE);
        // The reset flow labels its button with the confirm text asserted here.
        assertEquals("确定", text(set, R.id.setting_next));
        setPassword(set, "newpass1");
        waitForToast("密码重置成功，请重新登录。");
        next(set, LoginActivity.class);
        // The store must now hold the new password, so the old one fails and the new one logs in.
        assertEquals("newpass1", Store.s(user(MOBILE), "password"));
        failLogin(MOBILE, PASSWORD, "密码错误");
        login(MOBILE, "newpass1");
    }

    @Test
    public void changePassword() {
        Main2Activity main = me(login());
        click(main, R.id.per_center_resetpw);
        ResetPwActivity reset = next(main, ResetPwActivity.class);
        assertEquals(MOBILE, text(reset, R.id.phone));
        // Order of checks: the confirmation mismatch is reported first, then a wrong old password
        // from the server, then success.
        type(reset, R.id.old_password, "000000");
        type(reset, R.id.password, "changed9");
        type(reset, R.id.sure_password, "changed8");
        click(reset, R.id.toolbar_title_right);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.sure_password, "changed9");
        click(reset, R.id.toolbar_title_right);
        waitForToast("旧密码错误");
        type(reset, R.id.old_password, PASSWORD);
        click(reset, R.id.toolbar_title_right);
        // Success is shown in a dialog rather than a toast; the wait covers the asynchronous
        // server reply.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("密码已修改成功，请重新登录", ((android.widget.TextView) done.findViewById(R.id.dialog_register_project_tv)).getText().toString());
        // Confirming the dialog clears the saved user, starts LoginActivity and finishes the main
        // screen.
        done.findViewById(R.id.dialog_tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new UserDao(app).checkUser());
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        failLogin(MOBILE, PASSWORD, "密码错误");
        login(MOBILE, "changed9");
    }

    @Test
    public void editProfile() {
        Main2Activity main = me(login());
        click(main, R.id.per_center_iv);
        // The avatar tap's intent is captured and started by hand, so the result can later be fed
        // back to main under that intent.
        Intent open = nextIntent(main);
        SettingPersonActivity set = start(SettingPersonActivity.class, open);
        assertEquals("张建国", text(set, R.id.setting_name));
        // A single space counts as an empty name.
        type(set, R.id.setting_name, " ");
        click(set, R.id.actionbar_right);
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(set, R.id.setting_name, "张国强");
        type(set, R.id.setting_signature, "安全生产");
        click(set, R.id.rl_sex);
        // The popup item picked here must set the sex field to the text asserted below, which the
        // server then stores as 0.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        assertEquals("女", text(set, R.id.setting_sex));
        click(set, R.id.setting_text);
        Intent pick = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries a media URI, which makes the activity start a crop request; the
        // crop result returns a 30×30 bitmap under "data".
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(set).getNextStartedActivity();
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        shadowOf(set).receiveResult(crop, Activity.RESULT_OK, cropped);
        click(set, R.id.actionbar_right);
        waitForToast("保存成功");
        assertTrue(set.isFinishing());
        String head;
        synchronized (server.store()) {
            JsonObject u = server.store().master(MOBILE);
            assertEquals("张国强", Store.s(u, "name"));
            assertEquals(0, Store.i(u, "sex"));
            assertEquals("安全生产", Store.s(u, "personal_signature"));
            // head is a file key in the store; url turns it into the address the app must save as
            // the user's image URL.
            head = server.store().url(Store.s(u, "head"));
            assertTrue(server.store().files.containsKey(Store.s(u, "head")));
        }
        // Returns set's result code to main under the original intent, so main refreshes the name
        // and signature it shows.
        shadowOf(main).receiveResult(open, shadowOf(set).getResultCode(), null);
        assertEquals("张国强", text(main, R.id.user_name));
        assertEquals("安全生产", text(main, R.id.per_center_tv_signature));
        assertEquals(head, new UserDao(app).getUser().getSns_head_img_url());
    }

    @Test
    public void logOut() {
        Main2Activity main = me(login());
        String session = new UserDao(app).getUser().getSession_id();
        // A cached project is stored first so the test can show that logout clears the project
        // table too.
        Project cached = new Project();
        cached.setProject_id(1);
        new ProjectDao(app).insert(cached);
        click(main, R.id.page_per_center_user_quit);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", ((android.widget.TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        ask.findViewById(R.id.yes).performClick();
        next(main, LoginActivity.class);
        assertFalse(new UserDao(app).checkUser());
        assertTrue(new ProjectDao(app).getProjects().isEmpty());
        // Removal of the session is polled, because the server call completes after the local data
        // is already cleared.
        waitUntil(() -> {
            synchronized (server.store()) {
                return !server.store().sessions.containsKey(session);
            }
        });
    }
}
