/*
 * Carries a token and an acctno, both set only by its constructor.
 */
package com.cy.ychat.android.pojo;

public class UnbindCardReq {

    private String token;
    private String acctno;

    public UnbindCardReq(String token, String acctno) {
        this.token = token;
        this.acctno = acctno;
    }
}
