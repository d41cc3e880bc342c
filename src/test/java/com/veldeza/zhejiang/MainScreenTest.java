/*
 * Robolectric tests of the main screen: the update check, the tabs and back press, my info's web
 * screens, push notifications, and activities that no screen starts. They use AppTestBase's
 * helpers to launch, click and log in, and call the backend directly for expected values. The
 * private helpers at the end set the version the package manager reports, read which tab fragment
 * is visible, check that a web view's URL is served by the backend, and start an activity with
 * hand-built extras. Tests rely on static app state in Constants and on the backend log file under
 * target.
 */
package com.veldeza.zhejiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.veldeza.zhejiang.activity.form.PaymentFormActivity;
import com.veldeza.zhejiang.activity.licai.MainActivity;
import com.veldeza.zhejiang.activity.login.LoadingActivity;
import com.veldeza.zhejiang.activity.shoppingtrolley.FormConfirmActivity;
import com.veldeza.zhejiang.activity.shoppingtrolley.SearchLotteryActivity;
import com.veldeza.zhejiang.apshare.ShareEntryActivity;
import com.veldeza.zhejiang.fragment.licai.AmountDetailActivity;
import com.veldeza.zhejiang.fragment.myinfo.AboutAppActivity;
import com.veldeza.zhejiang.fragment.myinfo.CertificationNameActivity;
import com.veldeza.zhejiang.fragment.myinfo.ExtractActivity;
import com.veldeza.zhejiang.fragment.myinfo.MyFormActivity;
import com.veldeza.zhejiang.push.CustomActivity;
import com.veldeza.zhejiang.ui.ScanRecordActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.mySharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * The main screen and what hangs off it: update check, tabs, my info's web screens,
 * push and the screens no caller starts.
 */
public class MainScreenTest extends AppTestBase {
    /**
     * Used both as a push payload and as an intent extra. page() checks that the backend really
     * serves it.
     */
    private static final String NEWS = "https://www.app-host.example/licai/news.do?cmd=view";

