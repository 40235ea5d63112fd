package com.cy.ychat.android;

import static org.junit.Assert.assertTrue;

import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.fragment.MeFragment;
import com.cy.ychat.android.rc.YChatAppContext;

import org.junit.Test;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import com.cy.ychat.android.rc.module.YChatExtensionModule;

/** The Application wires the app together and the launcher opens login or main. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginWithoutToken() {
        assertTrue(RongExtensionManager.getInstance().getExtensionModules().get(0) instanceof YChatExtensionModule);
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        nextStarted(LoginActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void launcherOpensMainWithMeTabWhenTokenStored() throws Exception {
        MainActivity first = login("13800000001", "123456");
        first.finish();
        RongIM.getInstance().logout();
        // the next start finds the stored login: main screen, IM connected again
        launch(WelcomeActivity.class);
        MainActivity main = follow(MainActivity.class);
        waitFor(() -> "10001".equals(RongIM.getInstance().getCurrentUserId()));
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof MeFragment);
        waitFor(() -> "张三".equals(text(main, R.id.tv_nickname)));
        // every BaseActivity is on the activity stack until it is destroyed
        YChatAppContext.getInstance().popAllActivity();
        assertTrue(main.isFinishing());
    }
}
