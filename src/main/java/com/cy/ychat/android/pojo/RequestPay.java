/*
 * Shared body for payment calls in which the meaning of type depends on the call. money is a long
 * count of the smallest unit, so an amount of 12.34 is sent as 1234.
 */
package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

public class RequestPay {

    private String token;
    private String toUserId;
    private String groupId;
    // 分
    private long money;
    /**
     * Java leaves count at 0 when its setter is never called, so any call that needs a count must
     * set it.
     */
    private int count;
    // 红包：1 普通，2 拼手气；绑定账号：1 支付宝，2 微信
    private int type;
    private String remark;
    private String account;

    public RequestPay(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
