/*
 * Response wrapper whose Data holds the balance as a long, matching the long money field in
 * RequestPay.
 */
package com.cy.ychat.android.pojo;

public class ResultSamllCharge extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        // 零钱余额，分
        private long smallChange;

        public long getSmallChange() {
            return smallChange;
        }
    }
}
