/*
 * Drives the chat side of the app against the BackendServer. It checks which plugins a private or
 * group ConversationActivity offers, and it sends emoticons, red packets and transfers. It also
 * checks how YChatAppContext turns incoming IM messages into EventBus events and fills RongIM's
 * user and group caches, and what ServiceManager's accessors return. Screens started by a plugin
 * are opened from the queued intent and submitted, and their result is handed back to the chat
 * with submit. The test then reads the sent message's strings with fields and checks balances and
 * trades in the server's JSON state through user and lastTrade.
 */
package com.cy.ychat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.account.SettingActivity;
import com.cy.ychat.android.activity.conversion.redpacket.SendGroupRedPacketActivity;
import com.cy.ychat.android.activity.conversion.redpacket.SendSingleRedPacketActivity;
import com.cy.ychat.android.activity.conversion.transfer.TransferActivity;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.network.ServiceManager;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.rc.message.EmoticonMessage;
import com.cy.ychat.android.rc.message.RedPackageMessage;
import com.cy.ychat.android.rc.message.TransferMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.InformationNotificationMessage;

/** Chat plugins, red packets, transfers, the IM glue of YChatAppContext and ServiceManager. */
public class ChatTest extends AppTestBase {

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; children are
     * searched in index order, the first hit wins, and null means no match.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check in the loop condition skips the loop for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text; inside a list or grid, taps its item. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        View item = view;
        // Climbs to the ancestor whose parent is an AdapterView; if the climb reaches the top
        // without finding one, the matched view itself is clicked instead.
        while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        if (item.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            // An item click with the position the list reports for that row, so the list's item
            // listener runs as it would for a real tap; the id argument is 0.
            list.performItemClick(item, list.getPositionForView(item), 0);
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The strings a message content carries, in the order it writes them. */
    static List<String> fields(MessageContent content) {
        // Writes the content into a fresh parcel, rewinds it, and reads strings until no data is
        // left; this relies on the content writing only strings.
        Parcel parcel = Parcel.obtain();
        content.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        List<String> out = new ArrayList<>();
        while (parcel.dataAvail() > 0) {
            out.add(parcel.readString());
        }
        // Returns the parcel to the pool once the strings are copied out.
        parcel.recycle();
        return out;
    }

    private static MessageContent lastMessage(ConversationType type, String targetId) {
        List<Message> messages = RongIM.getInstance().getMessages(type, targetId);
        assertFalse("no message", messages.isEmpty());
        // The newest message is last, so the list's final entry is taken after asserting the list
        // is not empty.
        return messages.get(messages.size() - 1).getContent();
    }

    private static List<String> pluginTitles(ConversationActivity chat) {
        List<String> titles = new ArrayList<>();
        for (IPluginModule plugin : chat.getPluginModules()) {
            // Titles come back in plugin order, so the tests compare full ordered lists.
            titles.add(plugin.obtainTitle(chat));
        }
        return titles;
    }

    /** A friend's profile as the contact list opens it; its send button opens the private chat. */
    private static ConversationActivity chatWith(String userId, String showName) {
        UserInfoBrief brief = new UserInfoBrief();
        brief.setUserId(userId);
        brief.setShowName(showName);
        ContactInfoActivity info = launch(ContactInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ContactInfoActivity.class).putExtra(ContactInfoActivity.USER_INFO_BRIEF, brief));
        // The profile's send button starts the conversation; follow takes that intent and opens
        // the chat with it.
        click(info, R.id.tv_send);
        return follow(ConversationActivity.class);
    }

    /** A group chat, opened with the intent the conversation list builds. */
    private static ConversationActivity groupChat(String groupId) {
        // The conversation type travels as the string GROUP, and the title is just the group id.
        return launch(ConversationActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra(ConversationActivity.TARGET_ID, groupId).putExtra(ConversationActivity.CONVERSATION_TYPE, "GROUP")
                .putExtra(ConversationActivity.TITLE, groupId));
    }

