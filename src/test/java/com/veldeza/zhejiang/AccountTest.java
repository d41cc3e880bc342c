/*
 * Drives real activities under Robolectric through the account flows, against the backend reached
 * with backend(...) and logged in target/backend.log. Inherited helpers do the clicking, typing,
 * screen hand-over and polling; lastController is copied straight after the next(...) that opened
 * a screen, before a later screen takes its place. Outcomes are checked on screens, in toasts, in
 * static app state such as Constants.currentPhoneNumber and the cached token, and on the server
 * itself. The private helpers at the bottom hold the code-entry, SMS, province and password-rule
 * steps that several flows repeat.
 */
package com.veldeza.zhejiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldeza.zhejiang.activity.licai.MainActivity;
import com.veldeza.zhejiang.activity.login.LoginActivity;
import com.veldeza.zhejiang.activity.login.ResetNewPassWordActivity;
import com.veldeza.zhejiang.activity.login.ResetPasswordConfirmActivity;
import com.veldeza.zhejiang.activity.province.SearchMainViewActivity;
import com.veldeza.zhejiang.activity.register.RegisterPhoneActivity;
import com.veldeza.zhejiang.activity.register.SelectProvinceActivity;
import com.veldeza.zhejiang.fragment.myinfo.ChangePhoneConfirmActivity;
import com.veldeza.zhejiang.fragment.myinfo.ChangePhoneNextActivity;
import com.veldeza.zhejiang.fragment.myinfo.LogoutActivity;
import com.veldeza.zhejiang.fragment.myinfo.PerfectMyInfoActivity;
import com.veldeza.zhejiang.fragment.myinfo.ResetPassWordActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.mySharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The account jobs from my info: login, register, forgot password, the my info page, perfect my
 * info, change password, change phone and logout, each with the rules it rests on.
 */
public class AccountTest extends AppTestBase {
    /**
     * Five characters, one below the six-character minimum the screens enforce.
     */
    private static final String SHORT = "12345";

