// Stand-in for the IM SDK (the conversation's extension bar, as a plain object).
package io.rong.imkit;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * Not a view here, unlike the SDK's input bar, so it cannot be added to a layout.
 */
public class RongExtension {
    private final FragmentActivity mActivity;
    private final Conversation.ConversationType mConversationType;
    private final String mTargetId;
    private final SparseArray<IPluginModule> mPending = new SparseArray<>();

    public RongExtension(FragmentActivity activity, Conversation.ConversationType conversationType, String targetId) {
        mActivity = activity;
        mConversationType = conversationType;
        mTargetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public FragmentActivity getContext() {
        return mActivity;
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        mPending.put(requestCode, plugin);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /** The conversation screen forwards its onActivityResult here; the plugin that asked gets it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = mPending.get(requestCode);
        if (plugin == null) {
            return false;
        }
        mPending.remove(requestCode);
        plugin.onActivityResult(requestCode, resultCode, data);
        return true;
    }
}
