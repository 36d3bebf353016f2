/*
 * Drives the login, captcha, personal centre, phone change, password change, personal info and
 * family-number screens under Robolectric. A StubServer is started before each test on the port of
 * AppConfig.SERVER and stopped after it. Tests either log in through the UI or preset the session
 * with logIn, then open MainActivity's personal tab through personalCentre and pick up started
 * intents with Ui.started. Asynchronous replies are awaited with Ui.waitFor, and click clears the
 * toast record and idles the main looper, so each assertion sees only the effects of the latest
 * tap. Server state (data, smsCodes) is read back to check what the app sent.
 */
package com.weltevex.ncsi.account;

import static com.weltevex.ncsi.home.Ui.started;
import static com.weltevex.ncsi.home.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.EditPersenolInfoActivity;
import com.weltevex.ncsi.activity.LoginActivity;
import com.weltevex.ncsi.activity.MainActivity;
import com.weltevex.ncsi.activity.PhoneChangeActitvity;
import com.weltevex.ncsi.activity.PwdChangeActivty;
import com.weltevex.ncsi.activity.QqhActivity;
import com.weltevex.ncsi.activity.kt.AboutUsActivity;
import com.weltevex.ncsi.view.captcha.SwipeCaptchaView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.captcha.CaptchaDialog;
import app.config.AppConfig;
import app.config.AppUtils;
import app.event.EventBus;
import app.fragment.PersonalCenterFragment;
import app.net.handler.ApiEndpoint;
import app.ui.dialog.LetterKeyboardHelper;
import app.ui.dialog.PasswordDialog;
import app.ui.dialog.SmsCodeDialog;
import server.StubServer;

