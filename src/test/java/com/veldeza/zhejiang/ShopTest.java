/*
 * Drives the shop and news tabs, the cart, the order form and the address screens end to end under
 * Robolectric. The data comes from the backend the app talks to, and backend(path) reads the same
 * endpoints directly, both to seed carts and addresses and to check results. Each test starts from
 * launch or loginAs and moves between screens with next and comeBack. The helpers row, tap and
 * fingerTap idle the main looper themselves, so views reflect queued work before they are read. A
 * receiver shadow plus a system property set around every test give each activity a context of its
 * own, so cart totals sent by broadcast reach the activity that registered for them.
 */
package com.veldeza.zhejiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldeza.zhejiang.activity.form.NextTicketActivity;
import com.veldeza.zhejiang.activity.form.ShowFormActivity;
import com.veldeza.zhejiang.activity.form.SubmitFormActivity;
import com.veldeza.zhejiang.activity.licai.MainActivity;
import com.veldeza.zhejiang.activity.shoppingtrolley.AdderssAddActivity;
import com.veldeza.zhejiang.activity.shoppingtrolley.AdderssEditActivity;
import com.veldeza.zhejiang.activity.shoppingtrolley.AdderssManageActivity;
import com.veldeza.zhejiang.activity.shoppingtrolley.ShoppingCarActivity;
import com.veldeza.zhejiang.util.PullToRefreshWebView;
import com.veldeza.zhejiang.util.mySharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The shop and news tabs, the cart, the order and the addresses. */
@Config(shadows = ShopTest.ShadowRegisteredReceiver.class)
public class ShopTest extends AppTestBase {
    /**
     * The first URL the shop tab's web view loads; the first link in its page is resolved against
     * it below.
     */
    private static final String SHOP = "https://www.lottery.example/licai/view.do?cmd=index";
    /**
     * The news tab's first URL; the news test appends a page parameter to it to make a link that
     * stays inside the tab.
     */
    private static final String NEWS = "https://www.app-host.example/licai/news.do?cmd=view";
    /**
     * The toast for an empty cart, expected both when an empty cart opens and when pay is pressed
     * on one.
     */
    private static final String EMPTY_CART = "购物车空空如野，快去选票吧";

