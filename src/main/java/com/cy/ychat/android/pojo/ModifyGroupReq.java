/*
 * Immutable request body that changes a group's talk and add-friend flags; unlike ModifyGroupReqs
 * it carries no red-packet flag.
 */
package com.cy.ychat.android.pojo;

public class ModifyGroupReq {

    // 1 全员禁言
    private int isCanTalk;
    // 1 允许群成员互加好友
    private int isAddFriend;
    private String groupId;
    private String token;

    public ModifyGroupReq(int isCanTalk, int isAddFriend, String groupId, String token) {
        this.isCanTalk = isCanTalk;
        this.isAddFriend = isAddFriend;
        this.groupId = groupId;
        this.token = token;
    }
}
