/*
 * Interface with no members, so it defines no calls to make.
 */
package com.cy.ychat.android.network;

public interface OrderService {
}
