/*
 * Tests the wallet screens against users seeded on the test `server`. User 13800000001 (id 10001)
 * has a payment id, a balance of 12345 cents, two bank cards and bound pay accounts. User
 * 13800000002 has 50 cents, no cards and an email as its alipay account. signIn drains the queued
 * activity starts, so later nextStarted or assertNull calls see only what the test's own steps
 * started. Most screens fetch data in the background, so tests poll with waitFor or waitStarted.
 * Setup that the app would not do goes straight to the server with post, and outcomes are checked
 * in server.state() through user.
 */
package com.cy.ychat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.activity.AuthenticationViewActivity;
import com.cy.ychat.android.activity.FaceAuthorizationActivity;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.wallet.BankCardListActivity;
import com.cy.ychat.android.activity.account.wallet.BankCardListAdapter;
import com.cy.ychat.android.activity.account.wallet.BindCardInfoActivity;
import com.cy.ychat.android.activity.account.wallet.BindPayAccountActivity;
import com.cy.ychat.android.activity.account.wallet.BindPayAccountWXActivity;
import com.cy.ychat.android.activity.account.wallet.ChargeActivity;
import com.cy.ychat.android.activity.account.wallet.MyWalletActivity;
import com.cy.ychat.android.activity.account.wallet.PayAccountActivity;
import com.cy.ychat.android.activity.account.wallet.PayManageActivity;
import com.cy.ychat.android.activity.account.wallet.PayPwdManageActivity;
import com.cy.ychat.android.activity.account.wallet.TradingRecordActivity;
import com.cy.ychat.android.activity.account.wallet.WithdrawActivity;
import com.cy.ychat.android.activity.conversion.gather.GatherActivity;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.util.FileUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.OkHttpClient;

/** Wallet, bank cards, pay accounts, pay manage. */
public class WalletTest extends AppTestBase {

    /** Logs in; drops what the main screen started (its permission request). */
    private static MainActivity signIn(String phone) throws Exception {
        // The empty loop body consumes every queued started intent.
        MainActivity main = login(phone, "123456");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return main;
    }

    /** Logs in and taps the Me tab's "零钱" entry; returns the wallet once its balance is shown. */
    private static MyWalletActivity openWallet(String phone) throws Exception {
        MainActivity main = signIn(phone);
        GridView grid = main.findViewById(R.id.gridView);
        // Scans every grid cell's "ItemText" and clicks each match. The position is also passed as
        // the id, and the view is null.
        for (int i = 0; i < grid.getCount(); i++) {
            if ("零钱".equals(((Map<?, ?>) grid.getItemAtPosition(i)).get("ItemText"))) {
                grid.performItemClick(null, i, i);
            }
        }
        MyWalletActivity wallet = follow(MyWalletActivity.class);
        // The balance text stays empty until the wallet's fetch has answered.
        waitFor(() -> !text(wallet, R.id.tv_money).isEmpty());
        return wallet;
    }

