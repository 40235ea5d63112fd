/*
 * Robolectric tests that drive the group detail screen and the group manage screen against a local
 * fake server, then read that server's JSON state to check what each action changed. Every test
 * starts with `open`, which logs in as a phone number whose role decides what the screen shows.
 * The tests then click rows, grid tiles, switches and dialogs and check the activities those
 * clicks start. Child screens such as pickers and editors are launched from the captured intents.
 * Their results are passed back through `handBack`, so the detail screen sees them as a caller
 * would.
 */
package com.cy.ychat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.cy.ychat.android.activity.GroupAvatarActivity;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.account.EditNameActivity;
import com.cy.ychat.android.activity.account.FeedBackActivity;
import com.cy.ychat.android.activity.account.ManageActivity;
import com.cy.ychat.android.activity.account.SelectFriendActivity;
import com.cy.ychat.android.activity.account.SelectTransferActivity;
import com.cy.ychat.android.activity.conversion.GroupDetailActivity;
import com.cy.ychat.android.activity.conversion.GroupManageActivity;
import com.cy.ychat.android.activity.conversion.GroupMemberDetailActivity;
import com.cy.ychat.android.activity.conversion.GroupNoticeActivity;
import com.cy.ychat.android.activity.conversion.GroupQRCardActivity;
import com.cy.ychat.android.activity.conversion.SearchChatRecordActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.SortModelUser;
import com.cy.ychat.android.pojo.SortSelectFriend;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.rc.YChatAppContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Group detail and group manage. */
public class GroupTest extends AppTestBase {
    /**
     * Alias for the conversation type used with the IM client when tests post, read or clear
     * messages of group 201.
     */
    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;