    @Test
    public void splashUpdateCheckShowsTheUpdateDialogOnTheMainScreen() {
        // Built directly so the splash's update check starts; the test waits for that check before
        // skipping.
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The update check stores the backend's version in the static Constants.versionCode. A
        // value above the installed 1 means the answer has arrived.
        waitUntil("update check", () -> Constants.versionCode > 1);
        click(splash, R.id.tv_jump);
        next(MainActivity.class);
        // Advances half a second of looper time, so delayed work on the main screen can show the
        // update dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(latestDialog().isShowing());
        // Update must start an ACTION_VIEW intent at Constants.url, which the same update check
        // filled in.
        latestDialog().findViewById(R.id.updateBtnID).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Constants.url, download.getDataString());
    }

    @Test
    public void updateRowSaysNewestOrOffersTheNewerVersion() {
        MainActivity main = launch();
        click(main, R.id.main_four_layout);
        // With the installed version equal to the newest one the backend reports, the update row
        // answers with a toast instead of a dialog.
        installedVersion(newestVersion());
        click(main, R.id.btn_fragment_updateapp);
        expectToast("当前已是最新版本");
        // Lowering the installed version to 1 makes the next check find a newer one.
        installedVersion(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The dialog that exists before the click is kept, so the wait below passes only for a
        // newly shown dialog.
        Dialog before = latestDialog();
        click(main, R.id.btn_fragment_updateapp);
        waitUntil("update dialog", () -> {
            // Advances looper time on every poll, because waitUntil only idles and would not run
            // delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return latestDialog() != before && latestDialog().findViewById(R.id.updateBtnID) != null
                    && latestDialog().isShowing();
        });
    }

    @Test
    public void tabsHighlightTheChosenOneAndBackTwiceExits() throws Exception {
        MainActivity main = launch();
        // The arrays line up by index. The default tab comes last, so the loop also proves that
        // switching back to it works.
        int[] tabs = {R.id.main_two_layout, R.id.main_three_layout, R.id.main_four_layout, R.id.main_one_layout};
        int[] texts = {R.id.main_two_tv, R.id.main_three_tv, R.id.main_four_tv, R.id.main_one_tv};
        String[] titles = {"活动", "资讯", "我的", "刮刮乐"};
        assertEquals("刮刮乐", shownTitle(main));
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            for (int j = 0; j < texts.length; j++) {
                // After each click only the clicked tab's text has the pressed color; every other
                // tab has the normal color.
                assertEquals(main.getResources().getColor(j == i ? R.color.tab_text_pressed : R.color.tab_text_normal),
                        ((TextView) main.findViewById(texts[j])).getCurrentTextColor());
            }
            assertEquals(titles[i], shownTitle(main));
        }
        // initPay reaches shared preferences only after a backend call made by the main screen, so
        // this waits for the network.
        waitUntil("initPay", () -> mySharedPreferences.getinitPayFromCache(main).length() > 0);
        JSONObject initPay = new JSONObject(mySharedPreferences.getinitPayFromCache(main));
        assertTrue(initPay.has("unionPay") && initPay.has("aliPay") && initPay.has("wxPay"));

        // The first back press only shows the tip toast. The second one, right after it, finishes
        // the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.backTips), toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void webScreensFromMyInfoLoadTheirPagesAndReloadAfterAnError() throws Exception {
        // The first part runs logged out: the orders row must refuse, while the about screen opens
        // without login.
        MainActivity guest = launch();
        click(guest, R.id.main_four_layout);
        click(guest, R.id.btn_fragment_orderform_myinfo);
        expectToast(guest.getString(R.string.first_login));
        // null means the refused orders row started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(guest, R.id.btn_fragment_about);
        Activity about = next(AboutAppActivity.class);
        assertEquals(about.getString(R.string.menu_about), text(about, R.id.titleTextID));
        click(about, R.id.titleLeftLayoutID);
        assertTrue(about.isFinishing());

        // The second part logs in a new member, which launches a new MainActivity. guest is not
        // used after this.
        String phone = registeredPhone();
        MainActivity main = loginAs(phone);
        // The member ID is cached at login and must appear in the URLs of both web screens.
        String member = mySharedPreferences.getMemberIDFromCache(main);
        click(main, R.id.btn_fragment_orderform_myinfo);
        MyFormActivity orders = next(MyFormActivity.class);
        WebView page = (WebView) orders.findViewById(R.id.form_WebviewID);
        String url = page(orders, R.id.form_WebviewID);
        // The member ID sits inside jInput as raw JSON, not percent-encoded, in the URL the app
        // loaded.
        assertTrue(url, url.contains("cmd=myOrder&jInput={\"memberID\":\"" + member + "\"}"));
        // Reports a load failure through the activity's own WebViewClient for the same URL. The
        // error layout must then replace the web view.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "unreachable", url);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.layout_reload).getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        // Reload must reload the web view exactly once and hide the error layout again.
        click(orders, R.id.btn_reload);
        assertEquals(1, shadowOf(page).getReloadInvocations());
        assertEquals(View.GONE, orders.findViewById(R.id.layout_reload).getVisibility());

        // Clicked on main because its my info tab is still the one shown after the orders screen
        // opened.
        click(main, R.id.btn_fragment_conform_name);
        CertificationNameActivity verify = next(CertificationNameActivity.class);
        url = page(verify, R.id.certification_WebviewID);
        // Only the start of jInput is checked, up to the phone value.
        assertTrue(url, url.contains("cmd=goToVerify&jInput={\"memberID\":\"" + member + "\",\"phone\":\"" + phone));
    }

    @Test
    public void pushChannelGoesWithLoginAndANotificationOpensItsPage() throws Exception {
        String phone = registeredPhone();
        MainActivity main = loginAs(phone);
        // The push channel ID is saved once push binding completes, and it must be exactly 19
        // digits.
        String channel = mySharedPreferences.getChannelId(main);
        assertTrue(channel, channel.matches("\\d{19}"));
        // The backend log under target must contain a line for this login with this phone and
        // channel, which shows that the app sent the channel with the login.
        assertTrue(Files.readAllLines(Paths.get("target/backend.log")).stream()
                .anyMatch(l -> l.endsWith(" login " + phone + ", push channel " + channel)));

        // Hands a title, a description and custom JSON to the push handling. The app must open
        // CustomActivity at the JSON's url.
        PushManager.notificationClicked(main, "开奖公告", "今晚开奖", "{\"url\":\"" + NEWS + "\"}");
        CustomActivity notice = next(CustomActivity.class);
        // The header shows the title and the description joined with nothing between them.
        assertEquals("开奖公告今晚开奖", text(notice, R.id.text_head));
        assertEquals(NEWS, page(notice, R.id.webiew_url_push));
        // Going back from the notice must start MainActivity and finish the notice screen.
        click(notice, R.id.titleLeftLayoutID);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertTrue(notice.isFinishing());
    }

    @Test
    public void screensNoCallerStartsWorkWithTheirExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getActivityInfo throws when the component is not declared, so this fails for any screen
        // missing from the manifest.
        for (Class<?> screen : List.of(AmountDetailActivity.class, ScanRecordActivity.class, ExtractActivity.class,
                FormConfirmActivity.class, PaymentFormActivity.class, SearchLotteryActivity.class,
                ShareEntryActivity.class)) {
            assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0));
        }
        // AmountDetailActivity shows amountText and loads the page given in urlBuffer.
        Activity amount = start(AmountDetailActivity.class, new Intent().putExtra("amountText", "12.50")
                .putExtra("urlBuffer", NEWS));
        assertEquals("12.50", text(amount, R.id.amount_text));
        assertEquals(NEWS, page(amount, R.id.amount_detail_WebviewID));
        // ExtractActivity reads its page from the key urlButter, which differs from
        // AmountDetailActivity's key.
        assertEquals(NEWS, page(start(ExtractActivity.class, new Intent().putExtra("urlButter", NEWS)),
                R.id.amount_extract_WebviewID));
        // ScanRecordActivity builds its URL from the static Constants.currentPhoneNumber, so that
        // field is set before the activity starts.
        Constants.currentPhoneNumber = "13800000001";
        assertTrue(page(start(ScanRecordActivity.class, new Intent()), R.id.recordWebviewID)
                .endsWith("historyManager.do?cmd=list&phone=13800000001"));

        Activity confirm = start(FormConfirmActivity.class, new Intent());
        assertEquals(confirm.getString(R.string.formconfirm), text(confirm, R.id.titleTextID));
        Activity payment = start(PaymentFormActivity.class, new Intent());
        // These clicks choose a pay way and a delivery way before confirming. With these choices,
        // the result must carry payWay 2 and peisongWay 0.
        click(payment, R.id.btn_zhifubao_pay);
        click(payment, R.id.zhandian_peisong);
        click(payment, R.id.confirm_btn_pay);
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        assertEquals(2, shadowOf(payment).getResultIntent().getIntExtra("payWay", -1));
        assertEquals(0, shadowOf(payment).getResultIntent().getIntExtra("peisongWay", -1));
        Activity search = start(SearchLotteryActivity.class, new Intent());
        ((ViewGroup) search.findViewById(R.id.search_shortcut_gl)).getChildAt(5).performClick();
        assertEquals("item = 5元", toast());
        // ShareEntryActivity must stay open after setup.
        assertFalse(start(ShareEntryActivity.class, new Intent()).isFinishing());
    }

    /** The version the stand-in's Update answers with as newer than the installed 1. */
    private static int newestVersion() {
        // The Update answer is split on "|", and its second field is parsed as the newest version.
        // An answer without "|" fails here with an index error.
        return Integer.parseInt(backend("/licai/Update?versionNo=1&type=0").split("\\|")[1]);
    }

    /** The version the package manager reports as installed, as after installing another build. */
    private static void installedVersion(int version) {
        Application app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo returns the package info that Robolectric's package
        // manager hands out. Changing it makes the app's next version lookup see the new code.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.setLongVersionCode(version);
    }

    /** The title of the one tab fragment shown. */
    private static String shownTitle(Activity main) {
        // The view pager's children are the tab fragments' views.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.id_viewpager);
        String shown = null;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                // A second visible child fails the test here. When no child is visible, null is
                // returned.
                assertNull(shown);
                shown = ((TextView) tabs.getChildAt(i).findViewById(R.id.titleTextID)).getText().toString();
            }
        }
        return shown;
    }

    /** The url the screen's web view loaded, checked to be a page the backend serves. */
    private static String page(Activity screen, int webView) throws Exception {
        // The last URL passed to the web view's loadUrl. It is then fetched through the app's own
        // HttpsGet, which must return non-null.
        String url = shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
        assertNotNull(HttpUtil.HttpsGet(url, screen));
        return url;
    }

    private static Activity start(Class<? extends Activity> screen, Intent intent) {
        // setClass aims the intent at screen, so callers only supply the extras.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }
}
