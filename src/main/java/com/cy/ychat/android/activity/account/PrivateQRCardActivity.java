/*
 * An empty subclass of BaseActivity with no added behaviour.
 */
package com.cy.ychat.android.activity.account;

import com.cy.ychat.android.activity.BaseActivity;

public class PrivateQRCardActivity extends BaseActivity {
}
