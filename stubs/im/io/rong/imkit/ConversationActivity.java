// Stand-in for the IM SDK's conversation screen: title, messages as text lines, plugins and emoticon tabs of the registered modules.
package io.rong.imkit;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class ConversationActivity extends FragmentActivity {
    public static final String TARGET_ID = "targetId";
    public static final String CONVERSATION_TYPE = "conversationType";
    public static final String TITLE = "title";

    private static ConversationActivity sShowing;

    private RongExtension mExtension;
    private Fragment mPluginFragment;
    private final List<IPluginModule> mPlugins = new ArrayList<>();
    private final List<IEmoticonTab> mEmoticonTabs = new ArrayList<>();
    private LinearLayout mMessageLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(getIntent().getStringExtra(CONVERSATION_TYPE));
        mExtension = new RongExtension(this, type, getIntent().getStringExtra(TARGET_ID));
        // The SDK's screen has a message input bar; this one has none, so lines appear only
        // through RongIM's in-memory store.
        if (type == Conversation.ConversationType.PRIVATE) {
            RongIM.getInstance().getUserInfo(mExtension.getTargetId()); // asks the app's provider for an unknown target
        }
        mPluginFragment = getSupportFragmentManager().findFragmentByTag("extension");
        if (mPluginFragment == null) {
            mPluginFragment = new Fragment();
            getSupportFragmentManager().beginTransaction().add(mPluginFragment, "extension").commitNow();
        }
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(mExtension);
            mPlugins.addAll(module.getPluginModules(type));
            mEmoticonTabs.addAll(module.getEmoticonTabs());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(getIntent().getStringExtra(TITLE));
        root.addView(title);
        ScrollView scroll = new ScrollView(this);
        mMessageLines = new LinearLayout(this);
        mMessageLines.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mMessageLines);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        HorizontalScrollView barScroll = new HorizontalScrollView(this);
        LinearLayout bar = new LinearLayout(this);
        barScroll.addView(bar);
        root.addView(barScroll);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (final IPluginModule plugin : mPlugins) {
            Button button = new Button(this);
            button.setText(plugin.obtainTitle(this));
            Drawable icon = plugin.obtainDrawable(this);
            icon.setBounds(0, 0, size, size);
            button.setCompoundDrawables(null, icon, null, null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plugins get a bare fragment with no view, not the SDK's conversation
                    // fragment, so only getActivity() on it is useful.
                    plugin.onClick(mPluginFragment, mExtension);
                }
            });
            bar.addView(button);
        }
        for (IEmoticonTab tab : mEmoticonTabs) {
            root.addView(tab.obtainTabPager(this));
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sShowing = this;
        showMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sShowing == this) {
            sShowing = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mExtension.onActivityResult(requestCode, resultCode, data);
    }

    static void onMessagesChanged() {
        if (sShowing != null) {
            sShowing.showMessages();
        }
    }

    private void showMessages() {
        mMessageLines.removeAllViews();
        for (Message message : RongIM.getInstance().getMessages(mExtension.getConversationType(), mExtension.getTargetId())) {
            String sender = message.getSenderUserId();
            UserInfo user = sender == null ? null : RongIM.getInstance().getUserInfo(sender);
            TextView line = new TextView(this);
            line.setText((user != null ? user.getName() : sender) + ": " + text(message.getContent()));
            mMessageLines.addView(line);
        }
    }

    private static String text(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        }
        return "[" + content.getClass().getSimpleName() + "]";
    }

    public List<IPluginModule> getPluginModules() {
        return mPlugins;
    }
}
