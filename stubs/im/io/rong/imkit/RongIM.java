// Stand-in for the IM SDK (RongIM): in-memory, in-process connection, conversations, messages and info caches.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class RongIM {
    private static final RongIM sInstance = new RongIM();
    private static Context sContext;
    private static String sCurrentUserId;
    private static RongIMClient.OnReceiveMessageListener sReceiveListener;
    private static UserInfoProvider sUserInfoProvider;
    private static GroupInfoProvider sGroupInfoProvider;
    private static GroupUserInfoProvider sGroupUserInfoProvider;
    private static boolean sCacheUserInfo, sCacheGroupInfo, sCacheGroupUserInfo;
    private static final Set<Class<? extends MessageContent>> sMessageTypes = new HashSet<>();

    static {
        sMessageTypes.add(TextMessage.class);
        sMessageTypes.add(InformationNotificationMessage.class);
        sMessageTypes.add(ContactNotificationMessage.class);
        sMessageTypes.add(GroupNotificationMessage.class);
    }

    /**
     * Kept only in memory, so conversations and history vanish with the process, unlike the SDK's
     * local database.
     */
    private final Map<String, Conversation> mConversations = new HashMap<>();
    private final Map<String, List<Message>> mMessages = new HashMap<>();
    private final Map<String, UserInfo> mUserCache = new HashMap<>();
    private final Map<String, Group> mGroupCache = new HashMap<>();
    private final Map<String, GroupUserInfo> mGroupUserCache = new HashMap<>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    /** Accepts "userId|md5hex("ychat-im|" + userId)"; the result arrives on the main looper. */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        if (sContext == null) {
            throw new IllegalStateException("RongIM.init not called");
        }
        // No server is contacted, and onError is never called; the only outcomes are onSuccess or
        // onTokenIncorrect.
        int bar = token == null ? -1 : token.lastIndexOf('|');
        final String userId = bar > 0 ? token.substring(0, bar) : null;
        final boolean ok = userId != null && md5Hex("ychat-im|" + userId).equals(token.substring(bar + 1));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    sCurrentUserId = userId;
                    callback.onSuccess(userId);
                } else {
                    callback.onTokenIncorrect();
                }
            }
        });
    }

    private static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void logout() {
        sCurrentUserId = null;
    }

    public String getCurrentUserId() {
        return sCurrentUserId;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        sMessageTypes.add(type);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        sGroupInfoProvider = provider;
        sCacheGroupInfo = isCacheGroupInfo;
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        sGroupUserInfoProvider = provider;
        sCacheGroupUserInfo = isCacheGroupUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        mUserCache.put(userInfo.getUserId(), userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        mGroupCache.put(group.getId(), group);
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        mGroupUserCache.put(groupUserInfo.getGroupId() + "|" + groupUserInfo.getUserId(), groupUserInfo);
    }

    /** Cached user, else the provider's answer (cached when the provider was set with caching on). */
    public UserInfo getUserInfo(String userId) {
        // The provider is asked synchronously on the caller's thread and its answer returned,
        // where the SDK queries it in the background and returns null until the answer is cached.
        UserInfo info = mUserCache.get(userId);
        if (info == null && sUserInfoProvider != null) {
            info = sUserInfoProvider.getUserInfo(userId);
            if (info != null && sCacheUserInfo) {
                refreshUserInfoCache(info);
            }
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        Group group = mGroupCache.get(groupId);
        if (group == null && sGroupInfoProvider != null) {
            group = sGroupInfoProvider.getGroupInfo(groupId);
            if (group != null && sCacheGroupInfo) {
                refreshGroupInfoCache(group);
            }
        }
        return group;
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        GroupUserInfo info = mGroupUserCache.get(groupId + "|" + userId);
        if (info == null && sGroupUserInfoProvider != null) {
            info = sGroupUserInfoProvider.getGroupUserInfo(groupId, userId);
            if (info != null && sCacheGroupUserInfo) {
                refreshGroupUserInfoCache(info);
            }
        }
        return info;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return sCurrentUserId + "|" + type + "|" + targetId;
    }

    private Conversation conversationOf(Conversation.ConversationType type, String targetId) {
        Conversation conversation = mConversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation();
            mConversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    /** The stored messages of the current user's conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = mMessages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    private void store(Message message) {
        conversationOf(message.getConversationType(), message.getTargetId());
        String k = key(message.getConversationType(), message.getTargetId());
        if (!mMessages.containsKey(k)) {
            mMessages.put(k, new ArrayList<Message>());
        }
        mMessages.get(k).add(message);
        ConversationActivity.onMessagesChanged();
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (!sMessageTypes.contains(message.getContent().getClass())) {
            callback.onError(message, RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        message.setSenderUserId(sCurrentUserId);
        // Stored, then onAttached and onSuccess run on the caller's thread before this returns,
        // with no server round trip as in the SDK.
        store(message);
        callback.onAttached(message);
        callback.onSuccess(message);
    }

    /** Used by RongIMClient.receiveMessage (the service side); unregistered message types are dropped. */
    public void deliver(String fromUserId, Message message) {
        if (!sMessageTypes.contains(message.getContent().getClass())) {
            return;
        }
        message.setSenderUserId(fromUserId);
        store(message);
        if (sReceiveListener != null) {
            // The count of messages still to come is always 0 here, while the SDK passes the real
            // remaining count.
            sReceiveListener.onReceived(message, 0);
        }
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        callback.onSuccess(mConversations.get(key(type, targetId)));
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation conversation = mConversations.get(key(type, targetId));
        callback.onSuccess(conversation == null ? Conversation.ConversationNotificationStatus.NOTIFY : conversation.getNotificationStatus());
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        conversationOf(type, targetId).setTop(isTop);
        callback.onSuccess(true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        conversationOf(type, targetId).setNotificationStatus(status);
        callback.onSuccess(status);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        mMessages.remove(key(type, targetId));
        ConversationActivity.onMessagesChanged();
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(ConversationActivity.TARGET_ID, targetId);
        intent.putExtra(ConversationActivity.CONVERSATION_TYPE, Conversation.ConversationType.PRIVATE.name());
        intent.putExtra(ConversationActivity.TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
