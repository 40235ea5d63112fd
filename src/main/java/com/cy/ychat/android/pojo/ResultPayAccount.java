/*
 * Response wrapper for bound payout accounts; its Data holds two account strings and is
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

public class ResultPayAccount extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String weixinAccount;
        private String alipayAccount;

        public String getWeixinAccount() {
            return weixinAccount;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }
    }
}
