/*
 * Response wrapper whose Data carries canGetHb as an int, while GetProhibitReq sends the same flag
 * as a string.
 */
package com.cy.ychat.android.pojo;

public class ResultProhibit extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        // 1 可以领红包
        private int canGetHb;

        public int getCanGetHb() {
            return canGetHb;
        }
    }
}