    /** Logged out, the shop's cart button asks to log in first. */
    @Test
    public void shopTab() {
        MainActivity main = launch();
        View shop = tabRoot(main, R.id.pull_refresh_webview);
        WebView web = webOf(shop, R.id.pull_refresh_webview);
        assertEquals(SHOP, shadowOf(web).getLastLoadedUrl());
        // Takes the first href in the shop page's HTML as the backend serves it, so the test
        // follows whatever ticket link the page lists first rather than a fixed one.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(backend("/licai/view.do?cmd=index"));
        assertTrue(link.find());
        // The attribute is HTML-escaped, so &amp; must become & first; URI.resolve then keeps an
        // absolute href and resolves a relative one against the folder of SHOP's path, giving the
        // URL the web view itself would request.
        String detail = URI.create(SHOP).resolve(link.group(1).replace("&amp;", "&")).toString();
        // True means the tab's client handled the link itself instead of letting the web view load
        // it, here by starting the ticket screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, detail));
        NextTicketActivity ticket = next(NextTicketActivity.class);
        WebView ticketWeb = (WebView) ticket.findViewById(R.id.recordWebviewID);
        // The ticket screen loads exactly the URL that was intercepted.
        assertEquals(detail, shadowOf(ticketWeb).getLastLoadedUrl());
        failAndReload(ticket.getWindow().getDecorView(), ticketWeb);

        // The tab's own web view still shows SHOP, so the intercepted link never loaded there.
        assertEquals(SHOP, shadowOf(web).getLastLoadedUrl());
        failAndReload(shop, web);
        pullToRefresh(shop, R.id.pull_refresh_webview);

        // Logged out, the cart button only toasts; the null below proves no activity was queued,
        // not even a login screen.
        tap(shop, R.id.titleRightsLayoutID);
        assertEquals(main.getString(R.string.first_login), toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The news tab. */
    @Test
    public void newsTab() {
        MainActivity main = launch();
        click(main, R.id.main_three_layout);
        View news = tabRoot(main, R.id.pull_refresh_news_webview);
        assertEquals(main.getString(R.string.information), ((TextView) news.findViewById(R.id.titleTextID)).getText());
        WebView web = webOf(news, R.id.pull_refresh_news_webview);
        assertEquals(NEWS, shadowOf(web).getLastLoadedUrl());
        String link = NEWS + "&page=2";
        // Unlike a shop link, a news link is loaded in the same web view: the client returns true,
        // the last URL becomes the link, and no activity starts.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        failAndReload(news, web);
        pullToRefresh(news, R.id.pull_refresh_news_webview);
    }

    /**
     * From an empty cart to one with images, counts, a deleted row, a submit and a clear;
     * then a cart whose only row is deleted.
     */
    @Test
    public void cart() {
        // A logged-in member is needed because fillCart reads the member ID cached by the login.
        MainActivity main = loginAs(registeredPhone());
        openCart(main);
        expectToast(EMPTY_CART);
        // Closes the empty cart screen before the filled cart is opened, so two cart screens are
        // never open at once.
        lastController.get().finish();

        // Game 101 twice, then 102 and 103 once each, with rows in that order. The amounts below
        // give their prices as 10, 5 and 2: row 0 is 2 × 10 = 20, and the total is 20 + 5 + 2 =
        // 27.
        fillCart("101", 2, "102", 1, "103", 1);
        ShoppingCarActivity cart = openCart(main);
        // Kept so that this cart can be resumed with comeBack after the order form opens on top of
        // it.
        ActivityController<? extends Activity> cartController = lastController;
        ListView list = (ListView) cart.findViewById(R.id.listview);
        // Rows, total and image arrive after the screen opens, so each is awaited rather than read
        // at once; the total has a wait of its own because it is updated apart from the rows.
        waitUntil("the cart's rows", () -> list.getCount() == 3);
        assertEquals("财运亨通", rowText(list, 0, R.id.lottery_name_text));
        assertEquals("20", rowText(list, 0, R.id.amount_text));
        waitUntil("the total", () -> "27".equals(text(cart, R.id.total_amount_text)));
        // Only a decoded bitmap 120 pixels wide passes, so the check proves the ticket image was
        // fetched and set on the row.
        waitUntil("the ticket image", () -> ((ImageView) row(list, 0).findViewById(R.id.lottery_image))
                .getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) ((ImageView) row(list, 0)
                .findViewById(R.id.lottery_image)).getDrawable()).getBitmap().getWidth() == 120);

        // Plus on row 0 raises its count from 2 to 3 and its amount to 3 × 10 = 30, and the total
        // rises by 10 to 37.
        tap(row(list, 0), R.id.add_text);
        assertEquals("3", rowText(list, 0, R.id.sum_edit));
        assertEquals("30", rowText(list, 0, R.id.amount_text));
        waitUntil("the raised total", () -> "37".equals(text(cart, R.id.total_amount_text)));
        // Minus takes row 0 back to 2 and the total to 27. Minus on row 1, already at 1, leaves it
        // at 1, so this button never takes a count below 1.
        tap(row(list, 0), R.id.minus_text);
        tap(row(list, 1), R.id.minus_text);
        assertEquals("2", rowText(list, 0, R.id.sum_edit));
        assertEquals("1", rowText(list, 1, R.id.sum_edit));

        // Deletes row 2, game 103 at price 2, through a dialog in which the view with id
        // cancelBtnID carries out the delete; the total falls from 27 to 25.
        tap(row(list, 2), R.id.delete_btn);
        tap(latestDialog().getWindow().getDecorView(), R.id.cancelBtnID);
        expectToast("已删除");
        assertEquals(2, list.getCount());
        waitUntil("the total after the delete", () -> "25".equals(text(cart, R.id.total_amount_text)));

        // The order form shows the cart's 25 with two decimals, and only the two rows that remain.
        click(cart, R.id.confirm_pay_btn);
        SubmitFormActivity form = next(SubmitFormActivity.class);
        assertEquals("25.00", text(form, R.id.total_amount_text));
        ListView formList = (ListView) form.findViewById(R.id.listview);
        assertEquals(2, formList.getCount());
        assertEquals("财运亨通", rowText(formList, 0, R.id.lottery_name_text));

        // Back on the cart, the header button clears every row through the same kind of dialog.
        // The total then reads 0 and pay is refused with the empty-cart toast.
        comeBack(cartController);
        click(cart, R.id.right_text);
        tap(latestDialog().getWindow().getDecorView(), R.id.cancelBtnID);
        expectToast("购物车已清空");
        assertEquals(0, list.getCount());
        assertEquals("0", text(cart, R.id.total_amount_text));
        click(cart, R.id.confirm_pay_btn);
        expectToast(EMPTY_CART);

        // One of game 101 gives a total of 10; deleting that only row must still bring the total
        // to 0.
        fillCart("101", 1);
        ShoppingCarActivity single = openCart(main);
        waitUntil("the one row's total", () -> "10".equals(text(single, R.id.total_amount_text)));
        tap(row((ListView) single.findViewById(R.id.listview), 0), R.id.delete_btn);
        tap(latestDialog().getWindow().getDecorView(), R.id.cancelBtnID);
        expectToast("已删除");
        assertEquals("0", text(single, R.id.total_amount_text));
    }

