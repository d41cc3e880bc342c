/*
 * Walks the balance and withdrawal screens after a login. The balance screen shows the amount and
 * the history page, and opens withdrawal only when the cached pay options allow it. A bound member
 * then withdraws with a password, while an unbound one passes through the WeChat entry screen
 * first. Bonuses come from award barcodes scanned beforehand through the AddST endpoint for the
 * member's phone.
 */
package com.veldeza.zhejiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.veldeza.zhejiang.activity.licai.MainActivity;
import com.veldeza.zhejiang.fragment.myinfo.InputPasswordActivity;
import com.veldeza.zhejiang.fragment.myinfo.ResidualAmountActivity;
import com.veldeza.zhejiang.fragment.myinfo.TiXianActivity;
import com.veldeza.zhejiang.fragment.myinfo.TiXianTypeActivity;
import com.veldeza.zhejiang.fragment.myinfo.TixianInfoActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * My balance and the withdrawal of bonuses won by scanning, with the WeChat
 * sign-in of a member whose WeChat is not yet bound.
 */
public class WithdrawalTest extends AppTestBase {

    @Test
    public void balanceShowsAmountAndHistoryAndOpensWithdrawalOnlyWithPayOptions() throws Exception {
        MainActivity main = loginAs(registeredPhone());
        // A fresh member's balance reads 0.00 once it has loaded.
        waitUntil("balance", () -> "0.00".equals(text(main, R.id.residual_amount_text)));
        // Keeps the real cached pay config so it can be put back after being replaced.
        String payOptions = payOptions(main);
        click(main, R.id.residual_amount_btn);
        ResidualAmountActivity balance = next(ResidualAmountActivity.class);
        assertEquals("0.00", text(balance, R.id.amount_text));
        String history = shadowOf((WebView) balance.findViewById(R.id.amount_residual_WebviewID))
                .getLastLoadedUrl();
        assertTrue(history, history.contains("cmd=tradeHistory&memberID="
                + mySharedPreferences.getMemberIDFromCache(main)));
        // The history URL must also be fetchable through the app's own HttpUtil, not only set on
        // the web view.
        assertNotNull(HttpUtil.HttpsGet(history, balance));

        // Without a wxPay entry in the cached config the withdraw button starts nothing; with the
        // saved config back, it opens the bonus list.
        mySharedPreferences.saveinitPayToCache(balance, "{\"unionPay\":\"1\",\"aliPay\":\"1\"}");
        click(balance, R.id.right_text);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        mySharedPreferences.saveinitPayToCache(balance, payOptions);
        click(balance, R.id.right_text);
        TiXianActivity bonuses = next(TiXianActivity.class);
        // This member has no bonuses, so the list shows that toast, and confirming leaves the
        // empty text shown.
        expectToast("您没有可提现的红包券。");
        click(bonuses, R.id.confirm_btn);
        assertEquals(View.VISIBLE, bonuses.findViewById(R.id.emptyText).getVisibility());
    }

