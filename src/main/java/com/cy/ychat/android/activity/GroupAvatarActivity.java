/*
 * Adds no members of its own to BaseActivity.
 */
package com.cy.ychat.android.activity;

public class GroupAvatarActivity extends BaseActivity {
}
