/*
 * Custom RongIM message content describing a transfer between two users; all seven fields, money
 * included, are strings set only through obtain.
 */
package com.cy.ychat.android.rc.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class TransferMessage extends MessageContent {
    private String id;
    /**
     * money is a String here while RequestPay sends a long, so callers must convert between the
     * two.
     */
    private String money;
    private String remark;
    private String fromUserId;
    private String toUserId;
    private String nickName;
    private String flag;

    /**
     * The class has no getters, so code outside it cannot read these fields back.
     */
    public static TransferMessage obtain(String id, String money, String remark, String fromUserId, String toUserId, String nickName, String flag) {
        TransferMessage tr = new TransferMessage();
        tr.id = id;
        tr.money = money;
        tr.remark = remark;
        tr.fromUserId = fromUserId;
        tr.toUserId = toUserId;
        tr.nickName = nickName;
        tr.flag = flag;
        return tr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven writes in field order; createFromParcel reads the same seven in the same order, so
        // inserting a field needs a matching change in both.
        dest.writeString(id);
        dest.writeString(money);
        dest.writeString(remark);
        dest.writeString(fromUserId);
        dest.writeString(toUserId);
        dest.writeString(nickName);
        dest.writeString(flag);
    }

    public static final Parcelable.Creator<TransferMessage> CREATOR = new Parcelable.Creator<TransferMessage>() {
        @Override
        public TransferMessage createFromParcel(Parcel in) {
            return obtain(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public TransferMessage[] newArray(int size) {
            return new TransferMessage[size];
        }
    };
}
