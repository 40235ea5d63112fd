/*
 * Process-wide singleton that binds the app to the RongIM kit. When created, it registers itself
 * as the incoming-message listener and as the provider of user, group and group-member info. It
 * also subscribes to the greenrobot event bus for friend and group refresh events. Incoming IM
 * notifications become app events, and info lookups are passed to DataManager. It keeps a static
 * list of open activities that screens push and pop, and quit ends the IM session and clears saved
 * credentials. init must run with a context before getInstance returns anything but null.
 */
package com.cy.ychat.android.rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.rc.message.RedPackageMessage;
import com.cy.ychat.android.util.LogUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.InformationNotificationMessage;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class YChatAppContext implements RongIM.UserInfoProvider, RongIM.GroupUserInfoProvider,
        RongIM.GroupInfoProvider, RongIMClient.OnReceiveMessageListener {

    /**
     * Kept for the life of the singleton and used for every DataManager call and for starting the
     * welcome screen in quit.
     */
    private Context mContext;

    private static YChatAppContext mYChatAppContext;
    /**
     * Static but created in the constructor, so push and pop calls made before init meet a null
     * list.
     */
    private static List<Activity> mActivities;

    private YChatAppContext(Context context) {
        this.mContext = context;
        mActivities = new ArrayList<>();
        initListener();
    }

    /**
     * Only the first call takes effect, and later calls keep the first context. The null checks
     * also stop the constructor's listener registration from running twice.
     */
    public static void init(Context context) {
        if (mYChatAppContext == null) {
            synchronized (YChatAppContext.class) {
                if (mYChatAppContext == null) {
                    mYChatAppContext = new YChatAppContext(context);
                }
            }
        }
    }

    public static YChatAppContext getInstance() {
        return mYChatAppContext;
    }

    //	向堆栈中添加Activty
    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    //	从堆栈移除Activity
    public void popActivity(Activity activity) {
        // Finishes the activity only if it was pushed; an activity that was never pushed is left
        // running.
        if (mActivities.contains(activity)) {
            activity.finish();
            mActivities.remove(activity);
        }
    }

    public void popActivity(String className) {
        // Removes only the first activity whose class name matches. The break right after the
        // removal stops the for-each loop from going on over a list it just changed, which would
        // throw ConcurrentModificationException.
        for (Activity activity : mActivities) {
            if (className.equals(activity.getClass().getName())) {
                activity.finish();
                mActivities.remove(activity);
                break;
            }
        }
    }

    //	关闭所有Activity
    public void popAllActivity() {
        for (Activity activity : mActivities) {
            if (activity == null)
                continue;
            activity.finish();
        }
        // Cleared after the loop rather than removing inside it, so iteration is not broken; null
        // entries are skipped but still cleared.
        mActivities.clear();
    }

    private void initListener() {
        RongIM.setOnReceiveMessageListener(this);
        // The true argument asks the IM kit to cache the info these providers supply.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setGroupUserInfoProvider(this, true);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    // 好友有增删：重新取好友列表存下，并交给 IM 的用户信息缓存
    @Subscribe
    public void onEvent(EventType.UpdateFriendsList event) {
        DataManager.getInstance().getFriendList(mContext, true, null, true);
    }

    // 群列表随群信息、群成员一起取回
    @Subscribe
    public void onEvent(EventType.UpdateGroupInfo event) {
        // Any of the three flags triggers the same full group-list fetch, so an update to members
        // only still reloads every group.
        if (event.updateGroupList || event.updateGroupInfo || event.updateGroupMembers) {
            DataManager.getInstance().getGroupList(mContext, true, null, true);
        }
    }

    @Override
    public boolean onReceived(Message message, int left) {
        MessageContent content = message.getContent();
        if (content instanceof ContactNotificationMessage) {
//            接收联系人消息
            EventBus.getDefault().post(new EventType.NewContactsMsg());
        }
        // Posted with all three flags set. It goes to the IM kit's own event bus
        // (io.rong.eventbus), not the greenrobot bus this class subscribes on.
        if (content instanceof GroupNotificationMessage) {
//            当群组有群成员加入、群组被解散等消息通知时触发
            EventBus.getDefault().post(new EventType.UpdateGroupInfo(true, true, true));
        }
        if (message.getContent() instanceof RedPackageMessage) {
            RedPackageMessage redPackageMessage = (RedPackageMessage) message.getContent();
            LogUtils.d(redPackageMessage.getBribery_Type());
        }
        if (message.getContent() instanceof InformationNotificationMessage) {
            EventBus.getDefault().post(new EventType.InfoMsg(((InformationNotificationMessage) content).getMessage()));
        }
        return false;
    }

    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        // Returns null at once and only starts a DataManager lookup, so the IM kit gets no info
        // from this call itself.
        DataManager.getInstance().getGroupUserInfo(mContext, groupId, true, null);
        return null;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        // Any group id reloads the whole group list rather than looking up that one group, and
        // null is returned straight away.
        DataManager.getInstance().getGroupList(mContext, true, null, true);
        return null;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        DataManager.getInstance().getUserInfoById(mContext, userId, true, null);
        return null;
    }

    public void quit(boolean isKicked) {
        RongIM.getInstance().logout();
        DataManager.getInstance().clearToken(mContext);
        DataManager.getInstance().clearShanLiLangUserId(mContext);

        Intent intent = new Intent(mContext, WelcomeActivity.class);
        intent.putExtra("isKicked", isKicked);
        // NEW_TASK is required when starting an activity from a non-activity context. CLEAR_TASK
        // finishes every activity in the task, leaving the welcome screen alone, and the isKicked
        // extra tells it why it was opened.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }
}