    @Test
    public void login() throws Exception {
        String phone = registeredPhone();
        MainActivity main = launch();
        // Before login the my info tab shows the logged-out layout.
        click(main, R.id.main_four_layout);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearlayout_unlogin).getVisibility());
        click(main, R.id.btn_myinfo_login_register);
        LoginActivity login = next(LoginActivity.class);

        // The registered number with its first digit changed to 2 is refused as a malformed phone
        // number.
        type(login, R.id.phoneNumberEditID, "2" + phone.substring(1));
        type(login, R.id.passwordEditID, PASSWORD);
        click(login, R.id.confirmBtnID);
        expectToast(login.getString(R.string.phonenumber_error));

        type(login, R.id.phoneNumberEditID, phone);
        type(login, R.id.passwordEditID, "wrong-" + PASSWORD);
        click(login, R.id.confirmBtnID);
        // A right number with a wrong password: the server's refusal is shown as a toast.
        expectToast("手机号或密码错误");

        EditText password = (EditText) login.findViewById(R.id.passwordEditID);
        // seeBtn toggles between the plain and the masked password; both directions are checked.
        click(login, R.id.seeBtn);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.seeBtn);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(login, R.id.passwordEditID, PASSWORD);
        click(login, R.id.confirmBtnID);
        waitUntil("login to close", login::isFinishing);
        assertEquals(phone, Constants.currentPhoneNumber);
        // The token cached after login is 32 characters long.
        assertEquals(32, mySharedPreferences.getTockenFromCache(login).length());
        assertEquals(phone, mySharedPreferences.getPhoneNumberFromCache(login));
        // The password goes in the request body, so the server's log of request lines lacks it.
        for (String line : Files.readAllLines(Paths.get("target/backend.log"))) {
            assertFalse(line, line.contains(phone + "&password="));
        }
    }

    @Test
    public void register() {
        LoginActivity login = loginScreen(launch());
        click(login, R.id.registerBtnID);
        RegisterPhoneActivity register = next(RegisterPhoneActivity.class);
        // Copied now, because the province screen opened later replaces it.
        ActivityController<? extends Activity> registerController = lastController;
        String phone = newPhone();
        // The number without its first digit is refused as malformed before a code is sent.
        type(register, R.id.phoneNumberEditID, phone.substring(1));
        click(register, R.id.register_sendcode_btn);
        expectToast("手机号码格式不正确");

        type(register, R.id.phoneNumberEditID, phone);
        click(register, R.id.register_sendcode_btn);
        // Back is tried while the countdown runs, before the code is read.
        backAsksFirst(register);
        String code = codeSentTo(phone);
        click(register, R.id.agree_checkBox);
        // A wrong code is refused before the SMS arrives.
        type(register, R.id.code_number_et, "00000");
        click(register, R.id.confirmBtnID);
        expectToast("验证码错误");

        // The code comes in through the test SMS provider instead of typing; the screen must read
        // it from the message text, fill the field and enable confirm.
        smsArrives("【彩票】您的注册验证码为" + code + "，请勿泄露。");
        assertEquals(code, text(register, R.id.code_number_et));
        assertTrue(register.findViewById(R.id.confirmBtnID).isEnabled());
        click(register, R.id.confirmBtnID);
        SelectProvinceActivity province = next(SelectProvinceActivity.class);
        pickProvince(province, "ZHE", "浙江");

        // Password rules in order: too short, then unequal, then valid.
        setPasswords(province, SHORT, SHORT);
        expectToast("密码不能少于6位");
        setPasswords(province, PASSWORD, PASSWORD + "2");
        expectToast("两次输入的密码不一致");
        setPasswords(province, PASSWORD, PASSWORD);
        waitUntil("registration to close", province::isFinishing);
        // The code screen is destroyed once registration is done and must have dropped its inbox
        // observer.
        noInboxObserverAfter(registerController);

        type(login, R.id.phoneNumberEditID, phone);
        type(login, R.id.passwordEditID, PASSWORD);
        click(login, R.id.confirmBtnID);
        waitUntil("login to close", login::isFinishing);
        // The province picked at registration reaches the login cache as its number.
        assertEquals("33", mySharedPreferences.getProvinceNOFromCache(login));
    }

    @Test
    public void forgotPassword() {
        String phone = registeredPhone();
        LoginActivity login = loginScreen(launch());
        type(login, R.id.phoneNumberEditID, phone);
        click(login, R.id.btn_forget_password);
        ResetNewPassWordActivity reset = next(ResetNewPassWordActivity.class);
        ActivityController<? extends Activity> resetController = lastController;
        // The phone typed on the login screen carries over to the reset screen.
        assertEquals(phone, text(reset, R.id.phoneNumberEditID));
        codeRefusedThenRight(reset, phone);
        ResetPasswordConfirmActivity confirm = next(ResetPasswordConfirmActivity.class);
        // Confirming the code closes the code screen.
        assertTrue(reset.isFinishing());
        noInboxObserverAfter(resetController);

        String newPassword = "newpass9";
        checkPasswordRules(confirm, R.id.new_password_et);
        type(confirm, R.id.new_password_et, newPassword);
        type(confirm, R.id.confirm_password_et, newPassword);
        click(confirm, R.id.confirmBtnID);
        expectToast("密码重置成功，请重新登录");
        assertTrue(confirm.isFinishing());
        // A successful reset also closes the login screen, so the member signs in again.
        assertTrue(login.isFinishing());
        // Logging in with the new password shows the server changed it.
        loginAs(phone, newPassword);
    }

    @Test
    public void myInfoPage() {
        MainActivity main = launch();
        click(main, R.id.main_four_layout);
        String firstLogin = main.getString(R.string.first_login);
        // Each member row, tapped while logged out, shows the first_login toast and opens no
        // screen.
        for (int row : new int[] {R.id.residual_amount_btn, R.id.btn_fragment_orderform_myinfo,
                R.id.btn_fragment_perfect_myinfo, R.id.btn_fragment_change_phone_number,
                R.id.btn_fragment_conform_name, R.id.btn_fragment_resetpassword, R.id.btn_fragment_logout}) {
            // Reset so toast() reads this row's toast and not the previous one's.
            ShadowToast.reset();
            click(main, row);
            assertEquals(firstLogin, toast());
        }
        // No activity was started by any of the rows.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String phone = registeredPhone();
        main = loginAs(phone);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearlayout_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linearlayout_unlogin).getVisibility());
        // An effectively final copy for the lambda, since main was reassigned.
        MainActivity shown = main;
        // Phone and balance load asynchronously, so they are polled; a new member's balance shows
        // as 0.00.
        waitUntil("phone and balance", () -> phone.equals(text(shown, R.id.phone_number_text))
                && "0.00".equals(text(shown, R.id.residual_amount_text)));
    }

    @Test
    public void perfectMyInfo() throws Exception {
        MainActivity main = loginAs(registeredPhone());
        click(main, R.id.btn_fragment_perfect_myinfo);
        PerfectMyInfoActivity info = next(PerfectMyInfoActivity.class);
        waitUntil("the member's province", () -> "浙江".equals(text(info, R.id.select_province_et)));
        // A new member has no email yet.
        assertEquals("", text(info, R.id.email_edit));

        // Two picks check that the second replaces the first, and that the filter takes both Latin
        // and Chinese text.
        pickProvince(info, "xizang", "西藏");
        pickProvince(info, "广东", "广东");
        type(info, R.id.email_edit, "li@example.cn");
        click(info, R.id.radiowoman);
        click(info, R.id.confirm_btn_myinfo);
        expectToast("个人信息已更新");
        assertTrue(info.isFinishing());
        // The saved profile is read back from the server; its result field holds the member as a
        // JSON string, hence the double parse.
        JSONObject member = new JSONObject(new JSONObject(backend("/licai/member.do?cmd=detail&memberID="
                + mySharedPreferences.getMemberIDFromCache(info))).getString("result"));
        // Province and sex are stored as codes, with radiowoman saved as sex 1.
        assertEquals("44", member.getString("province"));
        assertEquals("1", member.getString("sex"));
        assertEquals("li@example.cn", member.getString("email"));
    }

    @Test
    public void changePassword() throws Exception {
        String phone = registeredPhone();
        MainActivity main = loginAs(phone);
        click(main, R.id.btn_fragment_resetpassword);
        ResetPassWordActivity change = next(ResetPassWordActivity.class);
        type(change, R.id.old_password_et, PASSWORD);
        checkPasswordRules(change, R.id.new_password_et);
        // The new password holds + and &, which must be escaped in a URL or form body, so the test
        // shows whether the app escapes them.
        type(change, R.id.new_password_et, "chan+ged&7");
        type(change, R.id.confirm_password_et, "chan+ged&7");
        click(change, R.id.confirmBtnID);
        expectToast("密码修改成功");
        assertTrue(change.isFinishing());
        // A direct login with the URL-encoded new password must answer status 0, so the server
        // stored the password exactly as typed.
        assertEquals("0", new JSONObject(backend("/licai/login.do?cmd=login&identifier=&phone=" + phone
                + "&password=" + URLEncoder.encode("chan+ged&7", "UTF-8"))).getString("status"));
    }

    @Test
    public void changePhone() {
        String phone = registeredPhone();
        MainActivity main = loginAs(phone);
        // The phone must be loaded first, because the change screen shows it.
        waitUntil("the member's phone", () -> phone.equals(text(main, R.id.phone_number_text)));
        click(main, R.id.btn_fragment_change_phone_number);
        ChangePhoneNextActivity current = next(ChangePhoneNextActivity.class);
        ActivityController<? extends Activity> currentController = lastController;
        assertEquals(phone, text(current, R.id.phoneNumberEditID));
        click(current, R.id.register_sendcode_btn);
        backAsksFirst(current);
        type(current, R.id.code_number_et, codeSentTo(phone));
        click(current, R.id.confirmBtnID);
        ChangePhoneConfirmActivity confirm = next(ChangePhoneConfirmActivity.class);
        ActivityController<? extends Activity> confirmController = lastController;

        String newPhone = newPhone();
        type(confirm, R.id.edit_new_phone, newPhone);
        codeRefusedThenRight(confirm, newPhone);
        // A successful change restarts MainActivity.
        MainActivity restarted = next(MainActivity.class);
        expectToast("手机号修改成功，请重新登录");
        assertTrue(confirm.isFinishing());
        // The token is cleared but the new phone stays cached, so the member logs in again with
        // it.
        assertEquals("", mySharedPreferences.getTockenFromCache(confirm));
        assertEquals(newPhone, mySharedPreferences.getPhoneNumberFromCache(confirm));
        // Both code screens must have dropped their inbox observers.
        noInboxObserverAfter(currentController, confirmController);
        click(restarted, R.id.main_four_layout);
        // After the restart the member is logged out.
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.linearlayout_unlogin).getVisibility());
    }

    @Test
    public void logout() {
        MainActivity main = launch();
        ActivityController<? extends Activity> mainController = lastController;
        loginFrom(main, registeredPhone(), PASSWORD);
        click(main, R.id.btn_fragment_logout);
        LogoutActivity logout = next(LogoutActivity.class);
        click(logout, R.id.logout_btn);
        // In the logout dialog confirmBtnID only closes it; cancelBtnID is the button that logs
        // out.
        latestDialog().findViewById(R.id.confirmBtnID).performClick();
        assertFalse(latestDialog().isShowing());
        click(logout, R.id.logout_btn);
        latestDialog().findViewById(R.id.cancelBtnID).performClick();
        expectToast("您已安全退出登录");
        assertTrue(logout.isFinishing());
        assertNull(Constants.currentPhoneNumber);
        // Back on main, the phone is no longer shown and the member rows ask for login again.
        comeBack(mainController);
        assertFalse(main.findViewById(R.id.phone_number_text).isShown());
        click(main, R.id.btn_fragment_logout);
        assertEquals(main.getString(R.string.first_login), toast());
    }

    /** Waits for the stand-in to have sent phone a code and returns it. */
    private static String codeSentTo(String phone) {
        // A one-element array, so the lambda can hand the code out.
        String[] code = new String[1];
        waitUntil("an SMS code for " + phone, () -> {
            try {
                // sms throws AssertionError until a code for phone exists; that counts as not yet.
                code[0] = sms(phone);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        return code[0];
    }

    /** Sends a code to phone; the server refuses a wrong one, then the right one is confirmed. */
    private static void codeRefusedThenRight(Activity screen, String phone) {
        click(screen, R.id.register_sendcode_btn);
        backAsksFirst(screen);
        String code = codeSentTo(phone);
        // A wrong code first, then the real one; the caller checks where confirm leads.
        type(screen, R.id.code_number_et, "00000");
        click(screen, R.id.confirmBtnID);
        expectToast("验证码错误");
        type(screen, R.id.code_number_et, code);
        click(screen, R.id.confirmBtnID);
    }

    /** Back while the code's countdown runs asks first, and 继续等待 keeps the screen. */
    private static void backAsksFirst(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs queued main-thread work, so the dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = latestDialog();
        assertEquals("是否返回", ((TextView) ask.findViewById(R.id.dialog_title_tv)).getText().toString());
        // Here confirmBtnID is the stay choice: the dialog closes and the screen remains.
        ask.findViewById(R.id.confirmBtnID).performClick();
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());
    }

    /** Once the code screens are gone, none of them watches the SMS inbox. */
    @SafeVarargs
    private static void noInboxObserverAfter(ActivityController<? extends Activity>... screens) {
        for (ActivityController<? extends Activity> screen : screens) {
            // Every screen goes through pause, stop and destroy before any observers are counted.
            screen.pause().stop().destroy();
        }
        for (ActivityController<? extends Activity> screen : screens) {
            assertTrue(shadowOf(screen.get().getContentResolver())
                    .getContentObservers(Uri.parse("content://sms/")).isEmpty());
        }
    }

    /** The SMS lands in the inbox, and the content resolver tells its observers. */
    private static void smsArrives(String body) {
        // One unread row (read 0) holding body.
        MatrixCursor inbox = new MatrixCursor(new String[] {"_id", "address", "read", "body"});
        inbox.addRow(new Object[] {1, "10690000000000", 0, body});
        // Registers a provider for the sms authority whose query returns that row whatever is
        // asked.
        ShadowContentResolver.registerProviderInternal("sms", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return inbox; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Notifies the observers of the inbox URI; idle then runs their main-thread work.
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The province button, the picker filtered by filter down to one row, which is tapped. */
    private static void pickProvince(Activity screen, String filter, String name) {
        click(screen, R.id.select_province_btn);
        SearchMainViewActivity search = next(SearchMainViewActivity.class);
        type(search, R.id.filter_edit, filter);
        ListView list = (ListView) search.findViewById(R.id.country_lvcountry);
        // The filter must leave exactly one row, which is then tapped through the list's click
        // path.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The picker closes and the chosen name appears on the calling screen.
        assertTrue(search.isFinishing());
        assertEquals(name, text(screen, R.id.select_province_et));
    }

    /**
     * Fills both password fields and submits.
     */
    private static void setPasswords(Activity screen, String password, String confirm) {
        type(screen, R.id.password_et, password);
        type(screen, R.id.confirm_password_et, confirm);
        click(screen, R.id.confirmBtnID);
    }

    /** A new password shorter than 6 and an unequal confirmation are refused on the screen. */
    private static void checkPasswordRules(Activity screen, int newId) {
        type(screen, newId, SHORT);
        type(screen, R.id.confirm_password_et, SHORT);
        click(screen, R.id.confirmBtnID);
        expectToast("密码不能少于6位");
        // Six characters pass the length rule, so only the mismatch is refused; these screens word
        // it differently from registration.
        type(screen, newId, "abcdef");
        type(screen, R.id.confirm_password_et, "abcdeg");
        click(screen, R.id.confirmBtnID);
        expectToast("新密码和确认密码不一致，请重新输入");
    }
}
