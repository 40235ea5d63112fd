// Stand-in for the IM SDK (default extension module: contact card and sight plugins, no emoticon tabs).
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.contactcard.ContactCardPlugin;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.sight.SightPlugin;

public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ContactCardPlugin());
        plugins.add(new SightPlugin());
        return plugins;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // The SDK's default module supplies an emoji tab; this one gives none.
        return new ArrayList<>();
    }
}
