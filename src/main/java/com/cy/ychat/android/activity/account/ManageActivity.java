/*
 * An empty BaseActivity subclass with no members.
 */
package com.cy.ychat.android.activity.account;

import com.cy.ychat.android.activity.BaseActivity;

public class ManageActivity extends BaseActivity {
}
