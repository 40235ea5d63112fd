/*
 * Immutable request body like ModifyGroupReq with a third flag, canGetRed, so one request sets the
 * talking, add-friend and red-packet permissions together.
 */
package com.cy.ychat.android.pojo;

public class ModifyGroupReqs {

    // 1 全员禁言
    private int isCanTalk;
    // 1 允许群成员互加好友
    private int isAddFriend;
    // 1 可以领红包
    private int canGetRed;
    private String groupId;
    private String token;

    public ModifyGroupReqs(int isCanTalk, int isAddFriend, int canGetRed, String groupId, String token) {
        this.isCanTalk = isCanTalk;
        this.isAddFriend = isAddFriend;
        this.canGetRed = canGetRed;
        this.groupId = groupId;
        this.token = token;
    }
}
