/*
 * Runs the account flows under Robolectric against the test server held in server. Launching the
 * Welcome screen leads to login when no token is saved and to the main screen when one is.
 * Password and SMS-code login store the token and user, connect RongIM and sync contacts, while
 * bad input shows toasts. Other tests check the forgot-password, area-code, kicked-session and
 * logout flows and the screens behind the Me-tab entries. Tests read the app's "ychat_data"
 * preferences, the token from DataManager and the server state, and they wait on the main looper
 * whenever the app works asynchronously.
 */
package com.cy.ychat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.activity.AddressActivity;
import com.cy.ychat.android.activity.AuthenticationViewActivity;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.MyOrderActivity;
import com.cy.ychat.android.activity.WebViewActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.account.AboutActivity;
import com.cy.ychat.android.activity.account.ChangeLoginPwdActivity;
import com.cy.ychat.android.activity.account.FeedBackActivity;
import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.activity.account.MuteActivity;
import com.cy.ychat.android.activity.account.MyCollectionsActivity;
import com.cy.ychat.android.activity.account.PrivateActivity;
import com.cy.ychat.android.activity.account.SetLoginPwdActivity;
import com.cy.ychat.android.activity.account.SettingActivity;
import com.cy.ychat.android.activity.account.UserInfoActivity;
import com.cy.ychat.android.activity.account.wallet.MyWalletActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.view.BottomMessageDialog;
import com.google.gson.JsonElement;
import com.jxccp.ui.JXUiHelper;
import com.jxccp.ui.view.JXInitActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.TreeSet;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;

/** Login, verification code, area code, handled errors, About, Settings, logout, Me tab. */
public class AccountTest extends AppTestBase {

    /**
     * Mode 0 is MODE_PRIVATE. The assertions on "contact_" and "rc_user_name" keys show the app
     * writes its sync data to this file.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ychat_data", 0);
    }

    /**
     * null when no token is stored, as the failure tests assert.
     */
    private static String token() {
        return DataManager.getInstance().readToken(RuntimeEnvironment.getApplication());
    }

