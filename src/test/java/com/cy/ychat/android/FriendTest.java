/*
 * Covers the friend side of the app against the BackendServer. It tests accepting a friend
 * request, the add-friend hub with sharing, the camera permission and QR scan results, and QR
 * decoding. It also tests contact profiles in their friend, self, stranger and group-member forms,
 * and editing one's own profile. Screens are opened from the intents the app queued and their
 * results are passed back with handBack. Assertions then check both the screen's text and the
 * server's JSON state, searched by field values with find. The test instance subscribes itself to
 * EventBus in one test to record friend-list refresh events in mEvents. mMyProfile keeps the
 * intent that opened the own-profile screen, so the main screen can receive its result later.
 */
package com.cy.ychat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.PreviewAvatarActivity;
import com.cy.ychat.android.activity.QRResultActivity;
import com.cy.ychat.android.activity.WebViewActivity;
import com.cy.ychat.android.activity.account.AddFriendAccceptActivity;
import com.cy.ychat.android.activity.account.AddFriendMainActivity;
import com.cy.ychat.android.activity.account.AddFriendSearchActivity;
import com.cy.ychat.android.activity.account.AddFriendSendRequestActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.account.EditNameActivity;
import com.cy.ychat.android.activity.account.EditSignatureActivity;
import com.cy.ychat.android.activity.account.FeedBackActivity;
import com.cy.ychat.android.activity.account.PrivateQRCardActivity;
import com.cy.ychat.android.activity.account.SelectCityActivity;
import com.cy.ychat.android.activity.account.UserInfoActivity;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Accepting a request, add-friend main and QR scan, QR result, contact profile, my profile. */
public class FriendTest extends AppTestBase {
    /**
     * Filled only while the test instance is registered on EventBus; JUnit builds a new instance
     * per test, so each test starts with an empty list.
     */
    private final List<Object> mEvents = new ArrayList<>();

    /**
     * Both handlers append to the same list, so its order is the order in which the two event
     * types were posted.
     */
    @Subscribe
    public void onEvent(EventType.UpdateFriendsList event) {
        mEvents.add(event);
    }

    @Subscribe
    public void onEvent(EventType.UpdateNewFriendsList event) {
        mEvents.add(event);
    }

