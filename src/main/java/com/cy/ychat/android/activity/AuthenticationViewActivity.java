/*
 * An empty subclass that adds nothing to BaseActivity.
 */
package com.cy.ychat.android.activity;

public class AuthenticationViewActivity extends BaseActivity {
}
