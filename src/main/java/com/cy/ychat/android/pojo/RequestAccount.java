/*
 * Request body for account calls such as login and verification codes; the stored token is
 * captured at construction and every other field starts null until its setter runs.
 */
package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

public class RequestAccount {

    private String token;
    private String mobilePhone;
    private String areaCode;
    // MD5
    private String password;
    private String deviceUUID;
    private String verificationCode;
    // 验证码用途，"1" 登录
    private String type;

    /**
     * Reads the token once through DataManager, so a token saved later is not seen by this
     * instance; create a fresh instance after the stored token changes.
     */
    public RequestAccount(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
