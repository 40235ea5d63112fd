/*
 * Singleton of helpers around the RongIM conversation API: pinning a conversation, switching its
 * notifications and clearing its messages. The two setters report failure with a short toast and
 * do nothing on success; the clear call passes no callback, so its outcome is never reported.
 */
package com.cy.ychat.android.rc;

import android.content.Context;

import com.cy.ychat.android.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class CommonOperation {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one instance; the class holds no other state.
     */
    private static final CommonOperation mCommonOperation = new CommonOperation();

    public static CommonOperation getInstance() {
        return mCommonOperation;
    }

    //  会话置顶
    public void setConversationTop(final Context context, Conversation.ConversationType type, String targetId, boolean isTop) {
        // The context is kept only for the error toast inside the callback.
        RongIM.getInstance().setConversationToTop(type, targetId, isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtils.showShort(context, "设置失败");
            }
        });
    }

    //  消息免打扰
    public void setConversationNotif(final Context context, Conversation.ConversationType type, String targetId, boolean isNotDisturb) {
        // Maps the boolean to the SDK enum: true gives DO_NOT_DISTURB and false gives NOTIFY.
        Conversation.ConversationNotificationStatus status = isNotDisturb
                ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : Conversation.ConversationNotificationStatus.NOTIFY;
        RongIM.getInstance().setConversationNotificationStatus(type, targetId, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus status) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtils.showShort(context, "设置失败");
            }
        });
    }

    //  清空聊天记录
    public void clearConversation(Conversation.ConversationType type, String targetId) {
        RongIM.getInstance().clearMessages(type, targetId, null);
    }
}
