/*
 * Declares no members, so it behaves exactly as BaseActivity does.
 */
package com.cy.ychat.android.activity;

public class AddressActivity extends BaseActivity {
}
