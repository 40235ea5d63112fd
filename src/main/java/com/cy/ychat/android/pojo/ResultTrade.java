package com.cy.ychat.android.pojo;

/**
 * Answer of SEND_RED_PACKET_PATH and TRANSFER_PATH: the id of the new red packet or transfer.
 */
public class ResultTrade extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;

        public String getId() {
            return id;
        }
    }
}
