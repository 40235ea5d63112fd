/*
 * Serializable wrapper that holds a single UserInfo and nothing else; the setter can replace that
 * reference.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

public class SortModelUser implements Serializable {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
