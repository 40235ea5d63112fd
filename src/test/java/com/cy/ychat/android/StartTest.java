package com.cy.ychat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.fragment.MeFragment;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.rc.YChatAppContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongExtensionManager;
import com.cy.ychat.android.rc.module.YChatExtensionModule;

/** J0: the Application wires the app together and the launcher opens login or main. */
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
        DataManager.getInstance().saveToken(RuntimeEnvironment.getApplication(), server.tokenOf("10001"));
        launch(WelcomeActivity.class);
        MainActivity main = follow(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof MeFragment);
        waitFor(() -> "张三".equals(text(main, R.id.tv_nickname)));
        // every BaseActivity is on the activity stack until it is destroyed
        YChatAppContext.getInstance().popAllActivity();
        assertTrue(main.isFinishing());
    }

    @Test
    public void passwordLoginOpensMain() throws Exception {
        MainActivity main = login("13800000001", "123456");
        assertEquals("10001", DataManager.getInstance().getUserId(main));
        assertEquals("10001", io.rong.imkit.RongIM.getInstance().getCurrentUserId());
    }
}