    /** Logs in and opens the detail of the group the way a caller would; waits for the group to load. */
    private static GroupDetailActivity open(String phone, String groupId) throws Exception {
        // Every account here uses the same password, so the phone number picks the role. In these
        // tests 13800000001 is master of group 201 and an ordinary member of 202, and 13800000002
        // is an admin of 201.
        login(phone, "123456");
        GroupDetailActivity detail = launch(GroupDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupDetailActivity.class).putExtra(GroupDetailActivity.GROUP_ID, groupId));
        // The group-number row stays empty until the group's data has arrived, so this wait is the
        // load signal. Assertions on the other rows rely on it having passed.
        waitFor(() -> !text(detail, R.id.tv_group_number).isEmpty());
        // drops what the main screen started on the way
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return detail;
    }

    /**
     * Builds a fresh tile view from the grid's adapter instead of reading a laid-out child, so any
     * position up to the adapter count can be checked. Member tiles come first, followed by the
     * add tile and, for roles that may remove members, the delete tile.
     */
    private static View cell(Activity detail, int position) {
        GridView grid = detail.findViewById(R.id.gv_members);
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String label(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /**
     * Linear search of the fake server's groups array by groupId. It returns null when no group
     * matches, which is how dissolution is checked.
     */
    private static JsonObject group(String id) {
        for (JsonElement g : server.state().getAsJsonArray("groups")) {
            if (id.equals(g.getAsJsonObject().get("groupId").getAsString())) return g.getAsJsonObject();
        }
        return null;
    }

    /**
     * Returns null when the user is not among the group's members, which is how removal and
     * quitting are checked. It fails with a NullPointerException if the group itself is gone.
     */
    private static JsonObject member(String groupId, String userId) {
        for (JsonElement m : group(groupId).getAsJsonArray("members")) {
            if (userId.equals(m.getAsJsonObject().get("userId").getAsString())) return m.getAsJsonObject();
        }
        return null;
    }

    /**
     * Reads a group setting stored as an integer on the server; the tests treat 1 as switched on
     * and 0 as off.
     */
    private static int flag(String groupId, String name) {
        return group(groupId).get(name).getAsInt();
    }

    private static String dialogText() {
        // Reads the body text of whatever dialog was shown last, so it must be called right after
        // the click that opens the dialog.
        return latestDialog().getContentView().getText().toString();
    }

    /** Waits until the child screen closes and hands its result back to the caller. */
    private static void handBack(Activity caller, Intent started, Activity child) throws Exception {
        // The child screen finishes only after its request has completed. Its result code and
        // intent are then passed to the caller by hand, because Robolectric does not deliver a
        // finished child's result to the caller's onActivityResult by itself.
        waitFor(child::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Ticks the person at this position of the picker. */
    private static void tick(SelectFriendActivity picker, int position) {
        // Clicks a freshly built row so the row's own click listener toggles the selection. The
        // position must be below the adapter count.
        ListView list = picker.findViewById(R.id.lv_friends);
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void masterSeesMembersRolesAndSettings() throws Exception {
        GroupDetailActivity detail = open("13800000001", "201");
        assertEquals("聊天信息(18)", text(detail, R.id.tv_title));
        assertEquals("测试大群", text(detail, R.id.tv_group_name));
        assertEquals("群号[10201]", text(detail, R.id.tv_group_number));
        assertEquals("欢迎大家", text(detail, R.id.tv_group_notice));
        assertEquals("群主张三", text(detail, R.id.tv_my_group_nick_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.flyt_group_manage).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_dissolution).getVisibility());
        // 15 members, then the add and the delete tile
        GridView grid = detail.findViewById(R.id.gv_members);
        assertEquals(17, grid.getAdapter().getCount());
        assertEquals("群主", label(cell(detail, 0), R.id.flag));
        View admin = cell(detail, 1);
        assertEquals("老李", label(admin, R.id.tv_nickname));
        assertEquals("管理员", label(admin, R.id.flag));
        assertEquals(View.INVISIBLE, cell(detail, 2).findViewById(R.id.flag).getVisibility());
        assertEquals(View.VISIBLE, cell(detail, 15).findViewById(R.id.flyt_add_delete).getVisibility());
        assertEquals(View.VISIBLE, cell(detail, 16).findViewById(R.id.flyt_add_delete).getVisibility());

        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_ckqcy).getVisibility());
        click(detail, R.id.tv_ckqcy);
        Intent all = nextStarted(GroupMemberDetailActivity.class);
        assertEquals("201", all.getStringExtra(GroupDetailActivity.GROUP_ID));
        assertEquals(18, ((List<?>) all.getSerializableExtra("members_list")).size());

        // Tile 2 is an ordinary member. Because the viewer is the master, the profile intent
        // carries the group id, the inviter id 10001 and isMaster "1".
        cell(detail, 2).performClick();
        Intent profile = nextStarted(ContactInfoActivity.class);
        UserInfoBrief brief = (UserInfoBrief) profile.getSerializableExtra("user_info_brief");
        assertEquals("10003", brief.getUserId());
        assertEquals("王五", brief.getShowName());
        assertEquals("201", brief.getGroupId());
        assertEquals("10001", brief.getInviteUserId());
        assertEquals("1", profile.getStringExtra("isMaster"));

        // top and do-not-disturb go to the IM conversation and are shown again on the next visit
        ((CompoundButton) detail.findViewById(R.id.sw_top)).performClick();
        ((CompoundButton) detail.findViewById(R.id.sw_notif)).performClick();
        // A second launch with the same intent checks that both switch states are read back rather
        // than kept in the first screen's views.
        GroupDetailActivity again = launch(GroupDetailActivity.class, detail.getIntent());
        assertTrue(((CompoundButton) again.findViewById(R.id.sw_top)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.sw_notif)).isChecked());
    }

    @Test
    public void rowsWaitForTheGroupToLoad() throws Exception {
        login("13800000001", "123456");
        // Port 0 asks for a free port, and closing the socket straight away leaves a port that
        // refuses connections, so every request to the server fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            Consts.SERVER_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
        }
        GroupDetailActivity detail = launch(GroupDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupDetailActivity.class).putExtra(GroupDetailActivity.GROUP_ID, "201"));
        // Lets the failed load finish before the rows are clicked, so the clicks meet the
        // never-loaded state rather than a pending one.
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int row : new int[]{R.id.flyt_group_name, R.id.flyt_group_code, R.id.flyt_group_notice,
                R.id.flyt_group_manage, R.id.flyt_my_group_nick_name, R.id.tv_quite}) {
            click(detail, row);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void ordinaryMemberOfClosedGroupGetsAlertsAndLeaves() throws Exception {
        // The same account is an ordinary member of group 202. Its grid has 5 entries: 4 member
        // tiles plus only the add tile, since there is no delete tile for this role.
        GroupDetailActivity detail = open("13800000001", "202");
        assertEquals("聊天信息(4)", text(detail, R.id.tv_title));
        assertEquals("阿三", text(detail, R.id.tv_my_group_nick_name));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_ckqcy).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.flyt_group_manage).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_dissolution).getVisibility());
        GridView grid = detail.findViewById(R.id.gv_members);
        assertEquals(5, grid.getAdapter().getCount());

        // members may not add each other here: an alert instead of the profile
        cell(detail, 1).performClick();
        assertTrue(dialogText().contains("群成员不能添加好友"));
        click(detail, R.id.flyt_group_notice);
        assertEquals("只有群主可以编辑公告", dialogText());
        click(detail, R.id.flyt_group_name);
        // For an ordinary member the group-name row starts no editor.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // adding a friend: only friends outside the group can be picked; the server wants the master's invitation
        cell(detail, 4).performClick();
        Intent started = nextStarted(SelectFriendActivity.class);
        // Type 3 is the add-members mode of the picker (the master's add tile uses it too), while
        // type 2 is the delete mode.
        assertEquals(3, started.getIntExtra("type", 0));
        @SuppressWarnings("unchecked")
        List<SortSelectFriend> friends = (List<SortSelectFriend>) started.getSerializableExtra("friends_list");
        // Three friends are offered: the first is selectable and the second is marked as not
        // selectable.
        assertEquals(3, friends.size());
        assertTrue(friends.get(0).isCanSelect());
        assertFalse(friends.get(1).isCanSelect());
        SelectFriendActivity picker = launch(SelectFriendActivity.class, started);
        tick(picker, 0);
        click(picker, R.id.btn_submit);
        // The server refuses the invitation with a toast, so user 10002 is still not a member of
        // 202 afterwards.
        waitForToast("群主已开启邀请确认，请联系群主");
        assertNull(member("202", "10002"));

        // Quitting needs a confirm. Afterwards the screen closes, the main screen starts and the
        // server no longer lists 10001 in group 202.
        click(detail, R.id.tv_quite);
        confirm(latestDialog());
        waitFor(detail::isFinishing);
        nextStarted(MainActivity.class);
        assertNull(member("202", "10001"));
    }

    @Test
    public void adminGetsBothTilesButNotMastersRights() throws Exception {
        // The admin gets the same 17 entries as the master, including the delete tile, plus the
        // manage row, but no dissolve button.
        GroupDetailActivity detail = open("13800000002", "201");
        assertEquals(17, ((GridView) detail.findViewById(R.id.gv_members)).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.flyt_group_manage).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_dissolution).getVisibility());
        click(detail, R.id.flyt_group_notice);
        assertEquals("只有群主可以编辑公告", dialogText());
        cell(detail, 2).performClick();
        // Opening a member's profile as admin sends isMaster "0".
        assertEquals("0", nextStarted(ContactInfoActivity.class).getStringExtra("isMaster"));
        // an admin may remove ordinary members only
        cell(detail, 16).performClick();
        @SuppressWarnings("unchecked")
        List<SortSelectFriend> members = (List<SortSelectFriend>) nextStarted(SelectFriendActivity.class)
                .getSerializableExtra("friends_list");
        // Every candidate in the admin's delete picker has isAdmin 0.
        assertEquals(17, members.size());
        for (SortSelectFriend member : members) {
            assertEquals(0, member.getUserInfo().getIsAdmin());
        }
    }

    @Test
    public void masterDeletesAndAddsMembers() throws Exception {
        GroupDetailActivity detail = open("13800000001", "201");
        // Entry 16 is the delete tile. It opens the picker in type 2 mode for group 201 with all
        // 18 members.
        cell(detail, 16).performClick();
        Intent started = nextStarted(SelectFriendActivity.class);
        assertEquals(2, started.getIntExtra("type", 0));
        assertEquals("201", started.getStringExtra("id"));
        SelectFriendActivity picker = launch(SelectFriendActivity.class, started);
        @SuppressWarnings("unchecked")
        List<SortSelectFriend> members = (List<SortSelectFriend>) started.getSerializableExtra("friends_list");
        assertEquals(18, members.size());
        // The first entry, the master, cannot be selected for removal.
        assertFalse(members.get(0).isCanSelect());
        click(picker, R.id.btn_submit);
        // Submitting with nothing ticked only shows a toast and sends nothing.
        assertEquals("请至少选择一人", toast());
        // Row 3 here is user 10004. After the result is handed back, the server drops that member
        // and the title count falls from 18 to 17.
        tick(picker, 3);
        click(picker, R.id.btn_submit);
        handBack(detail, started, picker);
        assertNull(member("201", "10004"));
        waitFor(() -> "聊天信息(17)".equals(text(detail, R.id.tv_title)));

        // Entry 15 is still the add tile after the removal. Re-adding 10004 records the master
        // 10001 as inviter and brings the count back to 18.
        cell(detail, 15).performClick();
        started = nextStarted(SelectFriendActivity.class);
        assertEquals(3, started.getIntExtra("type", 0));
        picker = launch(SelectFriendActivity.class, started);
        tick(picker, 2);
        click(picker, R.id.btn_submit);
        handBack(detail, started, picker);
        assertEquals("10001", member("201", "10004").get("inviter").getAsString());
        waitFor(() -> "聊天信息(18)".equals(text(detail, R.id.tv_title)));
    }

    /** Opens the editor behind the row, enters the value, saves and hands the result back; waits for the row text. */
    private static void edit(GroupDetailActivity detail, int row, Class<? extends Activity> cls, int field, String value,
                             int shown) throws Exception {
        // The steps run in a fixed order: the row click yields the intent, the editor is launched
        // from it, the value is typed and saved, and the result is handed back. The wait then
        // checks that the detail row shows the new value.
        click(detail, row);
        Intent started = nextStarted(cls);
        Activity editor = launch(cls, started);
        type(editor, field, value);
        click(editor, R.id.btn_submit);
        handBack(detail, started, editor);
        waitFor(() -> value.equals(text(detail, shown)));
    }

    @Test
    public void masterEditsNameNicknameAndNotice() throws Exception {
        GroupDetailActivity detail = open("13800000001", "201");
        // Each edit is also checked on the server: groupName, the master's nickNameInGroup and
        // groupNotice.
        edit(detail, R.id.flyt_group_name, EditNameActivity.class, R.id.edt_name, "新群名", R.id.tv_group_name);
        assertEquals("新群名", group("201").get("groupName").getAsString());
        edit(detail, R.id.flyt_my_group_nick_name, EditNameActivity.class, R.id.edt_name, "老张", R.id.tv_my_group_nick_name);
        assertEquals("老张", member("201", "10001").get("nickNameInGroup").getAsString());
        edit(detail, R.id.flyt_group_notice, GroupNoticeActivity.class, R.id.edt_notice, "明天开会", R.id.tv_group_notice);
        assertEquals("明天开会", group("201").get("groupNotice").getAsString());
    }

    @Test
    public void masterRowsClearChatQuitAndDissolve() throws Exception {
        GroupDetailActivity detail = open("13800000001", "201");
        click(detail, R.id.flyt_group_code);
        // The QR-card screen receives the whole GroupInfo, not just the id.
        assertEquals("201", ((GroupInfo) nextStarted(GroupQRCardActivity.class).getSerializableExtra("group_info")).getGroupId());
        click(detail, R.id.flyt_search_chat_record);
        Intent search = nextStarted(SearchChatRecordActivity.class);
        assertEquals("201", search.getStringExtra("id"));
        click(detail, R.id.flyt_complain);
        Intent complain = nextStarted(FeedBackActivity.class);
        // The complaint screen opens with type 2 and the group id.
        assertEquals(2, complain.getIntExtra("type", 0));
        assertEquals("201", complain.getStringExtra("id"));

        // the management screen gets the members other than me as a sticky event
        click(detail, R.id.flyt_group_manage);
        nextStarted(GroupManageActivity.class);
        @SuppressWarnings("unchecked")
        List<SortModelUser> posted = EventBus.getDefault().removeStickyEvent(ArrayList.class);
        assertEquals(17, posted.size());
        assertEquals("10002", posted.get(0).getUserInfo().getUserId());

        // A received message is injected so that clearing the chat has something to remove.
        RongIMClient.receiveMessage("10002", Message.obtain("201", GROUP, TextMessage.obtain("大家好")));
        click(detail, R.id.flyt_clear_chat_record);
        confirm(latestDialog());
        assertEquals("清空成功", toast());
        assertTrue(RongIM.getInstance().getMessages(GROUP, "201").isEmpty());

        // the master announces leaving and leaves; the first admin becomes master and the stored groups are refreshed
        click(detail, R.id.tv_quite);
        // Right after confirming, before the server answers, the conversation's first message is
        // the master's leaving announcement.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick(); // the chat is cleared once the server answers
        assertEquals("我是群主，我要退出群了",
                ((TextMessage) RongIM.getInstance().getMessages(GROUP, "201").get(0).getContent()).getContent());
        waitFor(detail::isFinishing);
        nextStarted(MainActivity.class);
        assertNull(member("201", "10001"));
        // The server now names 10002 as master, and the wait checks that the locally stored group
        // 201 is eventually gone.
        assertEquals("10002", group("201").get("master").getAsString());
        waitFor(() -> DataManager.getInstance().getGroupInfo(RuntimeEnvironment.getApplication(), "201", false, null) == null);

        // the new master may dissolve it
        YChatAppContext.getInstance().quit(false);
        nextStarted(WelcomeActivity.class);
        detail = open("13800000002", "201");
        click(detail, R.id.tv_dissolution);
        confirm(latestDialog());
        waitFor(detail::isFinishing);
        nextStarted(MainActivity.class);
        // Dissolving removes group 201 from the server entirely.
        assertNull(group("201"));
    }

    @Test
    public void groupManageSavesFlagsAndOpensRows() throws Exception {
        GroupDetailActivity detail = open("13800000001", "201");
        click(detail, R.id.flyt_group_manage);
        GroupManageActivity manage = follow(GroupManageActivity.class);
        // Clears the sticky member list once the manage screen has been created, so it does not
        // reach the detail screen launched later.
        EventBus.getDefault().removeAllStickyEvents();
        ImageView avatar = manage.findViewById(R.id.riv_avatar);
        // Glide owns the avatar view; the group has no avatar, so the default one shows
        assertTrue(avatar.getTag() instanceof com.bumptech.glide.request.Request);
        assertNotNull(avatar.getDrawable());
        // The stop-send row turns visible once the flags have loaded. Before that, the switches do
        // not yet show the server's values.
        waitFor(() -> manage.findViewById(R.id.flyt_stop_send).getVisibility() == View.VISIBLE);
        CompoundButton stopSend = manage.findViewById(R.id.sw_stop_send);
        CompoundButton canGetRed = manage.findViewById(R.id.sw_can_get_red);
        assertTrue(((CompoundButton) manage.findViewById(R.id.sw_can_add_friend)).isChecked());
        assertFalse(stopSend.isChecked());
        assertTrue(canGetRed.isChecked());

        stopSend.performClick();
        // Turning stop-send on writes isCanTalk 1 and leaves canGetRed at 1.
        waitFor(() -> flag("201", "isCanTalk") == 1);
        assertEquals(1, flag("201", "canGetRed"));
        // showing the flags again (here and on the detail screen) must not send them
        GroupDetailActivity again = launch(GroupDetailActivity.class, detail.getIntent());
        waitFor(() -> !text(again, R.id.tv_group_number).isEmpty());
        // After the detail screen has shown the flags again, turning red-packet receiving off
        // writes canGetRed 0, while isCanTalk and isAddFriend stay at 1.
        canGetRed.performClick();
        waitFor(() -> flag("201", "canGetRed") == 0);
        assertEquals(1, flag("201", "isCanTalk"));
        assertEquals(1, flag("201", "isAddFriend"));

        ((CompoundButton) manage.findViewById(R.id.sw_invite)).performClick();
        // The invite switch sets needInvite to 1, and the manage screen then holds RESULT_OK for
        // its caller.
        waitFor(() -> shadowOf(manage).getResultCode() == Activity.RESULT_OK);
        assertEquals(1, flag("201", "needInvite"));

        click(manage, R.id.group_avatar);
        Intent avatarPage = nextStarted(GroupAvatarActivity.class);
        assertEquals("201", avatarPage.getStringExtra("group"));
        // The avatar screen receives the group id and an image list with one entry, even though
        // the group has no avatar of its own.
        assertEquals(1, avatarPage.getStringArrayListExtra("image_list").size());
        click(manage, R.id.transfer);
        // The transfer and manage rows both pass the group id under the key "group".
        assertEquals("201", nextStarted(SelectTransferActivity.class).getStringExtra("group"));
        click(manage, R.id.manage);
        assertEquals("201", nextStarted(ManageActivity.class).getStringExtra("group"));
    }
}
