/*
 * Response wrapper for update checks whose Data pairs an int versionCode with a downloadUrl
 * string; both are read-only here.
 */
package com.cy.ychat.android.pojo;

public class ResultUpdate extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int versionCode;
        private String downloadUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
