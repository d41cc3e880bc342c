/*
 * Base class for Robolectric tests that drive the app through its own screens and call the test
 * backend directly for setup. The helpers build on one another. launch() skips the splash and uses
 * next() to bring up MainActivity. loginScreen() and loginFrom() walk from there to LoginActivity
 * and back, and registeredPhone() creates a member over plain HTTP so a test can log it in. next()
 * stores the controller it built in the static lastController, so a caller that needs it must read
 * it before the next call to next() replaces it. Every click idles the main looper, so posted work
 * is done before the test checks the result.
 */
package com.veldeza.zhejiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldeza.zhejiang.activity.licai.MainActivity;
import com.veldeza.zhejiang.activity.login.LoadingActivity;
import com.veldeza.zhejiang.activity.login.LoginActivity;
import com.veldeza.zhejiang.util.Constants;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Drives the app as a user does: from the launcher activity, by taps on the views the layouts
 * hold, against the backend stand-in (started by .ci/with-backend).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** A password with characters that a URL or a form body gives a meaning of their own. */
    protected static final String PASSWORD = "se+cr&t%1";
    /**
     * Shared by all tests and unseeded, so each run makes different random phones and tests do not
     * reuse a member at the backend.
     */
    private static final Random RANDOM = new Random();

    /** Runs the main looper until the condition holds; the app's worker threads run meanwhile. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        // The deadline is 20 seconds of wall-clock time, and the condition is checked again after
        // every 20 ms sleep. A condition that never holds therefore costs the full 20 seconds
        // before fail().
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Idling runs everything already posted to the main looper, including work that the
            // app's worker threads handed back, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Boolean.TRUE.equals treats a null answer from the condition as false instead of
                // throwing.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // An exception from the condition, or an interrupted sleep, ends the test at once
                // as an assertion failure and is not retried.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next activity the app starts, checks its class and brings it up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        // A one-element array lets the lambda keep the intent it found, because a lambda may only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each poll consumes one start.
        // If another activity was started first, the class check below fails.
        waitUntil(expected.getSimpleName() + " to start", () -> (started[0] =
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // The activity is built from the real start intent, so it sees the extras its caller put
        // in. setup() then takes it through create, start and resume.
        lastController = Robolectric.buildActivity(expected, started[0]).setup();
        return (T) lastController.get();
    }

    /** The controller of the activity next() brought up last. */
    protected static ActivityController<? extends Activity> lastController;

    /** The user comes back to a screen: it pauses and resumes as the one on top closes. */
    protected static void comeBack(ActivityController<? extends Activity> controller) {
        // Walks the whole lifecycle back to resumed, so the screen's onRestart, onStart and
        // onResume run again, as when the activity on top of it finishes.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher activity, skipped to the main screen. */
    protected static MainActivity launch() {
        // Built directly rather than through next(), because nothing in the app starts the
        // launcher activity. Its controller is not kept in lastController.
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The skip view must start MainActivity, which next() then picks up from the start queue.
        click(splash, R.id.tv_jump);
        return next(MainActivity.class);
    }

    /**
     * Fails with the id in the message when the current layout lacks the view, then idles the main
     * looper so the work the click posted has run.
     */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text without key events and without idling. The values are read later, when the
     * confirm button is clicked.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text of the latest toast shown in this test, or null if there has been none.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with the given text. */
    protected static void expectToast(String expected) {
        // expected is the receiver of equals, so a null latest toast just keeps the wait going.
        waitUntil("toast " + expected, () -> expected.equals(toast()));
    }

    /**
     * May be null when no dialog has been shown yet.
     */
    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String newPhone() {
        // Always eleven digits: "13" plus nextInt zero-padded to nine digits. For example, 4567
        // gives 13000004567.
        return "13" + String.format("%09d", RANDOM.nextInt(1000000000));
    }

    /** A GET straight to the backend stand-in, as a test's own setup. */
    protected static String backend(String pathAndQuery) {
        // Opens its own connection instead of going through the app's HTTP code, so setup does not
        // depend on the app under test.
        try (InputStream in = new URL("https://www.app-server.example" + pathAndQuery)
                .openStream()) {
            // The whole body is read and decoded as UTF-8.
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            // Any network or HTTP error fails the test.
            throw new AssertionError(e);
        }
    }

    /** The last SMS code the stand-in "sent" to phone. */
    protected static String sms(String phone) {
        // trim drops surrounding whitespace such as a trailing newline, so the code can be put
        // straight into a query.
        return backend("/stub/sms?phone=" + phone).trim();
    }

    /** Registers a member directly at the stand-in, as setup for jobs that need one. */
    protected static String registeredPhone() {
        String phone = newPhone();
        // These calls must run in this order. joinBatch makes the backend issue an SMS code for
        // the phone, goToJoin presents that code as bNum, and member.do's join then creates the
        // member.
        backend("/licai/app.do?cmd=joinBatch&phone=" + phone);
        backend("/licai/app.do?cmd=goToJoin&phone=" + phone + "&bNum=" + sms(phone));
        // PASSWORD contains +, & and %, so it is URL-encoded before it goes into the query.
        // Unencoded, + would arrive as a space and & would split the parameter.
        String password = URLEncoder.encode(PASSWORD, StandardCharsets.UTF_8);
        // jMember is a JSON object written already percent-encoded. It holds the encoded password
        // twice, together with province, phone and type.
        backend("/licai/member.do?cmd=join&jMember=%7B%22password%22:%22" + password
                + "%22,%22repassword%22:%22" + password + "%22,%22province%22:%2233%22,%22phone%22:%22"
                + phone + "%22,%22type%22:%220%22%7D");
        return phone;
    }

    /** My info's login button on the main screen: the login screen. */
    protected static LoginActivity loginScreen(MainActivity main) {
        // Switches to the my info tab first, because the login button is in that tab's layout.
        click(main, R.id.main_four_layout);
        click(main, R.id.btn_myinfo_login_register);
        return next(LoginActivity.class);
    }

    /** Logs phone in through my info's login screen and returns to the main screen. */
    protected static MainActivity loginAs(String phone) {
        // PASSWORD is the password registeredPhone() gave every member, so this works for phones
        // made there.
        return loginAs(phone, PASSWORD);
    }

    /** The same with another password. */
    protected static MainActivity loginAs(String phone, String password) {
        // Starts from a fresh launch, so every call builds a new MainActivity.
        return loginFrom(launch(), phone, password);
    }

    /** Logs phone in through my info of main, the main screen launched last, and returns to it. */
    protected static MainActivity loginFrom(MainActivity main, String phone, String password) {
        // Saved before loginScreen(), whose next() overwrites lastController with the login
        // screen's controller.
        ActivityController<? extends Activity> mainController = lastController;
        Activity login = loginScreen(main);
        type(login, R.id.phoneNumberEditID, phone);
        type(login, R.id.passwordEditID, password);
        click(login, R.id.confirmBtnID);
        // The login screen finishes only after the backend answers, so this waits across the
        // network round trip.
        waitUntil("login", login::isFinishing);
        // Constants.currentPhoneNumber is static, so the logged-in phone stays set for the rest of
        // the test.
        assertEquals(phone, Constants.currentPhoneNumber);
        // Resumes the saved main-screen controller so the screen runs its resume code as the
        // logged-in user. The same main object is returned.
        comeBack(mainController);
        return main;
    }
}
