/*
 * Mutable request body pairing a token with a metainfo string; both fields stay null until their
 * setters run.
 */
package com.cy.ychat.android.pojo;

public class FaceAuthenticationReq {

    private String token;
    private String metainfo;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMetainfo(String metainfo) {
        this.metainfo = metainfo;
    }
}
