/*
 * Custom RongIM message content for a shared link, holding a title and a url that round-trip
 * through a Parcel in that order.
 */
package com.cy.ychat.android.rc.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class ShareUrlMessage extends MessageContent {
    private String title;
    private String url;

    /**
     * Stores the values exactly as given, including null.
     */
    public static ShareUrlMessage obtain(String title, String url) {
        ShareUrlMessage share = new ShareUrlMessage();
        share.title = title;
        share.url = url;
        return share;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<ShareUrlMessage> CREATOR = new Parcelable.Creator<ShareUrlMessage>() {
        @Override
        public ShareUrlMessage createFromParcel(Parcel in) {
            // The first string read becomes the title and the second becomes the url, matching
            // writeToParcel.
            return obtain(in.readString(), in.readString());
        }

        @Override
        public ShareUrlMessage[] newArray(int size) {
            return new ShareUrlMessage[size];
        }
    };
}
