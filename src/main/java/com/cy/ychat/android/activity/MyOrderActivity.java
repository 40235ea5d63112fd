/*
 * An empty BaseActivity subclass with no behaviour of its own.
 */
package com.cy.ychat.android.activity;

public class MyOrderActivity extends BaseActivity {
}
