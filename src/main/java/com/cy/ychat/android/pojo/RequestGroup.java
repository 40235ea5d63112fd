/*
 * Group request body whose token comes from DataManager at construction; callers set only the
 * fields a given group call needs and leave the rest null.
 */
package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

import java.util.List;

public class RequestGroup {

    private String token;
    private String groupId;
    private List<String> userIds;
    // "0" / "1"
    private String needInvite;
    private String groupName;
    private String nickName;
    private String groupNotice;

    public RequestGroup(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Stores the caller's list reference as is, without copying, so later edits to that list show
     * up in this request.
     */
    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setNeedInvite(String needInvite) {
        this.needInvite = needInvite;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }
}
