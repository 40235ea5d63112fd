/*
 * Mutable request body pairing a token with a certifyId; both stay null until their setters run.
 */
package com.cy.ychat.android.pojo;

public class SaveFaceReq {

    private String token;
    private String certifyId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }
}