    /** Each missing choice has its toast, the address comes from the address list. */
    @Test
    public void order() throws Exception {
        MainActivity main = loginAs(registeredPhone());
        fillCart("104", 1);
        SubmitFormActivity form = submit(openCart(main));
        // Paying before any address is chosen only toasts.
        click(form, R.id.confirm_pay_btn);
        expectToast("请选择送货地址");

        // Creates the address on the backend as the default (type 1), so the address list has
        // exactly one row to pick; the JSON is URL-encoded once to fit in the query.
        backend("/licai/order.do?cmd=newAddr&tocken=" + mySharedPreferences.getTockenFromCache(form)
                + "&jInput=" + URLEncoder.encode("{\"memberID\":\"" + mySharedPreferences.getMemberIDFromCache(form)
                + "\",\"address\":{\"name\":\"Li\",\"cellphone\":\"13900000000\",\"address\":\"Hangzhou\",\"type\":1}}",
                "UTF-8"));
        click(form, R.id.select_adderss_btn);
        AdderssManageActivity manage = next(AdderssManageActivity.class);
        ListView list = (ListView) manage.findViewById(R.id.adderss_list);
        waitUntil("the address list", () -> list.getCount() == 1);
        // Clicking the row picks it and closes the list with a result.
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(manage.isFinishing());
        // The finished list's result is handed to the form here, because the test steps the
        // activities itself; receiveResult finds the request by the intent the form used to start
        // the list.
        shadowOf(form).receiveResult(manage.getIntent(), shadowOf(manage).getResultCode(),
                shadowOf(manage).getResultIntent());
        assertEquals("Hangzhou", text(form, R.id.user_adderss_text));
        assertEquals("13900000000", text(form, R.id.user_phonenumber_text));

        // The form checks in order: address, then pay type, then delivery. Each missing one has
        // its own toast, and each is supplied before the next tap.
        click(form, R.id.confirm_pay_btn);
        expectToast("请选择付款方式");
        click(form, R.id.btn_weixin_pay);
        click(form, R.id.confirm_pay_btn);
        expectToast("请选择配送方式");
        click(form, R.id.zhandian_peisong);
        View confirm = form.findViewById(R.id.confirm_pay_btn);
        // Two touch taps, not performClick, which calls the listener even on a disabled view; the
        // order count at the end shows the second tap made no second order.
        fingerTap(confirm);
        fingerTap(confirm);
        ShowFormActivity show = next(ShowFormActivity.class);
        assertEquals("订单提交成功", text(show, R.id.result_msg_text));
        // 20.00 is one of game 104 at price 20, shown with two decimals.
        assertEquals("20.00", text(show, R.id.total_amount_text));
        assertEquals("微信支付", text(show, R.id.pay_way_text));
        // Confirming returns to the main screen and finishes both the form and the result screen.
        click(show, R.id.confirm_btn);
        next(MainActivity.class);
        assertTrue(form.isFinishing() && show.isFinishing());
        // A second tap while the first submit was under way made no second order.
        String orders = backend("/licai/order.do?cmd=myOrder&tocken=" + mySharedPreferences.getTockenFromCache(form)
                + "&jInput=" + URLEncoder.encode("{\"memberID\":\"" + mySharedPreferences.getMemberIDFromCache(form)
                + "\"}", "UTF-8"));
        // Counts order rows by their opening marker. Because split with limit -1 keeps a trailing
        // empty piece, n markers always give n + 1 pieces: "a<tr><td>b" splits into two pieces,
        // giving 1.
        assertEquals(1, orders.split("<tr><td>", -1).length - 1);
    }

