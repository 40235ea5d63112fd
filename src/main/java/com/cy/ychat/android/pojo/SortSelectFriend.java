/*
 * Serializable row state for choosing friends: a UserInfo plus canSelect and selected flags, both
 * changeable through setters.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

public class SortSelectFriend implements Serializable {

    // 默认可选，已在群里的、自己等由调用方设为不可选
    private boolean canSelect = true;
    /**
     * selected starts false; nothing in this class stops it being set true while canSelect is
     * false.
     */
    private boolean selected;
    private UserInfo userInfo;

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
