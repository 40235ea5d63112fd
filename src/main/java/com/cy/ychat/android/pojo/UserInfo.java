/*
 * Serializable user record that holds login values (token, imToken, disposableGuid), per-member
 * group roles and profile fields, so a given instance may have only some of them filled. Profile
 * fields such as nickname, gender, region and platformCode have setters so the local copy can be
 * updated; identity, token and role fields are read-only here. Any int flag that is never set
 * reads as 0.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private String userId;
    private String headPortrait;
    private String nickName;
    // 我给对方的备注
    private String noteName;
    /**
     * Only meaningful for group member records; in other records it may be null.
     */
    private String nickNameInGroup;
    private String mobilePhone;
    // 0 女，1 男
    private int gender;
    private String signature;
    private String province;
    private String city;
    // 1 已被我拉黑
    private int isAddBlackUser;
    private String platformCode;
    // 0 还未设置名聊号
    private int isSetPlatformCode;
    private String token;
    private String imToken;
    /**
     * Has a setter, unlike token and imToken, so the local copy can be changed.
     */
    private String disposableGuid;
    // 为空表示未实名认证
    private String hnapayId;
    // 0 人脸认证未通过
    private int facepassed;
    // 群成员：1 群主
    private int amIMaster;
    // 群成员：1 管理员
    private int isAdmin;
    /**
     * inviteUser and inviteUserId are read-only here, while UserInfoBrief has matching fields with
     * setters.
     */
    private String inviteUser;
    private String inviteUserId;

    public String getUserId() {
        return userId;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNoteName() {
        return noteName;
    }

    public String getNickNameInGroup() {
        return nickNameInGroup;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    /**
     * Returns 0 both for that gender code and when gender was never set, so a missing value reads
     * the same as the first code.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    public int getIsAddBlackUser() {
        return isAddBlackUser;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public int getIsSetPlatformCode() {
        return isSetPlatformCode;
    }

    /**
     * The flag and platformCode are separate fields, and setPlatformCode does not touch this flag,
     * so callers must update both.
     */
    public void setIsSetPlatformCode(int isSetPlatformCode) {
        this.isSetPlatformCode = isSetPlatformCode;
    }

    public String getToken() {
        return token;
    }

    public String getImToken() {
        return imToken;
    }

    public String getDisposableGuid() {
        return disposableGuid;
    }

    public void setDisposableGuid(String disposableGuid) {
        this.disposableGuid = disposableGuid;
    }

    public String getHnapayId() {
        return hnapayId;
    }

    public int getFacepassed() {
        return facepassed;
    }

    public int getAmIMaster() {
        return amIMaster;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public String getInviteUser() {
        return inviteUser;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }
}