    /** The address list, a new address, its edit and its delete after a cancelled one. */
    @Test
    public void addresses() {
        MainActivity main = loginAs(registeredPhone());
        fillCart("103", 1);
        // Goes from a one-row cart through the order form to the address list, which starts empty
        // for this member.
        click(submit(openCart(main)), R.id.select_adderss_btn);
        AdderssManageActivity manage = next(AdderssManageActivity.class);
        // Kept so the list can be resumed after the add and edit screens finish.
        ActivityController<? extends Activity> manageController = lastController;
        ListView list = (ListView) manage.findViewById(R.id.adderss_list);
        expectToast("暂无地址，请添加");

        click(manage, R.id.add_adderss_rl);
        AdderssAddActivity add = next(AdderssAddActivity.class);
        type(add, R.id.name_et, "张三");
        // The confirm button stays disabled until name, phone and address are all typed; with only
        // the name it is still off.
        assertFalse(add.findViewById(R.id.confirmBtnID).isEnabled());
        type(add, R.id.receive_phonenumber_et, "13911112222");
        type(add, R.id.adderss_et, "杭州市西湖区文三路1号");
        assertTrue(add.findViewById(R.id.confirmBtnID).isEnabled());
        click(add, R.id.receive_adderss_btn);
        click(add, R.id.confirmBtnID);
        // The add screen finishes only once the save is done, so the toast is read after that.
        waitUntil("the new address saved", add::isFinishing);
        assertEquals("地址已添加", toast());
        comeBack(manageController);
        // The new row is awaited after resuming the list. The Chinese name and address must come
        // back unchanged through the app's encoding and the backend's decoding.
        waitUntil("the new address listed", () -> list.getCount() == 1);
        assertEquals("张三", rowText(list, 0, R.id.user_name_text));
        assertEquals("杭州市西湖区文三路1号", rowText(list, 0, R.id.user_adderss_text));

        tap(row(list, 0), R.id.revise_adderss_btn);
        AdderssEditActivity edit = next(AdderssEditActivity.class);
        // The edit screen is filled from the chosen row; only the address is changed.
        assertEquals("13911112222", text(edit, R.id.receive_phonenumber_et));
        type(edit, R.id.adderss_et, "杭州市滨江区江南大道2号");
        click(edit, R.id.confirmBtnID);
        waitUntil("the address saved", edit::isFinishing);
        assertEquals("地址已修改", toast());
        comeBack(manageController);
        waitUntil("the edited address listed",
                () -> "杭州市滨江区江南大道2号".equals(rowText(list, 0, R.id.user_adderss_text)));

        // In the delete dialog confirmBtnID only closes it and keeps the row, while cancelBtnID
        // deletes, matching the cart's dialogs.
        tap(row(list, 0), R.id.del_adderss_btn);
        tap(latestDialog().getWindow().getDecorView(), R.id.confirmBtnID);
        assertFalse(latestDialog().isShowing());
        assertEquals(1, list.getCount());
        tap(row(list, 0), R.id.del_adderss_btn);
        tap(latestDialog().getWindow().getDecorView(), R.id.cancelBtnID);
        expectToast("地址已删除");
        assertEquals(0, list.getCount());
    }

