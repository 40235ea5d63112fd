/*
 * Immutable request body naming a user and a group along with the token, plus the canGetHb flag as
 * a string; every value is fixed at construction.
 */
package com.cy.ychat.android.pojo;

public class GetProhibitReq {

    private String token;
    private String userId;
    private String groupId;
    // "1" 可以领红包，"0" 不能
    private String canGetHb;

    public GetProhibitReq(String token, String userId, String groupId, String canGetHb) {
        this.token = token;
        this.userId = userId;
        this.groupId = groupId;
        this.canGetHb = canGetHb;
    }
}
