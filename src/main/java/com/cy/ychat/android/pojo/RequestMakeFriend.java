/*
 * Friend request body: the token is read through DataManager when the object is built, then msgId,
 * noteName, friendUserId and msg are set as needed.
 */
package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

public class RequestMakeFriend {

    private String token;
    private String msgId;
    private String noteName;
    private String friendUserId;
    private String msg;

    /**
     * Takes a Context only to read the stored token; no other field is set here.
     */
    public RequestMakeFriend(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
