/*
 * Declares no members of its own beyond BaseActivity.
 */
package com.cy.ychat.android.activity.account.wallet;

import com.cy.ychat.android.activity.BaseActivity;

public class ChargeActivity extends BaseActivity {
}