    /** The view of the tab that holds the pull-to-refresh view with this id. */
    private static View tabRoot(MainActivity main, int pullId) {
        // Two parents up from the pull-to-refresh view, so this depends on the tab layout nesting
        // that view exactly two levels below the tab's root.
        return (View) main.findViewById(pullId).getParent().getParent();
    }

    private static WebView webOf(View root, int pullId) {
        // The shadow of this inner WebView gives the last URL, the reload count and the clients
        // the app set.
        return ((PullToRefreshWebView) root.findViewById(pullId)).getRefreshableView();
    }

    /** A failed load shows the reload layout; its button reloads and the page then shows again. */
    private static void failAndReload(View root, WebView web) {
        // Counts reloads beforehand, so the check after the button holds however many reloads
        // earlier steps made.
        int reloads = shadowOf(web).getReloadInvocations();
        String url = shadowOf(web).getLastLoadedUrl();
        // Fails the load of the current URL with code -2, which WebViewClient defines as a failed
        // host lookup, then finishes the page, in the order a WebView reports a failed load; the
        // reload layout must be up after both.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_reload).getVisibility());
        assertFalse(web.isShown());
        // The reload button must call reload exactly once and hide the layout at once, before the
        // page has loaded again.
        tap(root, R.id.btn_reload);
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        assertEquals(View.GONE, root.findViewById(R.id.layout_reload).getVisibility());
        // A finished load with no error brings the web view back into view.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(web.isShown());
    }

