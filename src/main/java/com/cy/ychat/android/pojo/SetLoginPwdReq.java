package com.cy.ychat.android.pojo;

/**
 * Body of SET_LOGIN_PWD_PATH. guid is the disposableGuid of the code login, password the MD5 hex.
 */
public class SetLoginPwdReq {

    private String token;
    private String guid;
    private String password;

    public SetLoginPwdReq(String token, String guid, String password) {
        this.token = token;
        this.guid = guid;
        this.password = password;
    }
}
