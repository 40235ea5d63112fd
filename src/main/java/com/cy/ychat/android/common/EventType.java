/*
 * Plain event objects posted on the event bus. The empty classes signal by their type alone, and
 * the others carry what receivers need to decide what to reload.
 */
package com.cy.ychat.android.common;

/**
 * 事件总线上传递的事件。
 */
public class EventType {

    // 收到联系人（好友申请）消息
    public static class NewContactsMsg {
    }

    // 群组有变化：群列表、群信息、群成员各自是否需要刷新
    public static class UpdateGroupInfo {
        public final boolean updateGroupList;
        public final boolean updateGroupInfo;
        public final boolean updateGroupMembers;

        /**
         * The three flags are independent, so a sender can ask for only the member list to be
         * reloaded without the group list.
         */
        public UpdateGroupInfo(boolean updateGroupList, boolean updateGroupInfo, boolean updateGroupMembers) {
            this.updateGroupList = updateGroupList;
            this.updateGroupInfo = updateGroupInfo;
            this.updateGroupMembers = updateGroupMembers;
        }
    }

    // 小灰条通知消息
    public static class InfoMsg {
        public final String msg;

        public InfoMsg(String msg) {
            this.msg = msg;
        }
    }

    // 好友列表需要刷新
    public static class UpdateFriendsList {
    }

    // 新朋友（好友申请）列表需要刷新
    public static class UpdateNewFriendsList {
    }
}
