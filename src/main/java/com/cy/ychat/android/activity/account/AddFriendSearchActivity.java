/*
 * Declares nothing beyond what BaseActivity provides.
 */
package com.cy.ychat.android.activity.account;

import com.cy.ychat.android.activity.BaseActivity;

public class AddFriendSearchActivity extends BaseActivity {
}
