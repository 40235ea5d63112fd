/*
 * Callback for a tap on one bank card entry.
 */
package com.cy.ychat.android.activity.account.wallet;

import com.cy.ychat.android.pojo.BankCardListInfo;

public interface OnItemClickCallBack {
    void onItemClick(BankCardListInfo info);
}