    private static UserInfo storedUser() {
        return DataManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication(), false, null);
    }

    /**
     * A linear search of the server's "users" array by userId; null when no entry matches.
     */
    private static JsonElement serverUser(String userId) {
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            if (userId.equals(u.getAsJsonObject().get("userId").getAsString())) return u;
        }
        return null;
    }

    private static LoginActivity openLogin() {
        launch(WelcomeActivity.class);
        // With no saved token, Welcome forwards to LoginActivity.
        return follow(LoginActivity.class);
    }

    /** The launcher with a stored token of 10001 (IM not connected). */
    private static MainActivity openMain() throws Exception {
        // The token is saved before launch so that Welcome forwards to MainActivity without
        // logging in.
        DataManager.getInstance().saveToken(RuntimeEnvironment.getApplication(), server.tokenOf("10001"));
        launch(WelcomeActivity.class);
        MainActivity main = follow(MainActivity.class);
        // Waiting for the nickname ensures the user info has been fetched before the test goes on.
        waitFor(() -> "张三".equals(text(main, R.id.tv_nickname)));
        return main;
    }

    /**
     * Grid items are maps whose "ItemText" is the label. After the click, idling the looper runs
     * any posted work so that started activities are queued. A label that is not in the grid fails
     * the test.
     */
    private static void tapGrid(MainActivity main, String label) {
        GridView grid = main.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getCount(); i++) {
            if (label.equals(((Map<?, ?>) grid.getItemAtPosition(i)).get("ItemText"))) {
                grid.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no grid entry " + label);
    }

    private static String content(MaterialDialog dialog) {
        return dialog.getContentView().getText().toString();
    }

    /**
     * Polls until the latest dialog is a showing MaterialDialog with exactly this content.
     */
    private static void waitForDialog(String content) throws Exception {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing() && content.equals(content((MaterialDialog) d));
        });
    }

    @Test
    public void passwordLoginSavesUserTokenAndSyncsContacts() throws Exception {
        // another account synced before: its cached contacts are cleared
        prefs().edit().putString("rc_user_name", "13800000002").putString("contact_10009", "{\"userId\":\"10009\"}").apply();
        MainActivity main = login("13800000001", "123456");
        assertEquals(server.tokenOf("10001"), token());
        assertEquals("张三", storedUser().getNickName());
        assertEquals("10001", RongIM.getInstance().getCurrentUserId());
        // The stale contact is gone because the stored rc_user_name belonged to another account.
        assertFalse(prefs().contains("contact_10009"));
        TreeSet<String> ids = new TreeSet<>();
        for (UserInfo u : DataManager.getInstance().getFriendList(main, false, null, false)) ids.add(u.getUserId());
        for (GroupInfo g : DataManager.getInstance().getGroupList(main, false, null, false)) ids.add(g.getGroupId());
        // The TreeSet sorts the ids as strings, so the friends 10002 to 10004 come before the
        // groups 201 and 202.
        assertEquals("[10002, 10003, 10004, 201, 202]", ids.toString());
        assertEquals("老李", RongIM.getInstance().getUserInfo("10002").getName());
        assertEquals("13800000001", DataManager.getInstance().readRcUserName(main));

        // same account again the same day: synced without clearing
        prefs().edit().putString("contact_10009", "{\"userId\":\"10009\"}").remove("friends").apply();
        DataManager.getInstance().clearToken(main);
        login("13800000001", "123456");
        assertTrue(prefs().contains("contact_10009"));
        // The three friends are synced again.
        assertEquals(3, DataManager.getInstance().getFriendList(main, false, null, false).size());
    }

    @Test
    public void passwordLoginRejectsShortAndWrongPassword() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.edt_phone, "13800000001");
        // Five characters are rejected locally, so the toast can be read at once. The
        // seven-character password needs the server, hence waitForToast.
        type(login, R.id.edt_pwd, "12345");
        click(login, R.id.tv_login);
        assertEquals("密码格式不正确", toast());
        type(login, R.id.edt_pwd, "1234567");
        click(login, R.id.tv_login);
        waitForToast("密码错误");
        // A failed login stores no token and keeps the login screen open.
        assertNull(token());
        assertFalse(login.isFinishing());
    }

    @Test
    public void verificationCodeCountdownAndCodeLogin() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_change_login_way);
        assertEquals(View.VISIBLE, login.findViewById(R.id.flyt_code_login).getVisibility());
        View getCode = login.findViewById(R.id.tv_get_code);
        // failure re-enables the button
        type(login, R.id.edt_phone, "13900000000");
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        waitForToast("账号不存在");
        assertTrue(getCode.isEnabled());

        type(login, R.id.edt_phone, "13800000001");
        click(login, R.id.tv_get_code);
        waitFor(() -> text(login, R.id.tv_get_code).endsWith("s后重新发送"));
        assertFalse(getCode.isEnabled());
        // The first read may already show 59, depending on timing.
        assertTrue(text(login, R.id.tv_get_code).matches("(59|60)s后重新发送"));
        // Advancing the main looper clock by 61 seconds runs the whole 60-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("发送验证码", text(login, R.id.tv_get_code));

        // A five-digit code is rejected before any request is sent.
        type(login, R.id.edt_code, "12345");
        click(login, R.id.tv_login);
        assertEquals("验证码格式不正确", toast());
        type(login, R.id.edt_code, server.lastCode("13800000001"));
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        follow(MainActivity.class);
        assertEquals(server.tokenOf("10001"), token());
        assertEquals("10001", RongIM.getInstance().getCurrentUserId());
    }

    @Test
    public void forgotPasswordSetsNewPasswordThenLogsIn() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_change_login_way);
        type(login, R.id.edt_phone, "13800000001");
        click(login, R.id.tv_get_code);
        waitFor(() -> server.lastCode("13800000001") != null);
        type(login, R.id.edt_code, server.lastCode("13800000001"));
        ((AppCompatCheckBox) login.findViewById(R.id.ch_forget_password)).setChecked(true);
        click(login, R.id.tv_login);
        ShadowActivity shadow = shadowOf(login);
        // skip what came before it in the queue (the permission request, the launcher's start of this screen)
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
            if (next != null && next.requestCode != 12) {
                shadow.getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        });
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SetLoginPwdActivity.class.getName(), intent.getComponent().getClassName());
        // The screen receives the server's disposableGuid and the user's token.
        assertEquals(serverUser("10001").getAsJsonObject().get("disposableGuid").getAsString(), intent.getStringExtra("guid"));
        assertEquals(server.tokenOf("10001"), intent.getStringExtra("token"));

        SetLoginPwdActivity set = launch(SetLoginPwdActivity.class, intent);
        type(set, R.id.edt_pwd, "654321");
        click(set, R.id.btn_submit);
        waitFor(set::isFinishing);
        // 21 is the result code the screen sets after saving the new password.
        assertEquals(21, shadowOf(set).getResultCode());
        // The server stores the MD5 hex of the password; the check ignores case.
        assertEquals(FileUtils.MD5("654321").toLowerCase(),
                serverUser("10001").getAsJsonObject().get("password").getAsString().toLowerCase());
        // Feeding the result back to the login screen completes the login.
        shadow.receiveResult(intent, 21, shadowOf(set).getResultIntent());
        waitFor(login::isFinishing);
        follow(MainActivity.class);
        assertEquals("10001", RongIM.getInstance().getCurrentUserId());
        assertNull(storedUser().getDisposableGuid());

        // the new password works
        DataManager.getInstance().clearToken(login);
        login("13800000001", "654321");
        assertEquals(server.tokenOf("10001"), token());
    }

    @Test
    public void areaCodeDialogSwitchesAreaAndIsSent() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_message_way);
        // The app starts on +86, so the dialog offers 台湾 as the other area.
        BottomMessageDialog dialog = (BottomMessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("台湾", text(dialog, R.id.tv_area));
        dialog.findViewById(R.id.tv_number).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("+886", text(login, R.id.tv_message_way));
        // The same dialog now offers the area that was not chosen.
        assertEquals("中国大陆+86", text(dialog, R.id.tv_area) + text(dialog, R.id.tv_number));

        click(login, R.id.tv_message_way);
        dialog.findViewById(R.id.tv_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+86", text(login, R.id.tv_message_way));
        assertEquals("台湾+886", text(dialog, R.id.tv_area) + text(dialog, R.id.tv_number));

        // 王五 is registered under +886
        click(login, R.id.tv_message_way);
        // Switching back to +886, because the 9-digit number 912345678 belongs to user 10003 under
        // that code.
        dialog.findViewById(R.id.tv_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.edt_phone, "912345678");
        type(login, R.id.edt_pwd, "123456");
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        follow(MainActivity.class);
        assertEquals("10003", DataManager.getInstance().getUserId(login));
    }

    private static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void userElsewhereIsKickedToWelcome() throws Exception {
        // A token the test server never issued: the wallet's first request ends in the
        // logged-in-elsewhere dialog.
        DataManager.getInstance().saveToken(RuntimeEnvironment.getApplication(), "stale-token");
        launch(WelcomeActivity.class);
        MainActivity main = follow(MainActivity.class);
        tapGrid(main, "零钱");
        follow(MyWalletActivity.class);
        waitForDialog("你的名聊帐号已在其他设备登录。请留意这是不是你本人的操作。");
        confirm(latestDialog());
        Intent welcome = nextStarted(WelcomeActivity.class);
        // The kicked flag reaches Welcome, and the token has been cleared.
        assertTrue(welcome.getBooleanExtra("isKicked", false));
        assertNull(token());
    }

    @Test
    public void aboutShowsVersionAndOpensPages() throws Exception {
        MainActivity main = openMain();
        tapGrid(main, "关于名聊");
        AboutActivity about = follow(AboutActivity.class);
        assertEquals("版本：名聊 v1.0.0", text(about, R.id.tv_version));
        // These two About rows, despite their ids, open the privacy policy and the user agreement.
        int[] rows = {R.id.flyt_forgot_pay_pwd, R.id.flyt_change_pay_pwd};
        String[][] pages = {{Consts.PRIVATE_URL, "隐私政策"}, {Consts.AGREEMENT_URL, "用户协议"}};
        for (int i = 0; i < 2; i++) {
            click(about, rows[i]);
            WebViewActivity web = follow(WebViewActivity.class);
            assertEquals(pages[i][1], text(web, R.id.tv_title));
            assertEquals(pages[i][0], shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
        }
    }

    @Test
    public void settingsShowsUpdateAndOpensRows() throws Exception {
        MainActivity main = openMain();
        tapGrid(main, "设置");
        SettingActivity setting = follow(SettingActivity.class);
        // The update marker becoming visible shows that the version check has finished.
        waitFor(() -> setting.findViewById(R.id.iv_contact_alert).getVisibility() == View.VISIBLE);
        click(setting, R.id.flyt_update);
        waitForDialog("发现新版本，是否更新？");
        confirm(latestDialog());
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link is built from the server's OSS endpoint.
        assertEquals(Uri.parse(server.ossEndpoint() + "/download/ychat-2.apk"), download.getData());
        click(setting, R.id.flyt_private);
        follow(PrivateActivity.class);
        click(setting, R.id.flyt_mute);
        follow(MuteActivity.class);
        click(setting, R.id.flyt_change_pwd);
        follow(ChangeLoginPwdActivity.class);
    }

    @Test
    public void logoutClearsSessionAfterConfirm() throws Exception {
        MainActivity main = login("13800000001", "123456");
        tapGrid(main, "设置");
        SettingActivity setting = follow(SettingActivity.class);
        click(setting, R.id.flyt_logout);
        MaterialDialog dialog = latestDialog();
        assertEquals("确定要退出登录？", content(dialog));
        // Before confirming, the IM session is still connected.
        assertEquals("10001", RongIM.getInstance().getCurrentUserId());
        confirm(dialog);
        assertNull(RongIM.getInstance().getCurrentUserId());
        assertNull(token());
        Intent welcome = nextStarted(WelcomeActivity.class);
        // The default is true, so reading false proves the extra was set explicitly to false.
        assertFalse(welcome.getBooleanExtra("isKicked", true));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The mask requires both flags to be set and ignores any others.
        assertEquals(flags, welcome.getFlags() & flags);
        launch(WelcomeActivity.class, welcome);
        // With the token cleared, Welcome now forwards to login.
        nextStarted(LoginActivity.class);
    }

    @Test
    public void meTabShowsUserAndOpensEveryEntry() throws Exception {
        MainActivity main = openMain();
        assertEquals("手机号：13800000001", text(main, R.id.tv_phone));
        Object[][] entries = {{"零钱", MyWalletActivity.class}, {"我的订单", MyOrderActivity.class},
                {"客服", JXInitActivity.class}, {"实名认证", AuthenticationViewActivity.class},
                {"收货地址", AddressActivity.class}, {"收藏", MyCollectionsActivity.class},
                {"给客服留言", ConversationActivity.class}, {"意见反馈", FeedBackActivity.class},
                {"设置", SettingActivity.class}, {"关于名聊", AboutActivity.class}};
        // The grid holds exactly these ten entries.
        assertEquals(entries.length, ((GridView) main.findViewById(R.id.gridView)).getCount());
        for (Object[] e : entries) {
            tapGrid(main, (String) e[0]);
            @SuppressWarnings("unchecked")
            Intent intent = nextStarted((Class<? extends android.app.Activity>) e[1]);
            // Launching each target with its intent checks that the screen starts from that
            // intent.
            launch((Class<? extends android.app.Activity>) e[1], intent);
            // AuthenticationViewActivity receives type 0 and FeedBackActivity type 3; -1 is only
            // the default for a missing extra.
            if (e[1] == AuthenticationViewActivity.class) assertEquals(0, intent.getIntExtra("type", -1));
            if (e[1] == FeedBackActivity.class) assertEquals(3, intent.getIntExtra("type", -1));
            if (e[1] == ConversationActivity.class) {
                assertEquals("2", intent.getStringExtra(ConversationActivity.TARGET_ID));
                assertEquals("PRIVATE", intent.getStringExtra(ConversationActivity.CONVERSATION_TYPE));
            }
        }
        assertFalse(JXUiHelper.getInstance().isMsgBoxEnable());
        click(main, R.id.flyt_edit);
        nextStarted(UserInfoActivity.class);

        // without a token: "点击登录", and entries and edit open the launcher
        DataManager.getInstance().clearToken(main);
        MainActivity guest = launch(MainActivity.class);
        assertEquals("点击登录", text(guest, R.id.tv_phone));
        tapGrid(guest, "零钱");
        // The default of true means the extra must be present and false.
        assertFalse(nextStarted(WelcomeActivity.class).getBooleanExtra("NeedCloseAll", true));
        click(guest, R.id.flyt_edit);
        nextStarted(WelcomeActivity.class);
    }
}
