/*
 * Custom RongIM message content for a red packet with six string fields; obtain fills them,
 * writeToParcel writes them, and CREATOR reads them back through obtain.
 */
package com.cy.ychat.android.rc.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class RedPackageMessage extends MessageContent {
    private String bribery_ID;
    private String bribery_Type;
    private String bribery_Name;
    private String bribery_Message;
    private String bribery_Hint;
    private String bribery_Flag;

    public static RedPackageMessage obtain(String id, String type, String name, String message, String hint, String flag) {
        RedPackageMessage rp = new RedPackageMessage();
        rp.bribery_ID = id;
        rp.bribery_Type = type;
        rp.bribery_Name = name;
        rp.bribery_Message = message;
        rp.bribery_Hint = hint;
        rp.bribery_Flag = flag;
        return rp;
    }

    public String getBribery_Type() {
        return bribery_Type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay id, type, name, message, hint, flag: a Parcel stores no field
        // names, so createFromParcel depends on this exact sequence.
        dest.writeString(bribery_ID);
        dest.writeString(bribery_Type);
        dest.writeString(bribery_Name);
        dest.writeString(bribery_Message);
        dest.writeString(bribery_Hint);
        dest.writeString(bribery_Flag);
    }

    public static final Parcelable.Creator<RedPackageMessage> CREATOR = new Parcelable.Creator<RedPackageMessage>() {
        @Override
        public RedPackageMessage createFromParcel(Parcel in) {
            // The six reads run left to right and feed obtain's parameters in the order they were
            // written; a new field must be added at the same position in both places.
            return obtain(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public RedPackageMessage[] newArray(int size) {
            return new RedPackageMessage[size];
        }
    };
}
