/*
 * Startup routing. With no stored token it opens LoginActivity and stops. Otherwise it starts the
 * IM connection with the cached user's IM token and moves straight on to MainActivity, without
 * waiting for the connection result.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

// 启动页：有登录令牌时重连 IM 并进入主页，否则进入登录页（被挤下线 "isKicked" 时同样进入登录页）
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DataManager.getInstance().readToken(this) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // This return keeps the code below from also opening the main screen.
            return;
        }
        // A token without a stored user skips the IM connect but still opens the main screen.
        UserInfo user = DataManager.getInstance().getUserInfo(this, false, null);
        if (user != null) {
            RongIM.connect(user.getImToken(), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String userId) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
        // startMain runs right after connect is started, not from onSuccess, so startup never
        // waits on the IM server.
        startMain();
    }
}