    @Test
    public void acceptRequestWithNoteMakesFriends() throws Exception {
        login("13800000001", "123456");
        // Request 9001 comes with the nickname the note field starts from.
        Intent intent = new Intent(app(), AddFriendAccceptActivity.class)
                .putExtra(AddFriendAccceptActivity.MSG_ID, "9001").putExtra("nickname", "孙七");
        AddFriendAccceptActivity accept = launch(AddFriendAccceptActivity.class, intent);
        assertEquals("孙七", text(accept, R.id.edt_note_name));
        // Clearing empties the note field and hides the clear button; typing shows the button
        // again.
        click(accept, R.id.iv_clear_note_name);
        assertEquals("", text(accept, R.id.edt_note_name));
        assertEquals(View.INVISIBLE, accept.findViewById(R.id.iv_clear_note_name).getVisibility());
        // The spaces around the note do not reach the server: the noteName assertion below expects
        // the trimmed text.
        type(accept, R.id.edt_note_name, " 小孙 ");
        assertEquals(View.VISIBLE, accept.findViewById(R.id.iv_clear_note_name).getVisibility());
        // Registered only around the completing click, so only events caused by accepting are
        // recorded.
        EventBus.getDefault().register(this);
        click(accept, R.id.tv_complete);
        waitFor(accept::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals(Activity.RESULT_OK, shadowOf(accept).getResultCode());
        assertEquals(2, mEvents.size());
        // The friend list is refreshed before the new-friends list.
        assertTrue(mEvents.get(0) instanceof EventType.UpdateFriendsList && mEvents.get(1) instanceof EventType.UpdateNewFriendsList);
        // Accepting creates the friend relation in both directions, each with friend set to 1; the
        // note is checked on the accepter's side.
        assertEquals("小孙", find("relations", "userId", "10001", "otherId", "10005", "friend", "1").get("noteName").getAsString());
        assertTrue(find("relations", "userId", "10005", "otherId", "10001", "friend", "1") != null);
        // the stored friend list is refreshed: the new friend's profile offers a chat
        waitFor(() -> DataManager.getInstance().isMyFriend(app(), "10005"));
        assertEquals("发消息", text(profile("10005", "小孙", null, true), R.id.tv_send));
        // the request is used up: a second accept shows the server's error and the screen stays
        AddFriendAccceptActivity again = launch(AddFriendAccceptActivity.class, intent);
        click(again, R.id.tv_complete);
        waitForToast("好友申请不存在");
        assertFalse(again.isFinishing());
    }

    @Test
    public void addFriendMainOpensItsScreensSharesAndHandlesScans() throws Exception {
        login("13800000001", "123456");
        AddFriendMainActivity main = launch(AddFriendMainActivity.class);
        shadowOf(app()).clearNextStartedActivities(); // the main screen's permission request
        // The hub shows the logged-in user's phone number.
        assertEquals("我的手机号：13800000001", text(main, R.id.tv_my_phone));
        click(main, R.id.flyt_search);
        nextStarted(AddFriendSearchActivity.class);
        click(main, R.id.llyt_my_qr_card);
        assertEquals("10001", ((UserInfo) nextStarted(PrivateQRCardActivity.class).getSerializableExtra("user_info")).getUserId());
        click(main, R.id.flyt_invite);
        // ShareAction records the last share; the invite's title and the success toast are checked
        // right after the click.
        assertEquals("邀请你使用名聊", ShareAction.getLastShared().getTitle());
        assertEquals("分享成功", toast());
        // without the camera permission the app asks for it instead of scanning
        click(main, R.id.flyt_qr_scan);
        // The first scan click only starts the permission request intent, because the camera
        // permission is not yet granted.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // After granting, the same click starts QRReaderActivity, whose intent is kept for
        // delivering the scan results below.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.flyt_qr_scan);
        Intent scan = nextStarted(QRReaderActivity.class);
        String page = server.ossEndpoint() + "/private.html";
        // Three results arrive on the same scan intent: a web address opens WebViewActivity with
        // it, a cancel starts nothing, and other text opens QRResultActivity showing it.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", page));
        assertEquals(page, nextStarted(WebViewActivity.class).getStringExtra("url"));
        shadowOf(main).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "ychat:10001"));
        assertEquals("ychat:10001", text(follow(QRResultActivity.class), R.id.tv_result));
    }

    @Test
    public void qrReaderDecodesQrImages() throws Exception {
        // Encodes the text, then copies the bit matrix pixel by pixel into a 240 by 240 bitmap,
        // black for set bits and white for the rest.
        BitMatrix matrix = new QRCodeWriter().encode("ychat:10001", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertEquals("ychat:10001", QRReaderActivity.scanImageQRSyn(qr));
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // A plain white image holds no code, so the synchronous scan returns null.
        assertNull(QRReaderActivity.scanImageQRSyn(blank));
        // an image picked from the gallery comes back as "result"
        QRReaderActivity reader = launch(QRReaderActivity.class);
        click(reader, R.id.btn_gallery);
        // The gallery button starts a pick intent; its result carries a content URI.
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // The PNG bytes are registered for the URI, so the reader can open the picked image
        // through its content resolver.
        shadowOf(reader.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(reader).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Decoding the picked image finishes the reader with the decoded text under result.
        assertTrue(reader.isFinishing());
        assertEquals("ychat:10001", shadowOf(reader).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void friendProfileSetsAndClearsRemarkAndOpensChat() throws Exception {
        login("13800000001", "123456");
        ContactInfoActivity info = profile("10002", "老李", null, true);
        // The brief carries only the note name; the nickname line appears once the server's
        // details load.
        waitFor(() -> "昵称：李四".equals(text(info, R.id.tv_remark)));
        assertEquals("老李", text(info, R.id.tv_showname));
        assertEquals("北京 北京", text(info, R.id.tv_address));
        // For this friend, seen outside any group, the signature row is invisible and neither the
        // red-packet switch nor the remove button is shown.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.flyt_signature).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.flyt_jinzhi).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.tv_del).getVisibility());
        assertEquals("发消息", text(info, R.id.tv_send));
        // opened from a group the friend is not in, the profile still takes a remark
        UserInfoBrief brief = new UserInfoBrief();
        brief.setUserId("10002");
        brief.setShowName("老李");
        brief.setGroupId("202");
        // Group 202 does not include 10002, yet the remark row still works on this profile.
        ContactInfoActivity outside = launch(ContactInfoActivity.class,
                new Intent(app(), ContactInfoActivity.class).putExtra(ContactInfoActivity.USER_INFO_BRIEF, brief));
        // Settling first means the remark is set only after the profile's own requests have been
        // answered.
        settle();
        remark(outside, "李总");
        assertEquals("李总", text(outside, R.id.tv_showname));
        remark(info, "李老板");
        assertEquals("李老板", find("relations", "userId", "10001", "otherId", "10002").get("noteName").getAsString());
        assertEquals("李老板", text(info, R.id.tv_showname));
        // an empty remark clears it and the nickname is shown again
        remark(info, "");
        // An empty remark removes the noteName field from the server's relation instead of storing
        // an empty string, and the show name falls back to the nickname.
        assertFalse(find("relations", "userId", "10001", "otherId", "10002").has("noteName"));
        assertEquals("李四", text(info, R.id.tv_showname));
        // After a remark change, the profile's result code is OK.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        click(info, R.id.tv_send);
        Intent chat = nextStarted(ConversationActivity.class);
        assertEquals("10002", chat.getStringExtra(ConversationActivity.TARGET_ID));
        assertEquals("PRIVATE", chat.getStringExtra(ConversationActivity.CONVERSATION_TYPE));
        // Opening the private chat also finishes the profile.
        assertTrue(info.isFinishing());
    }

    @Test
    public void friendProfileBlacklistComplainPreviewAndDelete() throws Exception {
        login("13800000001", "123456");
        // 10004 is already blacklisted on the server, so its switch starts checked.
        ContactInfoActivity blocked = profile("10004", "赵六", null, true);
        settle();
        assertTrue(((SwitchCompat) blocked.findViewById(R.id.sw_black)).isChecked());
        ContactInfoActivity info = profile("10003", "王五", null, true);
        settle();
        SwitchCompat black = info.findViewById(R.id.sw_black);
        assertFalse(black.isChecked());
        // Each switch change reaches the server; settle waits for the request before the server's
        // black flag is read, 1 then 0.
        black.setChecked(true);
        settle();
        assertEquals(1, find("relations", "userId", "10001", "otherId", "10003").get("black").getAsInt());
        black.setChecked(false);
        settle();
        assertEquals(0, find("relations", "userId", "10001", "otherId", "10003").get("black").getAsInt());
        click(info, R.id.flyt_complain);
        Intent complain = nextStarted(FeedBackActivity.class);
        // A complaint opens FeedBackActivity with type 1 and the user id.
        assertEquals(1, complain.getIntExtra("type", 0));
        assertEquals("10003", complain.getStringExtra("id"));
        click(info, R.id.flyt_preview);
        // The preview shows the avatar the brief carried, avatar.png as set by profile.
        assertEquals("avatar.png", nextStarted(PreviewAvatarActivity.class).getStringArrayListExtra("image_list").get(0));
        // One stored message lets the test see the delete clearing the conversation.
        RongIMClient.receiveMessage("10003", Message.obtain("10003", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")));
        assertEquals(1, RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "10003").size());
        click(info, R.id.flyt_delete);
        // Deleting asks for confirmation; the positive button goes ahead.
        confirm(latestDialog());
        waitFor(info::isFinishing);
        assertEquals("删除成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Deleting sets friend to 0 in both directions and removes the private messages with
        // 10003.
        assertEquals(0, find("relations", "userId", "10001", "otherId", "10003").get("friend").getAsInt());
        assertEquals(0, find("relations", "userId", "10003", "otherId", "10001").get("friend").getAsInt());
        assertTrue(RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "10003").isEmpty());
        // The local friend list updates in the background; afterwards the profile offers to add
        // 10003 again.
        waitFor(() -> !DataManager.getInstance().isMyFriend(app(), "10003"));
        assertEquals("添加到通讯录", text(profile("10003", "王五", null, true), R.id.tv_send));
    }

    @Test
    public void selfAndStrangerProfilesAddOrAccept() throws Exception {
        login("13800000001", "123456");
        ContactInfoActivity self = profile("10001", "张三", null, true);
        // On one's own profile, every row that acts on a relation is hidden.
        for (int id : new int[]{R.id.flyt_remark, R.id.flyt_black, R.id.flyt_complain, R.id.flyt_delete, R.id.tv_del}) {
            assertEquals(View.GONE, self.findViewById(id).getVisibility());
        }
        waitFor(() -> "你好，世界".equals(text(self, R.id.tv_signature)));
        assertEquals("广东 深圳", text(self, R.id.tv_address));
        // a stranger: no adding where the group forbids it
        assertEquals(View.GONE, profile("10006", "周八", null, false).findViewById(R.id.tv_send).getVisibility());
        ContactInfoActivity stranger = profile("10006", "周八", null, true);
        assertEquals("添加到通讯录", text(stranger, R.id.tv_send));
        assertEquals(View.GONE, stranger.findViewById(R.id.flyt_delete).getVisibility());
        click(stranger, R.id.tv_send);
        Intent send = nextStarted(AddFriendSendRequestActivity.class);
        assertEquals("10006", send.getStringExtra("user_id"));
        AddFriendSendRequestActivity request = launch(AddFriendSendRequestActivity.class, send);
        type(request, R.id.edt_msg, "我是张三");
        click(request, R.id.btn_submit);
        waitFor(request::isFinishing);
        // The request screen's result, once handed back, finishes the stranger's profile with OK,
        // and the server keeps the request message.
        handBack(stranger, send, request);
        assertTrue(stranger.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stranger).getResultCode());
        assertEquals("我是张三", find("friendRequests", "from", "10001", "to", "10006").get("msg").getAsString());
        // a stranger who asked to be friends: the button accepts the request
        ContactInfoActivity asker = profile("10005", "孙七", "9001", true);
        assertEquals("通过验证", text(asker, R.id.tv_send));
        click(asker, R.id.tv_send);
        waitFor(asker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(asker).getResultCode());
        assertTrue(find("relations", "userId", "10005", "otherId", "10001", "friend", "1") != null);
    }

    @Test
    public void groupMemberProfileForTheMaster() throws Exception {
        login("13800000001", "123456");
        // a friend with a note and a group nickname
        ContactInfoActivity lee = member("10002");
        waitFor(() -> "群昵称：管理员李四".equals(text(lee, R.id.tv_group_name)));
        assertEquals("老李", text(lee, R.id.tv_showname));
        assertEquals("昵称：李四", text(lee, R.id.tv_remark));
        assertEquals("张三邀请进群", text(lee, R.id.comeintype));
        // The master sees the remove button for members.
        assertEquals(View.VISIBLE, lee.findViewById(R.id.tv_del).getVisibility());
        // a stranger without a note: the group nickname under the nickname
        ContactInfoActivity sun = member("10005");
        waitFor(() -> "群昵称：小孙".equals(text(sun, R.id.tv_group_name)));
        // Without a note, the show name is the member's nickname and the group nickname appears on
        // its own line.
        assertEquals("孙七", text(sun, R.id.tv_showname));
        // red packets: 10006 may not take them until the master allows it
        ContactInfoActivity zhou = member("10006");
        settle();
        SwitchCompat canGet = zhou.findViewById(R.id.sw_jinzhi);
        assertEquals(View.VISIBLE, zhou.findViewById(R.id.flyt_jinzhi).getVisibility());
        assertFalse(canGet.isChecked());
        canGet.setChecked(true);
        settle();
        assertEquals(1, groupMember("10006").get("canGetHb").getAsInt());
        canGet.setChecked(false);
        settle();
        assertEquals(0, groupMember("10006").get("canGetHb").getAsInt());
        // the inviter's profile
        ContactInfoActivity invited = member("10010");
        waitFor(() -> "老李邀请进群".equals(text(invited, R.id.comeintype)));
        // Tapping the inviter row opens the inviter's profile with a brief holding 10002 and its
        // note name, keeping isMaster at 1.
        click(invited, R.id.comeintypeview);
        Intent inviter = nextStarted(ContactInfoActivity.class);
        UserInfoBrief brief = (UserInfoBrief) inviter.getSerializableExtra(ContactInfoActivity.USER_INFO_BRIEF);
        assertEquals("10002", brief.getUserId());
        assertEquals("老李", brief.getShowName());
        assertEquals("1", inviter.getStringExtra("isMaster"));
        // removing a member
        click(zhou, R.id.tv_del);
        waitFor(zhou::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(zhou).getResultCode());
        assertNull(groupMember("10006"));
    }

    @Test
    public void myProfileFromMeTabEditsSexAndNickname() throws Exception {
        MainActivity main = login("13800000001", "123456");
        UserInfoActivity me = openMyProfile(main);
        waitFor(() -> "张三".equals(text(me, R.id.tv_nickname)));
        assertEquals("13800000001", text(me, R.id.tv_phone));
        assertEquals("男", text(me, R.id.tv_sex));
        assertEquals("广东 深圳", text(me, R.id.tv_address));
        assertEquals("你好，世界", text(me, R.id.tv_signature));
        assertEquals("zhangsan01", text(me, R.id.tv_platform_number));
        // The sex row opens a dialog; the first view whose text contains the wanted option is
        // clicked.
        click(me, R.id.flyt_sex);
        ArrayList<View> options = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(options, "女", View.FIND_VIEWS_WITH_TEXT);
        options.get(0).performClick();
        waitFor(() -> "女".equals(text(me, R.id.tv_sex)));
        // The chosen option is stored as gender 0, both on the server and in the local user info.
        assertEquals(0, find("users", "userId", "10001").get("gender").getAsInt());
        assertEquals(0, DataManager.getInstance().getUserInfo(me, false, null).getGender());
        click(me, R.id.flyt_nickname);
        Intent edit = nextStarted(EditNameActivity.class);
        EditNameActivity name = launch(EditNameActivity.class, edit);
        assertEquals("张三", text(name, R.id.edt_name));
        type(name, R.id.edt_name, "张三丰");
        click(name, R.id.btn_submit);
        waitFor(name::isFinishing);
        // The edited name reaches the profile only when the editor's result is handed back to it.
        handBack(me, edit, name);
        waitFor(() -> "张三丰".equals(text(me, R.id.tv_nickname)));
        assertEquals("张三丰", find("users", "userId", "10001").get("nickName").getAsString());
        assertEquals("张三丰", DataManager.getInstance().getUserInfo(me, false, null).getNickName());
        click(me, R.id.flyt_my_code);
        assertEquals("10001", ((UserInfo) nextStarted(PrivateQRCardActivity.class).getSerializableExtra("user_info")).getUserId());
        // the Me tab's header follows the change
        assertEquals("张三", text(main, R.id.tv_nickname));
        handBack(main, mMyProfile, me);
        waitFor(() -> "张三丰".equals(text(main, R.id.tv_nickname)));
    }

    @Test
    public void myProfilePlatformNumberOnceAddressAndSignature() throws Exception {
        UserInfoActivity me = openMyProfile(login("13800000002", "123456"));
        waitFor(() -> "李四".equals(text(me, R.id.tv_nickname)));
        click(me, R.id.flyt_platform_number);
        Intent edit = nextStarted(EditNameActivity.class);
        // The platform number is edited in EditNameActivity with type 5.
        assertEquals(5, edit.getIntExtra("type", 0));
        EditNameActivity code = launch(EditNameActivity.class, edit);
        type(code, R.id.edt_name, "zhangsan01");
        click(code, R.id.btn_submit);
        // A number already used by 10001 is refused with a toast, and the editor stays open for
        // another try.
        waitForToast("该名聊号已被占用");
        type(code, R.id.edt_name, "lisi02");
        click(code, R.id.btn_submit);
        waitFor(code::isFinishing);
        handBack(me, edit, code);
        waitFor(() -> "lisi02".equals(text(me, R.id.tv_platform_number)));
        assertEquals("lisi02", find("users", "userId", "10002").get("platformCode").getAsString());
        // Cleared, so the null check below shows that the second tap started nothing.
        shadowOf(app()).clearNextStartedActivities();
        click(me, R.id.flyt_platform_number);
        // The platform number can be changed once; a second tap only shows a toast.
        assertEquals("名聊号只能修改一次", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        click(me, R.id.flyt_address);
        Intent pickCity = nextStarted(SelectCityActivity.class);
        SelectCityActivity city = launch(SelectCityActivity.class, pickCity);
        ListView cities = city.findViewById(R.id.lv_city);
        // Row 1 of the city list is picked; the result fills both province and city with the same
        // name, which is why it is shown twice in the address.
        cities.performItemClick(null, 1, 1);
        waitFor(city::isFinishing);
        handBack(me, pickCity, city);
        waitFor(() -> "上海市 上海市".equals(text(me, R.id.tv_address)));
        assertEquals("上海市", find("users", "userId", "10002").get("city").getAsString());
        // The local user's province holds the picked city name.
        assertEquals("上海市", DataManager.getInstance().getUserInfo(me, false, null).getProvince());

        click(me, R.id.flyt_signature);
        Intent editSign = nextStarted(EditSignatureActivity.class);
        EditSignatureActivity sign = launch(EditSignatureActivity.class, editSign);
        type(sign, R.id.edt_signature, "天天向上");
        click(sign, R.id.btn_submit);
        waitFor(sign::isFinishing);
        handBack(me, editSign, sign);
        waitFor(() -> "天天向上".equals(text(me, R.id.tv_signature)));
        assertEquals("天天向上", find("users", "userId", "10002").get("signature").getAsString());
        // After these edits, the profile's result code is OK.
        assertEquals(Activity.RESULT_OK, shadowOf(me).getResultCode());
    }

    // ---- helpers ----

    private Intent mMyProfile;

    /**
     * Keeps the intent so a test can later hand the profile's result to the main screen.
     */
    private UserInfoActivity openMyProfile(MainActivity main) {
        click(main, R.id.flyt_edit);
        mMyProfile = nextStarted(UserInfoActivity.class);
        return launch(UserInfoActivity.class, mMyProfile);
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A profile opened alone, with the brief a contact list would pass. */
    private static ContactInfoActivity profile(String userId, String showName, String msgId, boolean showAdd) {
        // The brief holds what a contact list passes: id, show name and a fixed avatar.png; msgId
        // may be null, meaning no pending request.
        UserInfoBrief brief = new UserInfoBrief();
        brief.setUserId(userId);
        brief.setShowName(showName);
        brief.setHeadPortrait("avatar.png");
        return launch(ContactInfoActivity.class, new Intent(app(), ContactInfoActivity.class)
                .putExtra(ContactInfoActivity.USER_INFO_BRIEF, brief).putExtra(ContactInfoActivity.MSG_ID, msgId)
                .putExtra(ContactInfoActivity.IS_NEED_SHOW_ADD, showAdd));
    }

    /** A member of group 201 as its master opens it from the group detail (same intent as GroupDetailActivity). */
    private static ContactInfoActivity member(String userId) {
        UserInfoBrief brief = new UserInfoBrief();
        // Reads group 201 from local data, so the group must be stored after login. Each match
        // fills the brief, and an unknown id leaves only the id and group set.
        for (UserInfo u : DataManager.getInstance().getGroupInfo(app(), "201", false, null).getMembers()) {
            if (u.getUserId().equals(userId)) {
                // Show name precedence is note name, then group nickname, then nickname, so a
                // member with a note set is shown by that note.
                brief.setShowName(!TextUtils.isEmpty(u.getNoteName()) ? u.getNoteName()
                        : !TextUtils.isEmpty(u.getNickNameInGroup()) ? u.getNickNameInGroup() : u.getNickName());
                brief.setHeadPortrait(u.getHeadPortrait());
                brief.setInviteUser(u.getInviteUser());
                brief.setInviteUserId(u.getInviteUserId());
            }
        }
        brief.setUserId(userId);
        brief.setGroupId("201");
        // isMaster 1 opens the profile as the group's master sees it.
        return launch(ContactInfoActivity.class, new Intent(app(), ContactInfoActivity.class).putExtra("isMaster", "1")
                .putExtra(ContactInfoActivity.USER_INFO_BRIEF, brief).putExtra(ContactInfoActivity.IS_NEED_SHOW_ADD, true));
    }

    /** Sets the remark through EditNameActivity (type 2) and hands its result back. */
    private static void remark(ContactInfoActivity info, String name) throws Exception {
        click(info, R.id.flyt_remark);
        Intent edit = nextStarted(EditNameActivity.class);
        // Type 2 marks the editor as the remark editor, and it starts filled with the profile's
        // current show name.
        assertEquals(2, edit.getIntExtra("type", 0));
        EditNameActivity editor = launch(EditNameActivity.class, edit);
        assertEquals(text(info, R.id.tv_showname), text(editor, R.id.edt_name));
        type(editor, R.id.edt_name, name);
        click(editor, R.id.btn_submit);
        waitFor(editor::isFinishing);
        handBack(info, edit, editor);
    }

    /** Gives the caller the result the started screen finished with. */
    private static void handBack(Activity caller, Intent started, Activity screen) {
        // Passes the screen's result to the caller as the reply to the starting intent, then idles
        // so the caller's handling runs.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first object of a server state list whose fields have these values. */
    private static JsonObject find(String list, String... fieldValues) {
        // Searches the named array of the server state.
        return find(server.state().getAsJsonArray(list), fieldValues);
    }

    private static JsonObject find(Iterable<JsonElement> list, String... fieldValues) {
        for (JsonElement element : list) {
            JsonObject o = element.getAsJsonObject();
            boolean all = true;
            // fieldValues holds name-value pairs, and every pair must match. Values are compared
            // as strings, so friend 1 matches a numeric 1, and a missing field fails the match.
            // With no pairs the first element is returned, and null means nothing matched.
            for (int i = 0; i < fieldValues.length; i += 2) {
                all &= o.has(fieldValues[i]) && fieldValues[i + 1].equals(o.get(fieldValues[i]).getAsString());
            }
            if (all) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject groupMember(String userId) {
        // Returns null once the member is removed; group 201 must exist in the server state.
        return find(find("groups", "groupId", "201").getAsJsonArray("members"), "userId", userId);
    }
}
