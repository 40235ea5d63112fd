// Stand-in for the IM SDK (RongIMClient). Service-side entry for incoming messages: RongIMClient.receiveMessage(fromUserId, message).
package io.rong.imlib;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

public class RongIMClient {

    /**
     * Service side: an incoming message from fromUserId arrives for the connected user. It is stored in its
     * conversation (message.getTargetId() / getConversationType(), from the receiver's view) and handed to the
     * receive listener on the calling thread (call it on the main thread).
     */
    public static void receiveMessage(String fromUserId, Message message) {
        RongIM.getInstance().deliver(fromUserId, message);
    }

    public enum ErrorCode {
        PARAMETER_ERROR
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
