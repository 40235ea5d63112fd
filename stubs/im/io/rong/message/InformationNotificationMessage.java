// Stand-in for the IM SDK (information notice message).
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {
    private String message;

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage content = new InformationNotificationMessage();
        content.message = message;
        return content;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Lacks the SDK class's CREATOR, so it cannot be read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }
}
