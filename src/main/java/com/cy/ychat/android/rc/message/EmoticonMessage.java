/*
 * Custom RongIM message content carrying an emoticon's type and name; obtain builds it, and
 * CREATOR rebuilds it from a Parcel through obtain.
 */
package com.cy.ychat.android.rc.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class EmoticonMessage extends MessageContent {
    private String type;
    private String name;

    public static EmoticonMessage obtain(String type, String name) {
        EmoticonMessage emoticon = new EmoticonMessage();
        emoticon.type = type;
        emoticon.name = name;
        return emoticon;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<EmoticonMessage> CREATOR = new Parcelable.Creator<EmoticonMessage>() {
        @Override
        public EmoticonMessage createFromParcel(Parcel in) {
            // Reads type and then name, the same order writeToParcel writes them; Java evaluates
            // arguments left to right, so swapping the writes would swap the two fields.
            return obtain(in.readString(), in.readString());
        }

        @Override
        public EmoticonMessage[] newArray(int size) {
            return new EmoticonMessage[size];
        }
    };
}
