/*
 * Serializable bundle of the few values a profile screen needs: userId, a display name, an avatar,
 * an optional groupId and the inviter fields. Every field has a getter and a setter and starts
 * null.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * 打开个人资料页时传递的简要信息，groupId 为空表示不在群里打开。
 */
public class UserInfoBrief implements Serializable {

    private String userId;
    /**
     * Holds a single display string, unlike UserInfo, which keeps nickName, noteName and
     * nickNameInGroup apart; the caller picks which one goes here.
     */
    private String showName;
    private String headPortrait;
    private String groupId;
    private String inviteUser;
    private String inviteUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getInviteUser() {
        return inviteUser;
    }

    public void setInviteUser(String inviteUser) {
        this.inviteUser = inviteUser;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }
}
