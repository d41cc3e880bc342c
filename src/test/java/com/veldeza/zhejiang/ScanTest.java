/*
 * Robolectric tests of the activity tab and the QR scanner. showQr() builds a camera preview frame
 * that holds a real QR code and feeds it to CaptureActivity's preview callback. scan() picks up
 * the scanner the tab started, shows it a code, passes the scanner's result back to MainActivity
 * as onActivityResult would, and destroys the scanner. Members are created with registeredPhone(),
 * and their join records are added through AddST. The expected texts and URLs come from the
 * backend's data for each ticket, so every test uses its own ticket.
 */
package com.veldeza.zhejiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veldeza.zhejiang.activity.licai.MainActivity;
import com.veldeza.zhejiang.fragment.licai.ScanCashActivity;
import com.veldeza.zhejiang.fragment.licai.ShowBrowserActivity;
import com.veldeza.zhejiang.fragment.licai.WinningActivity;
import com.veldeza.zhejiang.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The activity tab and the QR scanner: banner and join count, join, cash and award scans, the
 * winning screen, the record pages, and the scan from my info. Each ticket of the
 * stand-in's data file scans once: restart the stand-in before running this class again.
 */
public class ScanTest extends AppTestBase {

    /**
     * The banner pages with a dot each, swiped by finger both ways from a fresh tab, and
     * the member's join count from frequeSum.
     */
    @Test
    public void activityTabShowsBannerAndJoinCount() {
        // The member joined once before login, so the count is 1 when the swipes start.
        MainActivity main = activityTabAfterJoin("ZJ-JOIN-0004");

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_points);
        // There is one dot per banner page, and the first dot starts enabled.
        assertEquals(5, dots.getChildCount());
        assertTrue(pager.getChildCount() > 0);
        assertTrue(dots.getChildAt(0).isEnabled());
        // A rightward swipe from the first page lands on the last one (dot 4), so the banner wraps
        // around.
        swipe(pager, 1);
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(4).isEnabled());
        // Two leftward swipes from the last page move through page 0 to page 1.
        swipe(pager, -1);
        swipe(pager, -1);
        assertFalse(dots.getChildAt(4).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
    }

    /** A join ticket → success dialog and count + 1; continue → an unknown one fails. */
    @Test
    public void joinScan() {
        MainActivity main = activityTabAfterJoin("ZJ-JOIN-0003");

        // The join row starts the scanner that scan() picks up.
        click(main, R.id.main_join_rl);
        scan(main, "ZJ-JOIN-0001");
        Dialog success = resultDialog();
        assertTrue(text(success, R.id.scanResultContentID).startsWith("参与成功"));
        // The successful join raises the count from 1 to 2.
        assertEquals("2", text(main, R.id.countText));

        // Continue closes the dialog and starts another scanner, which the next scan() call picks
        // up.
        success.findViewById(R.id.continueBtnID).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(success.isShowing());
        scan(main, "ZJ-NOT-A-TICKET");
        Dialog failure = resultDialog();
        assertEquals("无效的票号，请扫描彩票上的二维码", text(failure, R.id.scanResultContentID));
        // The failure dialog hides continue, and the count stays at 2.
        assertEquals(View.GONE, failure.findViewById(R.id.continueBtnID).getVisibility());
        assertEquals("2", text(main, R.id.countText));
    }

    /** A cash ticket → ScanCashActivity with grade and money; scanned again → refused. */
    @Test
    public void cashScan() {
        MainActivity main = activityTab(registeredPhone());
        click(main, R.id.main_cash_rl);
        scan(main, "ZJ-CASH-0001");
        // A cash ticket opens ScanCashActivity instead of a dialog.
        ScanCashActivity cash = next(ScanCashActivity.class);
        assertEquals("三等奖", text(cash, R.id.grade_text));
        assertEquals("中奖金额：20.00元", text(cash, R.id.money_text));
        click(cash, R.id.confirm_btn);
        assertTrue(cash.isFinishing());

        // Scanning the same ticket again must give a refusal dialog. This is why each ticket in
        // the data file works once per backend run.
        click(main, R.id.main_cash_rl);
        scan(main, "ZJ-CASH-0001");
        assertEquals("该彩票已兑奖", text(resultDialog(), R.id.scanResultContentID));
    }

    /** Award tickets open WinningActivity, goods or money; each way out. */
    @Test
    public void winning() {
        String phone = registeredPhone();
        MainActivity main = activityTab(phone);
        // A goods award shows the goods layout and hides the money layout.
        WinningActivity goods = winning(main, "ZJ-AWARD-G-0001");
        assertEquals(View.VISIBLE, goods.findViewById(R.id.linearlayout_award_goods).getVisibility());
        assertEquals(View.GONE, goods.findViewById(R.id.linearlayout_award_money).getVisibility());
        assertEquals("恭喜您获得保温杯", text(goods, R.id.awardTipsID));
        // Submitting now finishes WinningActivity and opens the acceptance page. Its URL carries
        // the phone, the prize name URL-encoded, and the prize id.
        click(goods, R.id.submitNowBtn);
        assertTrue(goods.isFinishing());
        ShowBrowserActivity accept = next(ShowBrowserActivity.class);
        assertEquals("我的奖品", text(accept, R.id.titleTextID));
        assertEquals("https://www.app-host.example/licai/award.do?cmd=goToAccept&phone=" + phone
                + "&award=%E4%BF%9D%E6%B8%A9%E6%9D%AF&id=G01", loadedUrl(accept));

        WinningActivity later = winning(main, "ZJ-AWARD-G-0002");
        // Later only closes the screen.
        click(later, R.id.submitLaterBtn);
        assertTrue(later.isFinishing());

        WinningActivity money = winning(main, "ZJ-AWARD-M-0003");
        assertEquals(View.VISIBLE, money.findViewById(R.id.linearlayout_award_money).getVisibility());
        assertEquals(View.GONE, money.findViewById(R.id.linearlayout_award_goods).getVisibility());
        // Confirming a money award only closes the screen. The null check below shows that no
        // activity follows.
        click(money, R.id.win_confirm_btn);
        assertTrue(money.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** History, promotions and awards pages of the logged-in phone. */
    @Test
    public void records() {
        String phone = registeredPhone();
        // Adds a scan record so the history page has a known entry, which is checked against the
        // backend at the end.
        backend("/licai/AddST?phone=" + phone + "&barcode=ZJ-RECORD-TEST");
        MainActivity main = activityTab(phone);
        String site = "https://www.lottery-service.example/licai/";
        int[] rows = {R.id.history_record_rl, R.id.sale_event_rl, R.id.win_record_rl};
        String[] titles = {"扫描记录", "促销活动", "我的奖品"};
        String[] pages = {"historyManager.do?cmd=list", "promotion.do?cmd=listAP", "award.do?cmd=listAH"};
        // Rows, titles and pages line up by index. Each row opens ShowBrowserActivity at that page
        // on site, with the phone appended.
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            ShowBrowserActivity page = next(ShowBrowserActivity.class);
            assertEquals(titles[i], text(page, R.id.titleTextID));
            assertEquals(site + pages[i] + "&phone=" + phone, loadedUrl(page));
        }
        // The history page, fetched directly, must list the barcode that was added above.
        assertTrue(backend("/licai/" + pages[0] + "&phone=" + phone).contains("ZJ-RECORD-TEST"));
    }

    /** The activity tab's five rows only ask a logged-out user to log in. */
    @Test
    public void activityTabRowsNeedLogin() {
        MainActivity main = launch();
        click(main, R.id.main_two_layout);
        int[] rows = {R.id.main_join_rl, R.id.main_cash_rl, R.id.history_record_rl,
                R.id.sale_event_rl, R.id.win_record_rl};
        for (int row : rows) {
            // Resets the toasts so each row's toast is checked on its own and not one left from an
            // earlier row.
            ShadowToast.reset();
            click(main, row);
            assertEquals(main.getString(R.string.first_login), toast());
        }
        // null means none of the refused rows started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The scanner started from my info shows the text itself, then closes. */
    @Test
    public void scanFromMyInfo() {
        MainActivity main = launch();
        click(main, R.id.main_four_layout);
        click(main, R.id.btn_fragment_scanning);
        CaptureActivity scanner = next(CaptureActivity.class);
        // Kept so window focus can be given back to the scanner after the dialog is confirmed.
        ActivityController<? extends Activity> controller = lastController;
        showQr(scanner, "https://www.lottery.example/t?no=42");
        // Started from my info, the scanner does not finish after a read. It shows the decoded
        // text in a dialog instead.
        assertFalse(scanner.isFinishing());
        Dialog shown = resultDialog();
        assertEquals("https://www.lottery.example/t?no=42", text(shown, R.id.scanResultContentID));
        shown.findViewById(R.id.confirmBtnID).performClick();
        // The scanner must finish once it regains window focus after the dialog's confirm.
        controller.windowFocusChanged(true);
        assertTrue(scanner.isFinishing());
    }

    private static MainActivity activityTab(String phone) {
        // Logs in from a fresh launch, then opens the activity tab.
        MainActivity main = loginAs(phone);
        click(main, R.id.main_two_layout);
        return main;
    }

    /**
     * The activity tab of a new member who joined once with barcode, opened before logging in:
     * logging in refreshes its count.
     */
    private static MainActivity activityTabAfterJoin(String barcode) {
        String phone = registeredPhone();
        // Records one join for the phone before the app sees it, so the count shown after login is
        // 1.
        backend("/licai/AddST?phone=" + phone + "&barcode=" + barcode);
        MainActivity main = launch();
        // The tab is opened before login so the test covers the count refreshing after login. The
        // second click shows the tab again after comeBack.
        click(main, R.id.main_two_layout);
        loginFrom(main, phone, PASSWORD);
        click(main, R.id.main_two_layout);
        waitUntil("join count 1", () -> "1".equals(text(main, R.id.countText)));
        return main;
    }

    /** Drags a finger across most of the pager: to the right (back) for 1, to the left for -1. */
    private static void swipe(View pager, int direction) {
        // A rightward drag starts at 10% of the width, a leftward one at 90%.
        float from = pager.getWidth() * (direction > 0 ? 0.1f : 0.9f);
        // Ten steps of 8% move the finger 80% of the width. On a 1000-pixel pager, a rightward
        // drag goes from x=100 to x=900.
        float step = pager.getWidth() * 0.08f * direction;
        float y = pager.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Steps 1 to 9 are moves and step 10 lifts the finger at the far point. Events are 10
            // ms apart.
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i,
                    i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, from + step * i, y, 0));
        }
        // One second of looper time lets the pager finish settling before the dots are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static WinningActivity winning(MainActivity main, String barcode) {
        click(main, R.id.main_join_rl);
        scan(main, barcode);
        return next(WinningActivity.class);
    }

    /** The scanner the tab started reads barcode; its result goes back as Android hands it. */
    private static void scan(MainActivity main, String barcode) {
        // Requires that the caller's click has just started the scanner.
        CaptureActivity scanner = next(CaptureActivity.class);
        ActivityController<? extends Activity> controller = lastController;
        showQr(scanner, barcode);
        // A scanner started from the tab finishes after a read, with its result set.
        assertTrue(scanner.isFinishing());
        // Delivers the scanner's result code and intent to main's onActivityResult, matched by the
        // scanner's own start intent.
        shadowOf(main).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        // Pauses, stops and destroys the scanner, as Android would once it has finished, before
        // the next scan starts a new one.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds a QR code of text in front of the scanner's camera: one NV21 preview frame. */
    private static void showQr(CaptureActivity scanner, String text) {
        // The scanner's private camera field, read by reflection. The activity must already have
        // opened the camera.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width*height luminance bytes plus half as many chroma bytes. For example,
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the frame has no color. Only the luminance plane is
        // overwritten below.
        java.util.Arrays.fill(frame, (byte) 128);
        // The code covers three quarters of the shorter side and is centred. For 640x480 this
        // gives side 360, left 140 and top 60.
        int side = Math.min(size.width, size.height) * 3 / 4;
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        try {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // A pixel is dark only inside the square and where the matrix bit at its
                    // offset is set.
                    boolean dark = x >= left && x < left + side && y >= top && y < top + side
                            && qr.get(x - left, y - top);
                    // Writes only the first width*height bytes, the luminance plane: 0 for dark,
                    // 255 for light. The white surround gives the decoder contrast.
                    frame[y * size.width + x] = (byte) (dark ? 0 : 255);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Hands the frame to the preview callback the scanner registered, as a real camera frame
        // would arrive.
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the scan result dialog of MyAlertDialogUtil to show. */
    private static Dialog resultDialog() {
        // Requiring scanResultContentID keeps other dialogs, such as an update prompt, from ending
        // the wait.
        waitUntil("scan result dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.scanResultContentID) != null);
        return latestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String loadedUrl(Activity page) {
        // ShowBrowserActivity's web view has the id recordWebviewID. This returns the last URL it
        // loaded.
        return shadowOf((WebView) page.findViewById(R.id.recordWebviewID)).getLastLoadedUrl();
    }
}
