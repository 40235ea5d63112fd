/*
 * Declares no members and runs BaseActivity's code only.
 */
package com.cy.ychat.android.activity.conversion;

import com.cy.ychat.android.activity.BaseActivity;

public class RepeatActivity extends BaseActivity {
}
