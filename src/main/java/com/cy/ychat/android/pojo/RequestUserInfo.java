/*
 * Profile update body: the constructor captures the token from DataManager, and setters fill only
 * the fields the user changed, leaving the others null. Getters exist for the editable fields
 * except platformCode, which has only a setter.
 */
package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * 修改个人资料，只改不为空的字段。
 */
public class RequestUserInfo {

    private String token;
    private String headPortrait;
    // "0" 女，"1" 男
    private String gender;
    private String nickName;
    private String province;
    private String city;
    private String signature;
    /**
     * platformCode has a setter but no getter, so code that reads this request back cannot see it.
     */
    private String platformCode;

    /**
     * The token is read once here, not again for each send.
     */
    public RequestUserInfo(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getGender() {
        return gender;
    }

    /**
     * gender is a String here while UserInfo holds it as an int, so convert between them, for
     * example the int 1 to "1".
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }
}