    @Test
    public void boundMemberWithdrawsWithPassword() {
        String phone = "13800000002";
        // Two award scans for this member before the login; the header then shows +3.50.
        backend("/licai/AddST?phone=" + phone + "&barcode=ZJ-AWARD-M-0001");
        backend("/licai/AddST?phone=" + phone + "&barcode=ZJ-AWARD-M-0004");
        TiXianActivity bonuses = bonuses(phone, "123456", "+3.50");
        // Ticking the first row gives 3.5, a total with no trailing zeros. Ticking it again clears
        // it, and confirming with nothing ticked only toasts.
        tickRow(bonuses);
        assertEquals("3.5", text(bonuses, R.id.total_amount_text));
        tickRow(bonuses);
        click(bonuses, R.id.confirm_btn);
        expectToast("请选择要提现的红包。");
        tickRow(bonuses);
        click(bonuses, R.id.confirm_btn);
        TiXianTypeActivity type = next(TiXianTypeActivity.class);
        assertEquals("3.5", text(type, R.id.text_amountID));
        // This member's WeChat is already bound, so the WeChat choice goes straight to the
        // password screen; a wrong password toasts and stays there.
        click(type, R.id.tixian_weixinID);
        InputPasswordActivity password = next(InputPasswordActivity.class);
        type(password, R.id.edit_password, "654321");
        click(password, R.id.btn_confirmID);
        expectToast("密码错误");
        TixianInfoActivity info = withdraw(password, "123456");
        assertEquals("wx-demo-0002", text(info, R.id.text_weixinID));
        // Closing the result also finishes the bonus list, the type choice and the password
        // screen.
        click(info, R.id.right_text);
        assertTrue(bonuses.isFinishing() && type.isFinishing() && password.isFinishing());

        // A second visit starts with no ticks.
        TiXianActivity again = bonuses(phone, "123456", "+2.00");
        click(again, R.id.confirm_btn);
        expectToast("请选择要提现的红包。");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unboundMemberSignsInWithWeChatAndWithdrawsWithTheCode() {
        String phone = registeredPhone();
        backend("/licai/AddST?phone=" + phone + "&barcode=ZJ-AWARD-M-0002");
        // Cleared so that the check below proves the WeChat entry screen set it.
        Constants.code = null;
        TiXianActivity bonuses = bonuses(phone, PASSWORD, "+1.25");
        click(bonuses, R.id.checkBox_select_all);
        waitUntil("total", () -> "1.25".equals(text(bonuses, R.id.total_amount_text)));
        click(bonuses, R.id.confirm_btn);
        TiXianTypeActivity type = next(TiXianTypeActivity.class);
        click(type, R.id.tixian_weixinID);
        // With WeChat not bound, the WeChat choice opens the entry screen, which stores a code and
        // closes the type choice; the password screen follows.
        next(WXEntryActivity.class);
        assertNotNull(Constants.code);
        assertTrue(type.isFinishing());
        TixianInfoActivity info = withdraw(next(InputPasswordActivity.class), PASSWORD);
        // The backend builds the new WeChat ID as wx- plus the first 12 hex digits of the code's
        // MD5.
        assertTrue(text(info, R.id.text_weixinID).startsWith("wx-"));
    }

    /** The cached config once MainActivity's loadConfig has stored it. */
    private static String payOptions(Activity main) {
        // Judged by the wxPay key, since the cache holds the config only after MainActivity has
        // loaded it.
        waitUntil("initPay", () -> mySharedPreferences.getinitPayFromCache(main).contains("wxPay"));
        return mySharedPreferences.getinitPayFromCache(main);
    }

    /** Logs in and goes from my info through the balance to the loaded bonus list. */
    private static TiXianActivity bonuses(String phone, String password, String amount) {
        MainActivity main = loginAs(phone, password);
        payOptions(main);
        click(main, R.id.residual_amount_btn);
        click(next(ResidualAmountActivity.class), R.id.right_text);
        TiXianActivity bonuses = next(TiXianActivity.class);
        // The bonus layout becoming visible is taken as the sign that the list has loaded.
        waitUntil("bonus list", () ->
                bonuses.findViewById(R.id.tixian_layoutID).getVisibility() == View.VISIBLE);
        // The header must show the expected sum of unwithdrawn bonuses with its sign.
        assertEquals(amount, text(bonuses, R.id.text_amountID));
        return bonuses;
    }

    private static void tickRow(TiXianActivity bonuses) {
        ListView list = (ListView) bonuses.findViewById(R.id.listviewID);
        // Clicks the checkbox in the first laid-out child, so row 0 must be visible; idling then
        // runs the click's effects.
        list.getChildAt(0).findViewById(R.id.tixian_checkID).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TixianInfoActivity withdraw(InputPasswordActivity password, String value) {
        type(password, R.id.edit_password, value);
        // Succeeds only with the right password: after a wrong one there is no TixianInfoActivity
        // for next to return.
        click(password, R.id.btn_confirmID);
        TixianInfoActivity info = next(TixianInfoActivity.class);
        assertEquals("提现成功", text(info, R.id.text_successID));
        return info;
    }
}
