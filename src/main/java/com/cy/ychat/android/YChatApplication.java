/*
 * Application start-up. It initialises the Rong IM kit and the app's own context, adds the app's
 * extension module, and registers the four custom message classes with the kit.
 */
package com.cy.ychat.android;

import android.app.Application;

import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.rc.message.EmoticonMessage;
import com.cy.ychat.android.rc.message.RedPackageMessage;
import com.cy.ychat.android.rc.message.ShareUrlMessage;
import com.cy.ychat.android.rc.message.TransferMessage;
import com.cy.ychat.android.rc.module.YChatExtensionModule;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

public class YChatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The IM kit is initialised before anything else, because the extension module and the
        // message types below are registered with it.
        RongIM.init(this);
        YChatAppContext.init(this);
        RongExtensionManager.getInstance().registerExtensionModule(new YChatExtensionModule());
        // Registering these classes lets the kit handle messages of the app's own types alongside
        // its built-in ones.
        RongIM.registerMessageType(RedPackageMessage.class);
        RongIM.registerMessageType(TransferMessage.class);
        RongIM.registerMessageType(EmoticonMessage.class);
        RongIM.registerMessageType(ShareUrlMessage.class);
    }
}