    /** Runs the screen the plugin started: fill it in, submit, and hand its result back to the chat. */
    private static <T extends Activity> T submit(ConversationActivity chat, Intent started, T screen) throws Exception {
        // The caller fills the screen in first. This clicks submit, waits until the screen
        // finishes, then passes its result code and intent to the chat as the reply to the intent
        // that started it.
        click(screen, R.id.btn_submit);
        waitFor(screen::isFinishing);
        shadowOf(chat).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    static JsonObject user(String userId) {
        // Linear scan of the server state's users array by userId; returns null when the user is
        // absent.
        for (JsonElement user : server.state().getAsJsonArray("users")) {
            if (userId.equals(user.getAsJsonObject().get("userId").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject lastTrade() {
        com.google.gson.JsonArray trades = server.state().getAsJsonArray("trades");
        // The newest trade is the array's last entry; an empty array makes get fail.
        return trades.get(trades.size() - 1).getAsJsonObject();
    }

    @Test
    public void pluginsPerConversationTypeAndEmoticonSends() throws Exception {
        // Phone 13800000001 logs in as user 10001, the sender id asserted below.
        MainActivity main = login("13800000001", "123456");
        tap(main, "给客服留言");
        ConversationActivity chat = follow(ConversationActivity.class);
        // A private chat offers seven plugins, among them 转账; the group chat at the end lists the
        // same ones without it.
        assertEquals(Arrays.asList("视频", "小视频", "收款", "红包", "名片", "转账", "收藏"), pluginTitles(chat));
        tap(chat, "大笑");
        MessageContent content = lastMessage(ConversationType.PRIVATE, "2");
        assertTrue(content instanceof EmoticonMessage);
        // The emoticon message writes two strings, here 1 and the emoticon's name.
        assertEquals(Arrays.asList("1", "大笑"), fields(content));
        assertEquals("10001", RongIM.getInstance().getMessages(ConversationType.PRIVATE, "2").get(0).getSenderUserId());
        // opening the chat asked the app for the unknown 客服 account: a transfer can name it
        waitFor(() -> DataManager.getInstance().getUserInfoById(RuntimeEnvironment.getApplication(), "2", false, null) != null);
        tap(chat, "转账");
        assertEquals("客服", text(launch(TransferActivity.class, nextStarted(TransferActivity.class)), R.id.tv_name));

        assertEquals(Arrays.asList("视频", "小视频", "收款", "红包", "名片", "收藏"), pluginTitles(groupChat("201")));
    }

    @Test
    public void redPacketsForFriendAndGroups() throws Exception {
        login("13800000001", "123456");
        ConversationActivity chat = chatWith("10002", "老李");
        tap(chat, "红包");
        Intent started = nextStarted(SendSingleRedPacketActivity.class);
        // The red-packet screen is told the receiver through the to_user_id extra.
        assertEquals("10002", started.getStringExtra("to_user_id"));
        SendSingleRedPacketActivity single = launch(SendSingleRedPacketActivity.class, started);
        type(single, R.id.edt_money, "2.5");
        submit(chat, started, single);
        JsonObject trade = lastTrade();
        assertTrue(lastMessage(ConversationType.PRIVATE, "10002") instanceof RedPackageMessage);
        // Worked example: typing 2.5 yields a trade of 250, so money is kept in hundredths. The
        // message carries the trade id, then 1 for a single packet (the group one below writes 2),
        // then a fixed title, the remark and two more fixed strings.
        assertEquals(Arrays.asList(trade.get("id").getAsString(), "1", "名聊红包", "恭喜发财，大吉大利", "点击领取", "0"),
                fields(lastMessage(ConversationType.PRIVATE, "10002")));
        assertEquals(250, trade.get("money").getAsLong());
        // The sender's smallChange drops from 12345 by exactly the trade's 250.
        assertEquals(12345 - 250, user("10001").get("smallChange").getAsLong());

        // group 202 is muted and 10001 is neither master nor admin there (group from the local store)
        ConversationActivity muted = groupChat("202");
        // Clearing first makes the null check below prove that the tap in the muted group started
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(muted, "红包");
        assertEquals("群已被禁言", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // group 201 not stored locally yet: the plugin asks the server for it
        DataManager.getInstance().clearContacts().blockingFirst();
        ConversationActivity group = groupChat("201");
        tap(group, "红包");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started = nextStarted(SendGroupRedPacketActivity.class);
        assertEquals("201", started.getStringExtra("to_group_id"));
        // Worked example: with 18 members, a count of 19 is rejected with the 1-to-18 toast and
        // nothing is submitted.
        assertEquals(18, started.getIntExtra("group_member_count", 0));
        SendGroupRedPacketActivity packet = launch(SendGroupRedPacketActivity.class, started);
        type(packet, R.id.edt_count, "19");
        type(packet, R.id.edt_money, "3");
        click(packet, R.id.btn_submit);
        assertEquals("红包个数需在1到18之间", toast());
        type(packet, R.id.edt_count, "3");
        type(packet, R.id.edt_remark, "抢");
        // rb_lucky picks the lucky packet kind before submitting 3 packets worth 3 in total.
        click(packet, R.id.rb_lucky);
        submit(group, started, packet);
        trade = lastTrade();
        assertEquals(Arrays.asList(trade.get("id").getAsString(), "2", "名聊红包", "抢", "点击领取", "0"),
                fields(lastMessage(ConversationType.GROUP, "201")));
        assertEquals("201", trade.get("groupId").getAsString());
        assertEquals(3, trade.get("count").getAsInt());
        // After both packets the balance is 12345 - 250 - 300 = 11795.
        assertEquals(12345 - 250 - 300, user("10001").get("smallChange").getAsLong());
    }

    @Test
    public void transferToFriend() throws Exception {
        login("13800000001", "123456");
        ConversationActivity chat = chatWith("10002", "老李");
        tap(chat, "转账");
        Intent started = nextStarted(TransferActivity.class);
        TransferActivity transfer = launch(TransferActivity.class, started);
        assertEquals("老李", text(transfer, R.id.tv_name));
        // The avatar passed along is the default image under the server's OSS endpoint.
        assertEquals(server.ossEndpoint() + "/ychat-avatar/avatar/default.png", started.getStringExtra("to_user_avatar"));
        type(transfer, R.id.edt_money, "200");
        click(transfer, R.id.btn_submit);
        // 200 is more than the sender's balance of 123.45 (12345 hundredths), so the server's
        // insufficient-balance toast is awaited and the screen stays open.
        waitForToast("余额不足");
        type(transfer, R.id.edt_money, "1.5");
        type(transfer, R.id.edt_remark, "饭钱");
        submit(chat, started, transfer);
        MessageContent content = lastMessage(ConversationType.PRIVATE, "10002");
        assertTrue(content instanceof TransferMessage);
        // Worked example: 1.5 is sent as the amount string 1.50, followed by the remark, sender
        // 10001, receiver 10002, the receiver's nickname and 1.
        assertEquals(Arrays.asList(lastTrade().get("id").getAsString(), "1.50", "饭钱", "10001", "10002", "李四", "1"),
                fields(content));
        assertEquals(12345 - 150, user("10001").get("smallChange").getAsLong());
        // The 150 moves from 10001 (12345 to 12195) to 10002 (50 to 200).
        assertEquals(50 + 150, user("10002").get("smallChange").getAsLong());
    }

    /**
     * Subscribing to Object makes this catch each event posted on the default bus while it is
     * registered, in posting order.
     */
    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            received.add(event);
        }
    }

    @Test
    public void appContextPostsEventsFillsImCachesAndKeepsActivityStack() throws Exception {
        // A saved token makes the welcome screen go straight to MainActivity, which follow
        // asserts, with no login screen in between.
        DataManager.getInstance().saveToken(RuntimeEnvironment.getApplication(), server.tokenOf("10001"));
        launch(WelcomeActivity.class);
        MainActivity main = follow(MainActivity.class);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            RongIMClient.receiveMessage("10005", Message.obtain("10005", ConversationType.PRIVATE,
                    ContactNotificationMessage.obtain("Request", "10005", "10001", "加个好友")));
            RongIMClient.receiveMessage("10003", Message.obtain("202", ConversationType.GROUP,
                    GroupNotificationMessage.obtain("10003", "Add", "", "王五邀请孙七")));
            RongIMClient.receiveMessage("10003", Message.obtain("202", ConversationType.GROUP,
                    InformationNotificationMessage.obtain("王五开启了全员禁言")));
        } finally {
            // Unregistered in finally, so a failing receive does not leave the collector on the
            // shared default bus.
            EventBus.getDefault().unregister(events);
        }
        // One event per message: a contact request, a group Add notice asking to refresh the group
        // list, info and members, and an information notice whose text is posted as-is.
        assertEquals(3, events.received.size());
        assertTrue(events.received.get(0) instanceof EventType.NewContactsMsg);
        EventType.UpdateGroupInfo update = (EventType.UpdateGroupInfo) events.received.get(1);
        assertTrue(update.updateGroupList && update.updateGroupInfo && update.updateGroupMembers);
        assertEquals("王五开启了全员禁言", ((EventType.InfoMsg) events.received.get(2)).msg);

        RongIM im = RongIM.getInstance();
        // Nothing is cached for 10004 at first; the entry appears once the app's lookup answers,
        // hence the waitFor.
        assertNull(im.getUserInfo("10004"));
        waitFor(() -> im.getUserInfo("10004") != null);
        assertEquals("赵六", im.getUserInfo("10004").getName());
        waitFor(() -> im.getGroupInfo("202") != null);
        assertEquals("禁言小群", im.getGroupInfo("202").getName());
        waitFor(() -> im.getGroupUserInfo("201", "10005") != null);
        assertEquals("小孙", im.getGroupUserInfo("201", "10005").getNickname());

        tap(main, "设置");
        SettingActivity setting = follow(SettingActivity.class);
        // popActivity finishes only the settings screen, picked by class name; popAllActivity then
        // finishes the main screen too.
        YChatAppContext.getInstance().popActivity(SettingActivity.class.getName());
        assertTrue(setting.isFinishing());
        assertFalse(main.isFinishing());
        YChatAppContext.getInstance().popAllActivity();
        assertTrue(main.isFinishing());
    }

    @Test
    public void serviceManagerHandsOutItsServices() {
        assertNotNull(ServiceManager.getGoodsService());
        // Each accessor hands back the same object on every call.
        assertSame(ServiceManager.getGoodsService(), ServiceManager.getGoodsService());
        assertSame(ServiceManager.getAddressService(), ServiceManager.getAddressService());
        assertSame(ServiceManager.getCartService(), ServiceManager.getCartService());
        assertSame(ServiceManager.getOrderService(), ServiceManager.getOrderService());
        assertNotNull(ServiceManager.getOrderService());
    }
}
