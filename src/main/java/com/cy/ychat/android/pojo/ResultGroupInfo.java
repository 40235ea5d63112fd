/*
 * Response wrapper carrying one GroupInfo as its data.
 */
package com.cy.ychat.android.pojo;

public class ResultGroupInfo extends ResultBase {

    private GroupInfo data;

    public GroupInfo getData() {
        return data;
    }
}
