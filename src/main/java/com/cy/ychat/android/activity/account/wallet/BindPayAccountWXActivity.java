package com.cy.ychat.android.activity.account.wallet;

/**
 * Binds the WeChat account (pay account type 2); everything else as BindPayAccountActivity.
 */
public class BindPayAccountWXActivity extends BindPayAccountActivity {

    @Override
    protected int payType() {
        return 2;
    }
}
