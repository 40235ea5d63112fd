/*
 * Customizes the IM kit's input extension. It chooses which toolbar plugins a conversation shows,
 * and it adds an emoticon tab whose taps are sent at once as emoticon messages. The extension
 * given on attach is kept so those taps know the current target and conversation type.
 */
package com.cy.ychat.android.rc.module;

import com.cy.ychat.android.rc.message.EmoticonMessage;

import io.rong.contactcard.ContactCardPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.sight.SightPlugin;

import java.util.ArrayList;
import java.util.List;

public class YChatExtensionModule extends DefaultExtensionModule{

    private RongExtension mExtension;

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // New plugin instances are made on every call, so state a plugin saves in onClick belongs
        // to that list. Plugins appear in this order: video, short video, gather, red packet,
        // contact card, transfer (private chats only), collect.
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new VideoPlugin()); //视频
        pluginModules.add(new SightPlugin()); //小视频
        pluginModules.add(new GatherPlugin()); //收款
        pluginModules.add(new RedPackagePlugin()); //红包
        // Both branches add the contact card; only private chats also get transfer.
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            pluginModules.add(new ContactCardPlugin());  //名片
            pluginModules.add(new TransferPlugin()); //转账
        } else {
            pluginModules.add(new ContactCardPlugin());  //名片
        }
        pluginModules.add(new CollectPlugin()); //收藏

//        实现 IPluginModule 定制自己的Module
        return pluginModules;
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        // Parent setup runs first, and then the extension is stored for the emoticon listener.
        super.onAttachedToExtension(extension);
        this.mExtension = extension;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {

        // Starts from the default tabs and appends the custom tab last.
        List<IEmoticonTab> emoticonTabs = super.getEmoticonTabs();

        YChatEmoticonTab emoticonTab = new YChatEmoticonTab();
        emoticonTab.setOnItemClickListener(new YChatEmoticonTab.IYChatEmoticonItemClickListener() {
            @Override
            public void onItemClick(String name) {
                EmoticonMessage content = EmoticonMessage.obtain("1", name);
                // Depends on onAttachedToExtension having run, since mExtension is set only there.
                Message message = Message.obtain(mExtension.getTargetId(), mExtension.getConversationType(), content);

                // The push text is the emoticon's name in brackets, such as "[smile]"; send
                // results are ignored.
                RongIM.getInstance().sendMessage(message, "[" + content.getName() + "]", null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        });
        emoticonTabs.add(emoticonTab);
        return emoticonTabs;
    }

}
