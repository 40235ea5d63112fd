package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.manager.DataManager;

// 启动页：有登录令牌进入主页，否则进入登录页（被挤下线 "isKicked" 时同样进入登录页）
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DataManager.getInstance().readToken(this) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            startMain();
        }
    }
}
