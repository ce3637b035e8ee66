/*
 * Tests the account flows through their real screens: phone, WeChat and stored-token login,
 * registration, password reset and change, phone binding and logout. Helpers sit on a queue of
 * started activities: nextScreen pops the last requested intent without launching it, while
 * AppDriver.next and waitForNext also start it. Since each pop consumes an intent, tests read it
 * once and in order. Server results are checked through toasts and dialogs, and where it matters
 * by logging in again with Api.submitLogin or Api.startUserLogin and reading the result code.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.social.Api;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.R;
import com.pa.manager.social.SocialHomeActivity;
import com.pa.manager.social.UserSession;
import com.pa.manager.social.wxapi.WXEntryActivity;
import com.pa.manager.ui.nav.NavActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: log in (phone, WeChat, auto), register, reset password, bind phone, change password, log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    @Before
    public void setUp() {
        AppDriver.useStandIn();
    }

    /** Opens the program as on a later start (intro pages already seen): loading, advert, then the screen after. */
    private static Activity startProgram() {
        // The first NavActivity goes through enterSystem, and its only request is LoadingActivity;
        // the second start then goes to loading directly, with no intro in between.
        AppDriver.start(NavActivity.class).enterSystem(null);
        assertEquals(LoadingActivity.class, nextScreen());
        // Loading and the advert each open the next screen after a delay, so waitForNext is needed
        // for those steps while the first needs only next().
        AppDriver.start(NavActivity.class);
        assertTrue(AppDriver.next() instanceof LoadingActivity);
        assertTrue(AppDriver.waitForNext() instanceof AdvActivity);
        return AppDriver.waitForNext();
    }

    /** The class of the screen the app opened last, without starting it. */
    private static Class<?> nextScreen() {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // request or null; an intent with no component also yields null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name becomes an AssertionError, so it fails the test rather than
            // surfacing as a checked exception.
            throw new AssertionError(e);
        }
    }

    private static Class<?> waitForNextScreen() {
        // The lambda cannot assign a local variable, so a one-element array holds the class; this
        // keeps the intent that the wait has already consumed.
        final Class<?>[] found = new Class<?>[1];
        AppDriver.runUntil(() -> (found[0] = nextScreen()) != null);
        return found[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so a button with no handler
        // fails here.
        assertTrue(activity.findViewById(id).performClick());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitForToast(String text) {
        AppDriver.runUntil(() -> text.equals(toast()));
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static LoginActivity loginScreen() {
        return AppDriver.start(LoginActivity.class);
    }

    private static void login(LoginActivity login, String account, String password) {
        login.usernameInput.setText(account);
        login.passwordInput.setText(password);
        // This calls the handler directly with a null view, bypassing the button.
        login.onLoginClicked(null);
    }

    // ----------------------------------------------------------------- log in

    @Test
    public void loginFromTheStartGoesHome() {
        Activity first = startProgram();
        assertTrue(first instanceof LoginActivity);
        // Registering after the login screen is up, then logging out, leaves an existing account
        // with no stored token.
        String phone = AppDriver.register("小红");
        UserSession.getInstance().logout();

        login((LoginActivity) first, phone, AppDriver.PASSWORD);
        assertEquals(SocialHomeActivity.class, waitForNextScreen());
        assertTrue(first.isFinishing());
        assertTrue(UserSession.getInstance().hasToken());
        assertEquals("小红", UserSession.getInstance().getNickname());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersCause() {
        String phone = AppDriver.register("小刚");
        LoginActivity login = loginScreen();

        login(login, "abc", AppDriver.PASSWORD);
        // This toast and the next are asserted without advancing time, so these checks run
        // synchronously before any request is made.
        assertEquals(login.getString(R.string.input_phone_or_email), toast());
        // A password of spaces gets the empty-password message, so it is trimmed or checked for
        // blanks before use.
        login(login, phone, "   ");
        assertEquals(login.getString(R.string.err_passwd_empty), toast());

        login(login, phone, "wrong123");
        // The wrong password only fails at the server, so the test waits for its message and the
        // screen stays open.
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
    }

    @Test
    public void hiddenGuestEntryGoesHomeAsGuest() {
        LoginActivity login = loginScreen();
        View guest = login.findViewById(R.id.experience);
        // The entry is GONE, yet performClick still runs its listener, which is how the test
        // reaches it.
        assertEquals(View.GONE, guest.getVisibility());

        guest.performClick();
        assertEquals(SocialHomeActivity.class, nextScreen());
        assertTrue(login.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void storedTokenLogsInAtStart() {
        // The token from registration stays stored, and startProgram ends on home after the
        // login_success toast.
        AppDriver.register("小李");
        String loginSuccess = RuntimeEnvironment.getApplication().getString(R.string.login_success);
        assertTrue(startProgram() instanceof SocialHomeActivity);
        assertTrue(ShadowToast.showedToast(loginSuccess));
        assertTrue(UserSession.getInstance().hasToken());
    }

    @Test
    public void refusedTokenAtStartClearsTheSession() {
        AppDriver.register("小王");
        // An unknown token makes the server refuse the start-up login; the session then drops it
        // and the program shows login.
        UserSession.getInstance().token = "expired";
        assertTrue(startProgram() instanceof LoginActivity);
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        assertFalse(UserSession.getInstance().hasToken());
    }

    // ----------------------------------------------------------------- WeChat

    /** WeChat hands its answer to the app's WXEntryActivity, sent as the WeChat app sends it, through the SDK. */
    private static void wechatAnswers(int code, String authCode) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = code;
        resp.code = authCode;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields in the form WXEntryActivity reads through the SDK.
        resp.toBundle(bundle);
        // WeChat marks its messages with this token; send adds the sender's package and the checksum.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // send returns true once it has started an activity with the bundle.
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric only records the start, so the recorded intent is checked for its target and
        // then built into a real WXEntryActivity.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // setup() runs onCreate with the answer, which is where the auth code is handled.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    @Test
    public void wechatLoginGoesHome() {
        LoginActivity login = loginScreen();
        click(login, R.id.Third_Party_wechat);
        // Starting authorization fails because no WeChat client is installed, so the answer is
        // then sent by hand.
        AppDriver.run(100);
        // The SDK finds no WeChat client to send the request to.
        assertEquals("您的微信版本过低或者未安装，请检查后重试", toast());

        // Error code 0 with an auth code is the answer the login path accepts; the nickname then
        // starts with 微信用户.
        wechatAnswers(0, "wx-code-1");
        assertEquals(SocialHomeActivity.class, waitForNextScreen());
        assertTrue(UserSession.getInstance().hasToken());
        assertTrue(UserSession.getInstance().getNickname().startsWith("微信用户"));
    }

    @Test
    public void cancelledWechatAuthorizationStaysOnLogin() {
        LoginActivity login = loginScreen();
        // -2 is the code this test pairs with the auth_cancel toast, and the login screen stays
        // open.
        wechatAnswers(-2, null);
        AppDriver.run(100);
        assertEquals(login.getString(R.string.auth_cancel), toast());
        assertFalse(login.isFinishing());
    }

    // ----------------------------------------------------------------- register

    private static RegisterVerifyActivity openRegister(String phone) {
        LoginActivity login = loginScreen();
        login.usernameInput.setText(phone);
        // The phone typed on the login screen carries over to the verify screen, as the next test
        // asserts.
        click(login, R.id.registerbtn);
        return (RegisterVerifyActivity) AppDriver.next();
    }

    @Test
    public void registerGoesFromPhoneAndCodeToHome() {
        String phone = AppDriver.newPhone();
        RegisterVerifyActivity verify = openRegister(phone);
        assertEquals(phone, verify.phoneEdit.getText().toString());
        assertEquals("获取验证码", verify.requestCodeButton.getText().toString());

        click(verify, R.id.reqVerifyCode);
        // The code field fills itself once the code is requested, so waiting for six characters
        // stands in for typing it.
        AppDriver.runUntil(() -> verify.verifyCodeEdit.getText().length() == 6);
        // The request button stays disabled while its countdown runs.
        assertFalse(verify.requestCodeButton.isEnabled());
        click(verify, R.id.registerbtn);

        RegisterActivity register = (RegisterActivity) AppDriver.waitForNext();
        register.nicknameEdit.setText("新用户");
        register.passwordEdit.setText(AppDriver.PASSWORD);
        click(register, R.id.registerbtn);

        Activity success = AppDriver.waitForNext();
        assertTrue(success instanceof RegisterSuccessActivity);
        // 3100 ms is long enough for the success screen to move on to home by itself.
        AppDriver.run(3100);
        assertEquals(SocialHomeActivity.class, nextScreen());
        assertEquals("新用户", UserSession.getInstance().getNickname());
        assertEquals(phone, UserSession.getInstance().phoneNumber);
    }

    @Test
    public void registerShowsATakenPhone() {
        String taken = AppDriver.register("老用户");
        RegisterVerifyActivity verify = openRegister("");
        // With an empty phone field the clear icon is hidden.
        assertEquals(View.INVISIBLE, verify.phoneClearIcon.getVisibility());
        verify.phoneEdit.setText(taken);
        // The registered check runs after typing, so the test waits for the message text to
        // appear.
        AppDriver.runUntil(() -> verify.phoneVerifyText.getText().length() > 0);
        assertEquals(verify.getString(R.string.err_already_registered), verify.phoneVerifyText.getText().toString());
        // A taken phone shows the remove drawable; a free one below shows the done drawable and
        // hides the message.
        AppDriver.assertShowsOnly(R.drawable.skyblue_editpage_image_remove, verify.phoneClearIcon);
        verify.phoneEdit.setText(AppDriver.newPhone());
        AppDriver.runUntil(() -> verify.phoneVerifyText.getVisibility() == View.GONE);
        AppDriver.assertShowsOnly(R.drawable.btn_list_done, verify.phoneClearIcon);
    }

    @Test
    public void registerRefusesAnEmptyOrWrongCodeAndAnEmptyNickname() {
        RegisterVerifyActivity verify = openRegister(AppDriver.newPhone());
        click(verify, R.id.registerbtn);
        // Pressing register with no code shows an inline error instead of a toast.
        assertEquals(View.VISIBLE, verify.codeErrorText.getVisibility());
        assertEquals(verify.getString(R.string.null_verifycode), verify.codeErrorText.getText().toString());

        click(verify, R.id.reqVerifyCode);
        AppDriver.runUntil(() -> verify.verifyCodeEdit.getText().length() == 6);
        String code = verify.verifyCodeEdit.getText().toString();
        // The wrong code is chosen to differ from the real one: if the real code is 000000, 111111
        // is sent, otherwise 000000.
        verify.verifyCodeEdit.setText(code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.registerbtn);
        waitForToast("验证码错误或已失效");
        // No screen was requested, so the wrong code kept the user on the verify screen.
        assertNull(nextScreen());

        verify.verifyCodeEdit.setText(code);
        click(verify, R.id.registerbtn);
        RegisterActivity register = (RegisterActivity) AppDriver.waitForNext();
        register.passwordEdit.setText(AppDriver.PASSWORD);
        click(register, R.id.registerbtn);
        // Nickname left empty: the check is local and the toast is read at once, with no screen
        // started.
        assertEquals(register.getString(R.string.usernikename), toast());
        assertNull(nextScreen());
    }

    // ----------------------------------------------------------------- reset password

    @Test
    public void resetPasswordByPhoneThenLogin() {
        String phone = AppDriver.register("忘记密码");
        LoginActivity login = loginScreen();
        login.onResetClicked(null);
        ResetPasswordActivity reset = (ResetPasswordActivity) AppDriver.next();

        assertEquals("获取验证码", ((TextView) reset.findViewById(R.id.reqVerifyCode)).getText().toString());
        assertEquals(View.INVISIBLE, reset.errorIcon.getVisibility());
        // A phone that was never registered triggers the toast and the error icon.
        reset.phoneEdit.setText(AppDriver.newPhone());
        waitForToast("请检查你输入的手机号是否正确");
        AppDriver.assertShowsOnly(R.drawable.error_image, reset.errorIcon);
        reset.phoneEdit.setText(phone);
        AppDriver.runUntil(() -> reset.errorIcon.getVisibility() == View.INVISIBLE);
        click(reset, R.id.reqVerifyCode);
        AppDriver.runUntil(() -> reset.verifyCodeEdit.getText().length() == 6);
        reset.passwordEdit.setText("newpass99");
        reset.confirmPasswordEdit.setText("newpass99");
        click(reset, R.id.registerbtn);

        // The success dialog comes after the server call, so the test waits for a dialog with this
        // exact message.
        AppDriver.runUntil(() -> latestDialog() != null && "密码重置成功".equals(String.valueOf(shadowOf(latestDialog()).getMessage())));
        // The negative button is the one that leads on to ResetPasswordVerifyActivity.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity done = AppDriver.waitForNext();
        assertTrue(done instanceof ResetPasswordVerifyActivity);
        // As in registration, 3100 ms lets the screen move on to login by itself.
        AppDriver.run(3100);
        assertEquals(LoginActivity.class, nextScreen());

        UserSession.getInstance().logout();
        // Logging in with the new password returns result 1, which shows the server stored it.
        assertEquals(1, AppDriver.call(cb -> Api.submitLogin(1, phone, "newpass99", cb)).result);
    }

    // ----------------------------------------------------------------- settings: password, binding, logout

    /** The settings screen, opened from the 我 tab of the home screen. */
    static MeSettingActivity openSettings() {
        return (MeSettingActivity) MeTest.openFromMeTab(R.id.me_setting);
    }

    @Test
    public void changePasswordFromAccountAndSecurity() {
        String phone = AppDriver.register("改密码");
        MeSettingActivity settings = openSettings();
        click(settings, R.id.reale_setting_safety);
        AccountAndSecurityActivity security = (AccountAndSecurityActivity) AppDriver.next();
        assertEquals(phone, ((TextView) security.findViewById(R.id.tvaccountands)).getText().toString());
        click(security, R.id.TvChangPassword);
        UpdatePasswordActivity update = (UpdatePasswordActivity) AppDriver.next();
        // Both password fields mask their input.
        for (int id : new int[] { R.id.edtOldPassword, R.id.edtNewPassword }) {
            assertTrue(((EditText) update.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
        }

        type(update, R.id.edtOldPassword, "notmine99");
        type(update, R.id.edtNewPassword, "changed99");
        click(update, R.id.butcomplete);
        // The wrong old password is only caught by the server, so the test waits for its message.
        waitForToast("原密码错误");

        AppDriver.run(1000);
        type(update, R.id.edtOldPassword, AppDriver.PASSWORD);
        click(update, R.id.butcomplete);
        // Success returns to home and ends on the 密码修改成功 toast.
        assertEquals(SocialHomeActivity.class, waitForNextScreen());
        assertEquals("密码修改成功", toast());
        // The server hands out a new token with the new password; the session keeps it.
        assertEquals(1, AppDriver.call(cb -> Api.startUserLogin(cb)).result);

        UserSession.getInstance().logout();
        // The old password is no longer needed here; logging in with the new one returns result 1.
        assertEquals(1, AppDriver.call(cb -> Api.submitLogin(1, phone, "changed99", cb)).result);
    }

    @Test
    public void modifyPasswordScreenChangesThePassword() {
        String phone = AppDriver.register("第二个改密码");
        ModifyPasswordActivity modify = AppDriver.start(ModifyPasswordActivity.class);
        modify.newPasswordEdit.setText("second99");
        modify.oldPasswordEdit.setText("");
        modify.onOkClicked(null);
        // An empty old password is refused locally with the same empty-password message the login
        // screen uses.
        assertEquals(modify.getString(R.string.err_passwd_empty), toast());

        modify.oldPasswordEdit.setText(AppDriver.PASSWORD);
        modify.onOkClicked(null);
        // The screen closes itself after a successful change.
        AppDriver.runUntil(modify::isFinishing);
        assertEquals("密码修改成功", toast());
        UserSession.getInstance().logout();
        assertEquals(1, AppDriver.call(cb -> Api.submitLogin(1, phone, "second99", cb)).result);
    }

    @Test
    public void wechatUserBindsAPhone() {
        String taken = AppDriver.register("已有手机");
        // The WeChat login runs straight through the API, so the session belongs to a WeChat user
        // without a phone.
        ApiResult wx = AppDriver.call(cb -> Api.startWechatLogin(mapOf("auth_code", "wx-bind"), cb));
        assertEquals(1, wx.result);

        MeSettingActivity settings = openSettings();
        click(settings, R.id.reale_setting_safety);
        AccountAndSecurityActivity security = (AccountAndSecurityActivity) AppDriver.next();
        // A WeChat user without a phone gets no change-password entry.
        assertEquals(View.GONE, security.findViewById(R.id.TvChangPassword).getVisibility());
        click(security, R.id.relat_accountands);
        BindingPhoneActivity bind = (BindingPhoneActivity) AppDriver.next();
        assertEquals("获取验证码", bind.reqVerifyButton.getText().toString());
        assertEquals(View.GONE, bind.findViewById(R.id.err_reqVerifyCode).getVisibility());
        assertEquals(View.INVISIBLE, bind.verifyIcon.getVisibility());

        // The field named nicknameEdit is where this screen takes the phone number.
        bind.nicknameEdit.setText(taken);
        AppDriver.runUntil(() -> bind.phoneVerifyText.getText().length() > 0);
        assertEquals(bind.getString(R.string.err_already_registered), bind.phoneVerifyText.getText().toString());
        AppDriver.assertShowsOnly(R.drawable.skyblue_editpage_image_remove, bind.verifyIcon);
        // A taken phone keeps the request button disabled.
        assertFalse(bind.reqVerifyButton.isEnabled());

        String phone = AppDriver.newPhone();
        bind.nicknameEdit.setText(phone);
        // The button turns back on once a free phone has been checked.
        AppDriver.runUntil(() -> bind.reqVerifyButton.isEnabled());
        click(bind, R.id.reqVerifyCode);
        AppDriver.runUntil(() -> bind.verifyCodeEdit.getText().length() == 6);
        assertFalse(bind.reqVerifyButton.isEnabled());
        // During the countdown the button shows the remaining count followed by S, for example
        // 60S.
        assertTrue(bind.reqVerifyButton.getText().toString().matches("\\d+S"));
        type(bind, R.id.ed_passwd, AppDriver.PASSWORD);
        click(bind, R.id.bind);
        AppDriver.runUntil(bind::isFinishing);
        // After binding, the session carries the new phone number.
        assertEquals(phone, UserSession.getInstance().phoneNumber);
    }

    private static java.util.Map<String, Object> mapOf(String key, Object value) {
        // Returns a mutable HashMap holding the single entry passed in.
        java.util.HashMap<String, Object> map = new java.util.HashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    @Test
    public void logoutFromSettingsGoesToLogin() {
        String phone = AppDriver.register("要退出");
        // The token is saved before logout so it can be replayed against the server below.
        String token = UserSession.getInstance().token;
        MeSettingActivity settings = openSettings();
        click(settings, R.id.but_exit);
        // Logout waits on a confirm dialog, and its positive button goes ahead.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class, waitForNextScreen());
        assertTrue(settings.isFinishing());
        assertFalse(UserSession.getInstance().hasToken());
        // With no token stored, a fresh start now ends on login.
        assertTrue(startProgram() instanceof LoginActivity);
        // The server has dropped the token as well.
        UserSession.getInstance().token = token;
        // Replaying the saved token returns -1, so logout also dropped it on the server.
        assertEquals(-1, AppDriver.call(cb -> Api.startUserLogin(cb)).result);
    }
}
