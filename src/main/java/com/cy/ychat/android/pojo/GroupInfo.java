/*
 * Read-only snapshot of one group: its id, name, notice, avatar, the caller's nickname in it, a
 * member count and a member list, plus int flags for the caller's role and the group settings.
 * Nothing in the class assigns these fields, and Java leaves each int flag at 0 until it is set.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization also covers members, which works because UserInfo is Serializable too.
 */
public class GroupInfo implements Serializable {

    private String groupId;
    private String groupName;
    private String groupNotice;
    private String groupHeadPortrait;
    private String myNickNameInGroup;
    /**
     * memberQuantity is stored apart from members, so it need not equal members.size().
     */
    private int memberQuantity;
    private List<UserInfo> members;
    // 以下 amIMaster、isAdmin 是当前用户在本群的身份
    private int amIMaster;
    private int isAdmin;
    // 1 允许群成员互加好友
    private int isAddFriend;
    // 1 全员禁言
    private int isCanTalk;
    // 1 可以领红包
    private int canGetRed;
    // 1 进群需要邀请确认
    private int needInvite;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public String getGroupHeadPortrait() {
        return groupHeadPortrait;
    }

    public String getMyNickNameInGroup() {
        return myNickNameInGroup;
    }

    public int getMemberQuantity() {
        return memberQuantity;
    }

    public List<UserInfo> getMembers() {
        return members;
    }

    public int getAmIMaster() {
        return amIMaster;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsAddFriend() {
        return isAddFriend;
    }

    public int getIsCanTalk() {
        return isCanTalk;
    }

    public int getCanGetRed() {
        return canGetRed;
    }

    public int getNeedInvite() {
        return needInvite;
    }
}