/**
 * Login, the personal centre and the account screens against the stand-in server, whose user
 * u1001 is 李明 with the card id, phone and password below.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The 18-character card id of the server's first user; logIn and the password logins use it.
     */
    static final String CARD = "511302198506122133";
    static final String NAME = "李明";
    static final String PHONE = "13800138000";
    static final String PASSWORD = "test1234";
    /**
     * Used both for a first SMS login with a phone unknown to the server and as the target number
     * of the phone change.
     */
    static final String NEW_PHONE = "13900139000";

    /**
     * A fresh server for each test, so users, codes and family lists start from the same data
     * every time.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(java.net.URI.create(AppConfig.SERVER).getPort());
        // Clears the static EventBus instance, so a test does not start with the instance an
        // earlier test left behind.
        EventBus.instance = null;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void loginWithCardIdAndPasswordAfterTheCaptcha() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the submit is refused locally with a toast and no captcha is
        // shown.
        click(login.findViewById(R.id.btn_submit));
        assertEquals("请输入身份证号和密码", ShadowToast.getTextOfLatestToast());

        login.cardIdInput.setText(CARD);
        login.passwordInput.setText("wrong123");
        // With both fields filled, the submit opens the captcha first; only after passCaptcha does
        // the password reach the server, which rejects it.
        click(login.findViewById(R.id.btn_submit));
        passCaptcha();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AppUtils.isLoggedIn(login));

        login.passwordInput.setText(PASSWORD);
        click(login.findViewById(R.id.btn_submit));
        passCaptcha();
        // Finishing the activity marks a successful login; the session fields are then read back
        // from AppUtils storage.
        waitFor(login::isFinishing);
        assertEquals("u1001", AppUtils.getUserId(login));
        assertEquals(CARD, AppUtils.getCardId(login));
        assertEquals(NAME, AppUtils.getRealName(login));
        assertEquals(PHONE, AppUtils.getPhone(login));
        // The tip is empty because this user already has a card id and a name, unlike the new
        // phone user further down.
        assertEquals("", AppUtils.getTip(login));
    }

    @Test
    public void captchaLocksAfterFiveFailuresForFiveMinutes() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.cardIdInput.setText(CARD);
        login.passwordInput.setText(PASSWORD);
        click(login.findViewById(R.id.btn_submit));
        // The submit opens a CaptchaDialog, which every slide below misses on purpose.
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha instanceof CaptchaDialog);
        slide(captcha, false);
        slide(captcha, false);
        assertEquals(2, AppUtils.getFailedCount(login));
        // After two misses, the tip counts the chances left as 5 - 2 = 3.
        assertEquals("拖动滑块完成拼图，还剩3次机会", text(captcha, R.id.tipText));
        slide(captcha, false);
        slide(captcha, false);
        slide(captcha, false);
        assertEquals(5, AppUtils.getFailedCount(login));
        // At the fifth miss the seek bar is disabled, the loading overlay shows with the lock
        // text, and the captcha time records when the lock began, within a minute of now.
        assertFalse(captcha.findViewById(R.id.seekbar).isEnabled());
        assertEquals(View.VISIBLE, captcha.findViewById(R.id.layout_loading).getVisibility());
        assertEquals("失败次数过多，请5分钟后再试", text(captcha, R.id.finish_text));
        assertTrue(System.currentTimeMillis() - AppUtils.getCaptchaTime(login) < 60000);

        // Closed and opened again within the five minutes: refused.
        captcha.dismiss();
        // Submitting again within the lock only shows the toast: the latest dialog is still the
        // old one, so no new captcha was created.
        click(login.findViewById(R.id.btn_submit));
        assertEquals("失败次数过多，请5分钟后再试", ShadowToast.getTextOfLatestToast());
        assertSame(captcha, ShadowDialog.getLatestDialog());

        // Five minutes later the count starts again.
        AppUtils.setCaptchaTime(login, System.currentTimeMillis() - 5 * 60 * 1000 - 1000);
        // The lock time was moved back 5 min plus 1 s, i.e. 301,000 ms, one second past the
        // window. The next submit therefore opens a new dialog with the count reset to 0.
        click(login.findViewById(R.id.btn_submit));
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(captcha, again);
        assertEquals(0, AppUtils.getFailedCount(login));
        assertTrue(again.findViewById(R.id.seekbar).isEnabled());
        passCaptcha();
        waitFor(login::isFinishing);
        assertEquals("u1001", AppUtils.getUserId(login));
    }

    @Test
    public void captchaOpenedAtTheLimitLocksOnTheNextFailure() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The count is preset to the limit of 5 before the dialog opens. A single miss then locks
        // it at once, and the count stays at 5.
        AppUtils.setFailedCount(login, 5);
        CaptchaDialog captcha = new CaptchaDialog(login, false);
        captcha.show();
        slide(captcha, false);
        assertEquals(5, AppUtils.getFailedCount(login));
        assertFalse(captcha.findViewById(R.id.seekbar).isEnabled());
        assertEquals("失败次数过多，请5分钟后再试", text(captcha, R.id.finish_text));
    }

    @Test
    public void eachLetterKeyboardKeepsTheSoftKeyboardOutOfItsOwnWindow() {
        Activity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each activity gets its own LetterKeyboardHelper. Both windows are reset to UNSPECIFIED
        // after the helpers are built, so only the change made by disableSoftInput is measured.
        LetterKeyboardHelper helper = new LetterKeyboardHelper(first, new KeyboardView(first, null));
        Activity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new LetterKeyboardHelper(second, new KeyboardView(second, null));
        second.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        first.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        helper.disableSoftInput(new android.widget.EditText(first));
        // disableSoftInput must hide the soft keyboard only in the first helper's window and leave
        // the second window's mode untouched.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN, first.getWindow().getAttributes().softInputMode);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED, second.getWindow().getAttributes().softInputMode);
    }

    @Test
    public void loginWithPhoneAndSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switching to the SMS tab shows the SMS layout and hides the password layout.
        click(login.findViewById(R.id.tv_login_sms_tab));
        assertEquals(View.VISIBLE, login.smsLayout.getVisibility());
        assertEquals(View.GONE, login.passwordLayout.getVisibility());
        login.phoneInput.setText(PHONE);
        click(login.findViewById(R.id.tv_get_code));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server issued for this phone is read from smsCodes, keyed by phone number.
        String code = server.smsCodes.get(PHONE);

        // wrong(code) changes only the last digit, so the server sees a code of the right length
        // that does not match.
        login.codeInput.setText(wrong(code));
        click(login.findViewById(R.id.btn_submit));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUtils.isLoggedIn(login));

        login.codeInput.setText(code);
        click(login.findViewById(R.id.btn_submit));
        waitFor(login::isFinishing);
        assertEquals("u1001", AppUtils.getUserId(login));
        assertEquals(CARD, AppUtils.getCardId(login));
        assertEquals("", AppUtils.getTip(login));

        // A phone the server does not know yet gets a user without card id and name: the tip is
        // left for 完善个人信息.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_login_sms_tab));
        login.phoneInput.setText(NEW_PHONE);
        click(login.findViewById(R.id.tv_get_code));
        // Waiting on the server's code map rather than on a toast confirms that the request for
        // the new phone was received.
        waitFor(() -> server.smsCodes.containsKey(NEW_PHONE));
        login.codeInput.setText(server.smsCodes.get(NEW_PHONE));
        click(login.findViewById(R.id.btn_submit));
        waitFor(login::isFinishing);
        assertEquals(NEW_PHONE, AppUtils.getPhone(login));
        assertEquals("", AppUtils.getCardId(login));
        // The new user has no card id, so after login the card id is empty and the tip is not.
        assertFalse(AppUtils.getTip(login).isEmpty());
    }

    @Test
    public void personalCentreShowsNameAboutAndLogsOutAfterConfirming() throws Exception {
        PersonalCenterFragment centre = personalCentre();
        // Logged out, the name row shows the login text and the logout row is hidden; tapping the
        // name must start LoginActivity.
        assertEquals("登录", centre.userNameView.getText().toString());
        assertEquals(View.GONE, centre.logoutView.getVisibility());
        click(centre.userNameView);
        started(LoginActivity.class);

        // The session is preset before MainActivity is built, so the centre reads the logged-in
        // state. The name is shown as its first character followed by "*".
        logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        centre = personalCentre(main);
        assertEquals("李*", centre.userNameView.getText().toString());
        assertEquals(View.VISIBLE, centre.logoutView.getVisibility());

        TextView about = (TextView) centre.findView(R.id.tv_about);
        assertEquals("版本号1.5.5", about.getText().toString());
        click(about);
        // The about row shows the version text; AboutUsActivity is built from the intent the tap
        // started.
        Activity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, started(AboutUsActivity.class)).setup().get();
        assertEquals("关于我们", ((TextView) aboutUs.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("版本号1.5.5", text(aboutUs.getWindow().getDecorView(), R.id.tv_about_version));

        // 取消 keeps the user, 确定 logs out.
        click(centre.logoutView);
        // dialogWith finds the newest showing dialog whose tv_content matches, so the button
        // lookup runs on that dialog only.
        click(dialogWith("是否确定退出登录?").findViewById(R.id.btn_confirm));
        assertTrue(AppUtils.isLoggedIn(centre.getContext()));
        click(centre.logoutView);
        click(dialogWith("是否确定退出登录?").findViewById(R.id.btn_cancel));
        assertFalse(AppUtils.isLoggedIn(centre.getContext()));
        // After logout the card id is cleared, the guide mark is set to "GuidePageActivity", and
        // the centre falls back to its logged-out look with the sign and logout rows hidden.
        assertEquals("", AppUtils.getCardId(centre.getContext()));
        assertEquals("GuidePageActivity", AppUtils.getGuideMark(centre.getContext()));
        assertEquals("登录", centre.userNameView.getText().toString());
        assertEquals(View.GONE, centre.logoutView.getVisibility());
        assertEquals(View.GONE, centre.signView.getVisibility());

        // A new login brings 电子签章 back when the screen resumes.
        logIn();
        // logIn alone only writes storage; the pause and resume make the centre read it again and
        // show the rows.
        main.pause().resume();
        assertEquals(View.VISIBLE, centre.signView.getVisibility());
        assertEquals(View.VISIBLE, centre.logoutView.getVisibility());
    }

    @Test
    public void changePhoneAfterThePasswordCheck() throws Exception {
        logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PersonalCenterFragment centre = personalCentre(main);
        // The info row first asks for the password. FLAG_SECURE is set on the activity window
        // while that dialog shows, and the lifecycle round trip checks the flag survives leaving
        // and coming back.
        click(centre.findView(R.id.line_trans_person_info));
        PasswordDialog passwordDialog = centre.passwordDialog;
        assertTrue(passwordDialog.dialog.isShowing());
        assertTrue((centre.getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // Away from the app and back while the dialog still shows: the window stays secure.
        main.pause().stop().restart().start().resume();
        assertTrue((centre.getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // The input takes focus after 200 ms and brings up the letter keyboard; the password is
        // typed on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // 250 ms of looper time passes the 200 ms focus delay, so the letter keyboard is up. Each
        // character is then fed to onKey as its char code.
        assertTrue(passwordDialog.keyboardHelper.isKeyboardShowing());
        for (char c : "wrong123".toCharArray()) {
            passwordDialog.keyboardHelper.keyActionListener.onKey(c, null);
        }
        assertEquals("wrong123", passwordDialog.getPasswordInput().getText().toString());
        // A wrong password only shows a toast and keeps the dialog open.
        click(passwordDialog.confirmButton);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(passwordDialog.dialog.isShowing());

        passwordDialog.getPasswordInput().setText(PASSWORD);
        click(passwordDialog.confirmButton);
        Intent change = started(PhoneChangeActitvity.class);
        assertFalse(passwordDialog.dialog.isShowing());
        // The right password closes the dialog, starts PhoneChangeActitvity and removes
        // FLAG_SECURE, so the masked flag reads 0.
        assertEquals(0, centre.getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        PhoneChangeActitvity phone = Robolectric.buildActivity(PhoneChangeActitvity.class, change).setup().get();
        // A 10-digit number is refused locally before any code is requested.
        phone.phoneInput.setText("1390013900");
        click(phone.findViewById(R.id.tv_get_code));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.phoneInput.setText(NEW_PHONE);
        click(phone.findViewById(R.id.tv_get_code));
        waitFor(() -> server.smsCodes.containsKey(NEW_PHONE));
        phone.codeInput.setText(wrong(server.smsCodes.get(NEW_PHONE)));
        click(phone.findViewById(R.id.btn_submit));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the stored phone unchanged. The right one finishes the screen and
        // updates both local storage and the server's user.
        assertEquals(PHONE, AppUtils.getPhone(phone));

        phone.codeInput.setText(server.smsCodes.get(NEW_PHONE));
        click(phone.findViewById(R.id.btn_submit));
        waitFor(phone::isFinishing);
        assertEquals(NEW_PHONE, AppUtils.getPhone(phone));
        assertEquals(NEW_PHONE, user().getString("phone"));
    }

    @Test
    public void changePasswordAfterTheSmsCodeThenLogInWithIt() throws Exception {
        logIn();
        PersonalCenterFragment centre = personalCentre();
        // The repay row opens SmsCodeDialog, which shows PHONE with only its first 3 and last 4
        // digits kept.
        click(centre.findView(R.id.line_repay));
        SmsCodeDialog sms = centre.smsDialog;
        assertTrue(sms.isShowing());
        assertEquals("发送到手机号：138****8000", sms.contentView.getText().toString());
        click(sms.resendView);
        // The countdown may read 90 or 89 s depending on whether a tick has already run. 91 s of
        // looper time then passes the whole 90 s, so resend becomes clickable again.
        waitFor(() -> sms.resendView.getText().toString().matches("(90|89)s后重发"));
        assertFalse(sms.resendView.isClickable());
        String code = server.smsCodes.get(PHONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals("重新获取", sms.resendView.getText().toString());
        assertTrue(sms.resendView.isClickable());

        sms.codeInput.setText(wrong(code));
        click(sms.confirmButton);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sms.isShowing());
        sms.codeInput.setText(code);
        click(sms.confirmButton);
        // The right code closes the dialog and starts PwdChangeActivty.
        Intent change = started(PwdChangeActivty.class);
        assertFalse(sms.isShowing());

        PwdChangeActivty pwd = Robolectric.buildActivity(PwdChangeActivty.class, change).setup().get();
        pwd.passwordInput.setText("abc123");
        pwd.confirmInput.setText("abc124");
        click(pwd.findViewById(R.id.btn_submit));
        // Mismatched entries are refused locally with a toast.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        pwd.confirmInput.setText("abc123");
        click(pwd.findViewById(R.id.btn_submit));
        waitFor(pwd::isFinishing);
        // A successful change finishes the screen and stores the new password on the server.
        assertEquals("abc123", user().getString("password"));

        // The new password logs in.
        AppUtils.clearUserDataAndGoGuide(pwd);
        // The session was cleared first, so this login starts logged out and must pass the captcha
        // and then the server check with the new password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.cardIdInput.setText(CARD);
        login.passwordInput.setText("abc123");
        click(login.findViewById(R.id.btn_submit));
        passCaptcha();
        waitFor(login::isFinishing);
        assertEquals("u1001", AppUtils.getUserId(login));
    }

    @Test
    public void invalidNewPasswordIsRefusedBeforeAnyRequest() throws Exception {
        logIn();
        PwdChangeActivty pwd = Robolectric.buildActivity(PwdChangeActivty.class).setup().get();
        // The recorded payload of the change request is cleared, so the assertNull below shows
        // that none of the four submissions built a request.
        ApiEndpoint.API_CHANGE_PWD.payload = null;
        // The entries are letters only, digits only, 3 characters long, and one containing an
        // underscore; each must get the same format toast.
        for (String invalid : new String[]{"abcdef", "123456", "ab1", "abc_123"}) {
            pwd.passwordInput.setText(invalid);
            pwd.confirmInput.setText(invalid);
            click(pwd.findViewById(R.id.btn_submit));
            assertEquals("密码须为5-15位字母和数字组合", ShadowToast.getTextOfLatestToast());
        }
        assertNull(ApiEndpoint.API_CHANGE_PWD.payload);
        assertFalse(pwd.isFinishing());
        assertEquals(PASSWORD, user().getString("password"));
    }

    @Test
    public void personalInfoIsEditableOnlyWhileAllowedAndSaved() throws Exception {
        logIn();
        PersonalCenterFragment centre = personalCentre();
        // The e-card of u1001 is signed: the info is shown, not editable.
        click(centre.findView(R.id.line_dye_car));
        // For a signed e-card the intent carries name and idCard with isCanEdit false. The default
        // of true in getBooleanExtra means a missing extra would fail here.
        Intent shown = started(EditPersenolInfoActivity.class);
        assertEquals(NAME, shown.getStringExtra("name"));
        assertEquals(CARD, shown.getStringExtra("idCard"));
        assertFalse(shown.getBooleanExtra("isCanEdit", true));
        EditPersenolInfoActivity info = Robolectric.buildActivity(EditPersenolInfoActivity.class, shown).setup().get();
        assertEquals(NAME, info.nameInput.getText().toString());
        assertFalse(info.nameInput.isEnabled());
        assertFalse(info.idCardInput.isEnabled());
        assertEquals(View.GONE, info.findViewById(R.id.btn_submit).getVisibility());

        // Without a name the screen opens straight away, editable.
        AppUtils.setRealName(centre.getContext(), "");
        // With the stored name emptied, the same row opens the screen with isCanEdit true.
        click(centre.findView(R.id.line_dye_car));
        Intent edit = started(EditPersenolInfoActivity.class);
        assertTrue(edit.getBooleanExtra("isCanEdit", false));
        info = Robolectric.buildActivity(EditPersenolInfoActivity.class, edit).setup().get();
        assertTrue(info.nameInput.isEnabled());
        info.nameInput.setText("李明明");
        // A 17-character id is refused locally with a toast before any request.
        info.idCardInput.setText("51130219850612213");
        click(info.findViewById(R.id.btn_submit));
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        info.idCardInput.setText(CARD);
        click(info.findViewById(R.id.btn_submit));
        waitFor(info::isFinishing);
        // The saved name and card id are checked in local storage and on the server.
        assertEquals("李明明", AppUtils.getRealName(info));
        assertEquals(CARD, AppUtils.getCardId(info));
        assertEquals("李明明", user().getString("name"));
    }

    @Test
    public void familyNumbersAreListedAddedAndDeleted() throws Exception {
        logIn();
        PersonalCenterFragment centre = personalCentre();
        click(centre.findView(R.id.line_qqh));
        QqhActivity family = Robolectric.buildActivity(QqhActivity.class, started(QqhActivity.class)).setup().get();
        // The list loads from the server asynchronously; the wait ends when the one existing
        // member has arrived.
        waitFor(() -> family.rows.size() == 1);
        RecyclerView list = (RecyclerView) family.findViewById(R.id.rv_family);
        layout(list);
        // The name keeps its first character. The id keeps its first 3 and last 3 characters with
        // 12 stars between them, 18 in all.
        assertEquals("王*", text(list.getChildAt(0), R.id.name_list_name_view));
        assertEquals("511************620", text(list.getChildAt(0), R.id.name_list_id_card_view));

        // Delete with no checked row is refused with a toast.
        click(family.findViewById(R.id.btn_delete));
        assertEquals("请选择要删除的成员", ShadowToast.getTextOfLatestToast());

        family.nameInput.setText("李小明");
        family.idCardInput.setText("51130220100101123X");
        // After the server accepts the new member, the name input is cleared and the server's
        // family array holds 2 entries.
        click(family.findViewById(R.id.btn_add));
        waitFor(() -> family.rows.size() == 2);
        assertEquals("", family.nameInput.getText().toString());
        assertEquals(2, user().getJSONArray("family").size());

        // A tap checks the row, 删除 removes it.
        layout(list);
        // The list is laid out again so the new row exists. Tapping it checks that row only, and
        // the next layout rebinds it so the select icon gets a background.
        click(list.getChildAt(1));
        assertTrue(family.rows.get(1).checked);
        assertFalse(family.rows.get(0).checked);
        layout(list);
        assertNotNull(((android.widget.ImageView) list.getChildAt(1).findViewById(R.id.name_list_select_icon_view)).getBackground());
        click(family.findViewById(R.id.btn_delete));
        waitFor(() -> family.rows.size() == 1);
        // The row left after the delete is the original member, so the checked row was the one
        // removed.
        assertEquals("511302198803041620", family.rows.get(0).idCard);
        assertEquals(1, user().getJSONArray("family").size());
    }

    // ---- helpers

    JSONObject user() {
        // The first entry of the server's users array is the test user whose data the constants
        // hold.
        return server.data.getJSONArray("users").getJSONObject(0);
    }

    /**
     * Writes the four session fields straight into AppUtils storage, with no server call and no
     * UI. Screens built afterwards see a logged-in user.
     */
    static void logIn() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.setUserId(context, "u1001");
        AppUtils.setCardId(context, CARD);
        AppUtils.setRealName(context, NAME);
        AppUtils.setPhone(context, PHONE);
    }

    static PersonalCenterFragment personalCentre() throws Exception {
        // Builds a new MainActivity for callers that do not need its controller afterwards.
        return personalCentre(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /**
     * Taps the personal tab and idles so the fragment transaction commits, then finds the fragment
     * by the tag "tab2". Passing a controller lets the caller drive its lifecycle later.
     */
    static PersonalCenterFragment personalCentre(ActivityController<MainActivity> controller) throws Exception {
        MainActivity main = controller.get();
        click(main.findViewById(R.id.tv_tab_personal));
        idle();
        return (PersonalCenterFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
    }

    /** Slides the shown captcha onto its gap and waits out the dialog's half second. */
    static void passCaptcha() throws Exception {
        // The captcha must be the latest dialog and still showing, or the solve is aimed at the
        // wrong window.
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha instanceof CaptchaDialog);
        assertTrue(captcha.isShowing());
        slide(captcha, true);
        // 600 ms of looper time passes the dialog's 500 ms delay before it closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(captcha.isShowing());
    }

    /**
     * Replays a drag on the seek bar: start touch, set the progress, stop touch. The listener sees
     * the same sequence a real drag produces.
     */
    static void slide(Dialog captcha, boolean onTheGap) throws Exception {
        SwipeCaptchaView view = (SwipeCaptchaView) captcha.findViewById(R.id.captcha_view);
        SeekBar bar = (SeekBar) captcha.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // On the gap the progress is gapValue + 10. A miss lands 200 away on the side that stays
        // in range: gapValue 600 gives 400, and gapValue 300 gives 500.
        bar.setProgress(onTheGap ? view.gapValue + 10 : view.gapValue > 500 ? view.gapValue - 200 : view.gapValue + 200);
        listener.onStopTrackingTouch(bar);
        idle();
    }

    static Dialog dialogWith(String content) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs are searched from the last shown back to the first, so the newest match wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).findViewById(R.id.tv_content);
            if (dialogs.get(i).isShowing() && view instanceof TextView && content.equals(((TextView) view).getText().toString())) {
                return dialogs.get(i);
            }
        }
        // fail throws AssertionError, so the return below is never reached.
        fail("no dialog: " + content);
        return null;
    }

    static String text(Dialog dialog, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // not found in the dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the first 5 characters and replaces the last one: "123450" becomes "123451" and
     * "123456" becomes "123450". The code must have at least 5 characters; for a 6-character code
     * the result always differs in its last digit.
     */
    static String wrong(String code) {
        return code.endsWith("0") ? code.substring(0, 5) + "1" : code.substring(0, 5) + "0";
    }

    static void layout(View view) {
        idle();
        // An exact 1080x1500 measure and layout makes the RecyclerView create its visible rows, so
        // getChildAt works.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1500);
    }

    static void click(View view) {
        assertNotNull(view);
        // AppUtils.lastClickTime is zeroed before each tap, so back-to-back taps in a test each
        // start with no earlier click time recorded.
        AppUtils.lastClickTime = 0;
        // The toast record is cleared first, so getTextOfLatestToast afterwards reports only
        // toasts from this tap.
        ShadowToast.reset();
        view.performClick();
        idle();
    }

    static void idle() {
        // Runs the tasks due now on the main looper without moving its clock; delayed tasks need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