    /**
     * For starts that follow a background request. peekNextStartedActivity does not consume the
     * intent, so nextStarted can still check and take it.
     */
    private static Intent waitStarted(Class<? extends Activity> cls) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted(cls);
    }

    /**
     * Waits until the adapter holds exactly count cards; its data may be null before the first
     * load. It then measures and lays out the list at an exact 1080x1920, so that rows are created
     * and can be inspected. The row count must then equal count.
     */
    private static RecyclerView cards(Activity list, int count) throws Exception {
        RecyclerView rv = list.findViewById(R.id.rv_bank_card);
        BankCardListAdapter adapter = (BankCardListAdapter) rv.getAdapter();
        waitFor(() -> adapter.getData() != null && adapter.getData().size() == count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(count, rv.getChildCount());
        return rv;
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the row's background was inflated from. This tells the bank-specific card
     * art from the generic one.
     */
    private static int bg(View row) {
        return shadowOf(row.findViewById(R.id.item_bg).getBackground()).getCreatedFromResId();
    }

    /** Calls the backend stand-in directly (test setup only). */
    private static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /**
     * Linear search of the server's users array by userId. An unknown id fails with an
     * AssertionError that names it.
     */
    private static JsonObject user(String id) {
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            if (id.equals(u.getAsJsonObject().get("userId").getAsString())) return u.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    @Test
    public void walletShowsBalanceAndOpensItsScreens() throws Exception {
        MyWalletActivity wallet = openWallet("13800000001");
        // 12345 cents shows as "¥ 123.45".
        assertEquals("¥ 123.45", text(wallet, R.id.tv_money));
        click(wallet, R.id.ll_charge);
        // Charge and withdraw start their screens only after a background step, so waitStarted is
        // used. The other rows start theirs at once.
        waitStarted(ChargeActivity.class);
        click(wallet, R.id.ll_withdraw);
        waitStarted(WithdrawActivity.class);
        click(wallet, R.id.flyt_gather);
        nextStarted(GatherActivity.class);
        click(wallet, R.id.flyt_record);
        nextStarted(TradingRecordActivity.class);
        click(wallet, R.id.flyt_pay_pwd);
        nextStarted(PayPwdManageActivity.class);
        click(wallet, R.id.bind_card_layout);
        // Opened from the wallet, the card list comes up with IsClickable false, its manage mode.
        assertFalse(nextStarted(BankCardListActivity.class).getBooleanExtra("IsClickable", true));
    }

    @Test
    public void withdrawNeedsOneYuan() throws Exception {
        // 10001 has a payment id; leave 99 cents of its 12345
        post("wallet/transfer", "{\"token\":\"" + server.tokenOf("10001") + "\",\"toUserId\":\"10003\",\"money\":12246}");
        MyWalletActivity wallet = openWallet("13800000001");
        assertEquals("¥ 0.99", text(wallet, R.id.tv_money));
        click(wallet, R.id.ll_withdraw);
        waitForToast("零钱少于1元，无法提现");
        // signIn drained earlier starts, so null here means the withdraw tap started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noPaymentIdSendsChargeWithdrawAndBindCardToRealName() throws Exception {
        MyWalletActivity wallet = openWallet("13800000002");
        assertEquals("¥ 0.50", text(wallet, R.id.tv_money));
        click(wallet, R.id.ll_charge);
        // Charge, withdraw and bind-card each start AuthenticationViewActivity with type 1 for
        // this user.
        assertEquals(1, waitStarted(AuthenticationViewActivity.class).getIntExtra("type", 0));
        click(wallet, R.id.ll_withdraw);
        assertEquals(1, waitStarted(AuthenticationViewActivity.class).getIntExtra("type", 0));
        click(wallet, R.id.bind_card_layout);
        BankCardListActivity list = follow(BankCardListActivity.class);
        cards(list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.nolist).getVisibility());
        click(list, R.id.iv_bindCard);
        assertEquals(1, waitStarted(AuthenticationViewActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void bankCardsShowMaskedAndDeleteReloads() throws Exception {
        MyWalletActivity wallet = openWallet("13800000001");
        click(wallet, R.id.bind_card_layout);
        BankCardListActivity list = follow(BankCardListActivity.class);
        RecyclerView rv = cards(list, 2);
        assertEquals(View.GONE, list.findViewById(R.id.nolist).getVisibility());
        View icbc = rv.getChildAt(0), other = rv.getChildAt(1);
        // Masking keeps the last four digits, for example 6230880000007890 becomes "**** **** ****
        // 7890". The first row uses icbc_bg without a bank name, and the second uses bank_bg and
        // shows its name.
        assertEquals("**** **** **** 4567", text(icbc, R.id.tv_acct_no));
        assertEquals(R.drawable.icbc_bg, bg(icbc));
        assertEquals(View.GONE, icbc.findViewById(R.id.tv_bank_name).getVisibility());
        assertEquals("**** **** **** 7890", text(other, R.id.tv_acct_no));
        assertEquals(R.drawable.bank_bg, bg(other));
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_bank_name).getVisibility());
        assertEquals("星河银行", text(other, R.id.tv_bank_name));

        // Delete asks for confirmation. After the success toast the list reloads, so cards() waits
        // for one remaining row.
        icbc.findViewById(R.id.btnDelete).performClick();
        confirm(latestDialog());
        waitForToast("解绑成功");
        rv = cards(list, 1);
        assertEquals("**** **** **** 7890", text(rv.getChildAt(0), R.id.tv_acct_no));
        // The removed card's full number no longer appears anywhere in the server state.
        assertFalse(server.state().toString().contains("6222020200001234567"));
        rv.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        confirm(latestDialog());
        cards(list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.nolist).getVisibility());
    }

    @Test
    public void pickerModeReturnsTheTappedCard() throws Exception {
        // Picker mode: delete buttons get no listener, and tapping a row finishes the list with
        // RESULT_OK. The chosen bank name and the unmasked account number go back as BankName and
        // AcctNo.
        signIn("13800000001");
        BankCardListActivity list = launch(BankCardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankCardListActivity.class).putExtra("IsClickable", true));
        View row = cards(list, 2).getChildAt(1);
        assertFalse(row.findViewById(R.id.btnDelete).hasOnClickListeners());
        row.findViewById(R.id.main_layout).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent data = shadowOf(list).getResultIntent();
        assertEquals("星河银行", data.getStringExtra("BankName"));
        assertEquals("6230880000007890", data.getStringExtra("AcctNo"));
    }

    @Test
    public void bindCardPassesFaceCheckFirst() throws Exception {
        MyWalletActivity wallet = openWallet("13800000001");
        click(wallet, R.id.bind_card_layout);
        BankCardListActivity list = follow(BankCardListActivity.class);
        click(list, R.id.iv_bindCard);
        Intent consentIntent = waitStarted(FaceAuthorizationActivity.class);
        FaceAuthorizationActivity consent = launch(FaceAuthorizationActivity.class, consentIntent);
        click(consent, R.id.btn_submit);
        assertEquals(202, shadowOf(consent).getResultCode());
        assertFalse(AppManager.getInstance().isFirstFaceAuth(list));
        shadowOf(list).receiveResult(consentIntent, 202, null);
        waitForToast("认证成功");
        waitStarted(BindCardInfoActivity.class);
        assertEquals(1, user("10001").get("facepassed").getAsInt());
        // passed once: straight to the bind screen
        click(list, R.id.iv_bindCard);
        waitStarted(BindCardInfoActivity.class);
    }

    @Test
    public void faceResultErrorIsShown() throws Exception {
        MyWalletActivity wallet = openWallet("13800000001");
        click(wallet, R.id.bind_card_layout);
        BankCardListActivity list = follow(BankCardListActivity.class);
        cards(list, 2);
        click(list, R.id.iv_bindCard);
        shadowOf(list).receiveResult(waitStarted(FaceAuthorizationActivity.class), 202, null);
        // the certifyId is back but not yet handled; the account signs in elsewhere before the result is reported
        OkHttpClient client = appClient();
        long end = System.currentTimeMillis() + 15000;
        while (client.dispatcher().runningCallsCount() > 0 || shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // Logs the same account in again through the server with the MD5 of the password, which
        // invalidates the app's token. The app's next request should then bring up the
        // signed-in-elsewhere dialog.
        post("user/loginPwd", "{\"mobilePhone\":\"13800000001\",\"password\":\"" + FileUtils.MD5("123456") + "\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ((MaterialDialog) ShadowDialog
                .getLatestDialog()).getContentView().getText().toString().contains("已在其他设备登录"));
    }

    @Test
    public void payAccountsMaskedAndBindScreensSaveAndReload() throws Exception {
        signIn("13800000001");
        PayAccountActivity pay = launch(PayAccountActivity.class);
        waitFor(() -> !"未绑定".equals(text(pay, R.id.tv_alipay)));
        // Masking examples from this seed: "13800000001" becomes "138****0001", and later
        // 14-character "zhangsan_pay01" becomes "zhan******ay01" and 11-character "wx_new_name"
        // becomes "wx_*****ame".
        assertEquals("wx_*****san", text(pay, R.id.tv_wx));
        assertEquals("138****0001", text(pay, R.id.tv_alipay));

        click(pay, R.id.flyt_alipay);
        Intent alipayIntent = nextStarted(BindPayAccountActivity.class);
        BindPayAccountActivity alipay = launch(BindPayAccountActivity.class, alipayIntent);
        // The bind screen opens prefilled with the current account.
        assertEquals("13800000001", text(alipay, R.id.edt_account));
        type(alipay, R.id.edt_account, "zhangsan_pay01");
        click(alipay, R.id.btn_submit);
        waitFor(alipay::isFinishing);
        assertEquals("zhangsan_pay01", user("10001").get("alipayAccount").getAsString());
        // The test passes the bind screen's result code back to the pay screen by hand. The pay
        // screen reloads on it and sets its own result to RESULT_OK.
        shadowOf(pay).receiveResult(alipayIntent, shadowOf(alipay).getResultCode(), null);
        waitFor(() -> "zhan******ay01".equals(text(pay, R.id.tv_alipay)));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        click(pay, R.id.flyt_wx);
        Intent wxIntent = nextStarted(BindPayAccountWXActivity.class);
        BindPayAccountWXActivity wx = launch(BindPayAccountWXActivity.class, wxIntent);
        // A single space is rejected as an empty account, and the screen stays open.
        type(wx, R.id.edt_account, " ");
        click(wx, R.id.btn_submit);
        assertEquals("请输入账号", toast());
        assertFalse(wx.isFinishing());
        type(wx, R.id.edt_account, "wx_new_name");
        click(wx, R.id.btn_submit);
        waitFor(wx::isFinishing);
        assertEquals("wx_new_name", user("10001").get("weixinAccount").getAsString());
        shadowOf(pay).receiveResult(wxIntent, shadowOf(wx).getResultCode(), null);
        waitFor(() -> "wx_*****ame".equals(text(pay, R.id.tv_wx)));
    }

    @Test
    public void payAccountMasksEmailAndClosesOnFailure() throws Exception {
        MainActivity main = signIn("13800000002");
        PayAccountActivity pay = launch(PayAccountActivity.class);
        waitFor(() -> !"未绑定".equals(text(pay, R.id.tv_alipay)));
        assertEquals("l**i@example.com", text(pay, R.id.tv_alipay));
        assertEquals("未绑定", text(pay, R.id.tv_wx));
        pay.finish();
        // the server no longer knows the stored token
        DataManager.getInstance().saveToken(main, "stale");
        PayAccountActivity failed = launch(PayAccountActivity.class);
        waitFor(failed::isFinishing);
        latestDialog();
    }

    @Test
    public void payManageRowsOpenRecordsAndPassword() throws Exception {
        // Both pay-manage rows start the same screens as the matching wallet rows.
        signIn("13800000001");
        PayManageActivity manage = launch(PayManageActivity.class);
        click(manage, R.id.flyt_record);
        nextStarted(TradingRecordActivity.class);
        click(manage, R.id.flyt_pay_pwd);
        nextStarted(PayPwdManageActivity.class);
    }
}