    /** A finger drags the page down and lets go: the header says refreshing until the page is in. */
    private static void pullToRefresh(View root, int pullId) {
        PullToRefreshWebView pull = (PullToRefreshWebView) root.findViewById(pullId);
        WebView web = pull.getRefreshableView();
        int reloads = shadowOf(web).getReloadInvocations();
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position at x = 100. The pull goes down at 10, makes a
        // short move to 60 that starts the drag, then a long move to 1500, far past the header's
        // height, and is released there; that release starts the refresh, as the reload count
        // checks.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 1500}, {MotionEvent.ACTION_UP, 1500}};
        for (int[] m : moves) {
            // The arguments of obtain are down time, event time, action, x, y and meta state.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        }
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        assertEquals(root.getContext().getString(R.string.pull_to_refresh_refreshing_label),
                ((TextView) pull.findViewById(R.id.pull_to_refresh_text)).getText().toString());
        // Reporting progress 100 to the chrome client ends the refresh, and the refreshing label
        // must then be hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(pull.findViewById(R.id.pull_to_refresh_text).isShown());
    }

    /** Puts games in the member's cart as the shop's pages do: gameID, count, gameID, count... */
    private static void fillCart(Object... gamesAndCounts) {
        // The member comes from the login cache, so a login must come first. With an odd number of
        // arguments the last game has no count, and i + 1 runs past the array.
        String member = mySharedPreferences.getMemberIDFromCache(RuntimeEnvironment.getApplication());
        for (int i = 0; i < gamesAndCounts.length; i += 2) {
            // Adds through the cart endpoint directly, which in Backend.java needs only the member
            // ID. It asserts status 0, and a game added twice adds to its existing count there.
            assertTrue(backend("/licai/cart.do?cmd=addCart&memberID=" + member + "&gameID=" + gamesAndCounts[i]
                    + "&mount=" + gamesAndCounts[i + 1]).contains("\"status\":\"0\""));
        }
    }

    /** The shop tab's cart button. */
    private static ShoppingCarActivity openCart(MainActivity main) {
        // Switches to the shop tab first, because tap requires the cart button to be shown.
        click(main, R.id.main_one_layout);
        tap(tabRoot(main, R.id.pull_refresh_webview), R.id.titleRightsLayoutID);
        return next(ShoppingCarActivity.class);
    }

    /** Submits the cart once its rows and total are in. */
    private static SubmitFormActivity submit(ShoppingCarActivity cart) {
        // A total other than 0 means the rows are in; pressing pay earlier would meet the
        // empty-cart toast.
        waitUntil("the cart's total", () -> !"0".equals(text(cart, R.id.total_amount_text)));
        click(cart, R.id.confirm_pay_btn);
        return next(SubmitFormActivity.class);
    }

    /** Row i of a list, laid out as the screen draws it. */
    private static View row(ListView list, int i) {
        // Runs queued main-thread work first, so the adapter's latest data reaches the list.
        shadowOf(Looper.getMainLooper()).idle();
        // Measures and lays out the list at its current size; without this layout pass its child
        // views can be stale or absent.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // getChildAt counts only the laid-out children, starting from the first visible one: with
        // the first visible at 0, row 2 is child 2, and a row scrolled out of view gives null.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static String rowText(ListView list, int i, int id) {
        // A row that is not laid out gives null here, and so a NullPointerException.
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** A finger's tap, which a disabled view does not take as a click. */
    private static void fingerTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down, then up, at (1, 1) inside the view and at the same moment is what View's touch
        // handling takes as a click, but only on an enabled, clickable view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a view the user sees. */
    private static void tap(View root, int id) {
        // Fails with the view's id when the view is hidden, so a tap on a view in a hidden tab or
        // screen is caught; it does not check isEnabled.
        assertTrue("not shown: " + id, root.findViewById(id).isShown());
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Broadcasts to receivers registered through an activity as Android delivers them
     * (ContextImpl.registerReceiver, LoadedApk.ReceiverDispatcher): onReceive gets the activity,
     * and a receiver unregistered meanwhile gets none of the broadcasts still queued for it.
     * Robolectric 4.18.1 hands it a ContextImpl and delivers the queued ones; the cart's total
     * (ShoppingCarActivity.PriceBroadCastReceiver) relies on both. With createActivityContexts
     * each activity has a ContextImpl of its own, whose outer context is the activity.
     */
    @Implements(BroadcastReceiver.class)
    public static class ShadowRegisteredReceiver extends ShadowBroadcastReceiver {
        /**
         * The receiver this shadow belongs to, compared by identity with each registration.
         */
        @RealObject
        private BroadcastReceiver real;

        @Override
        public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
            // Scans the application's registrations for this very receiver object, and the first
            // match decides the context. With no match, as after unregisterReceiver, the broadcast
            // is dropped without calling onReceive.
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (w.broadcastReceiver == real) {
                    // getOuterContext is hidden API, so it is reached by reflection; on a
                    // registration's own ContextImpl it returns the activity that registered.
                    super.onReceive((Context) ReflectionHelpers.callInstanceMethod(w.context, "getOuterContext"),
                            intent, abort);
                    return;
                }
            }
        }
    }

    @Before
    public void ownActivityContexts() {
        // Set before every test, so that the activities built in it get their own contexts.
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @After
    public void sharedActivityContexts() {
        // Cleared afterwards, so that tests in other classes run with the default.
        System.clearProperty("robolectric.createActivityContexts");
    }
}
