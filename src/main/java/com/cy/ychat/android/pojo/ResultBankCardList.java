/*
 * Response wrapper that adds a list of BankCardListInfo entries as its data.
 */
package com.cy.ychat.android.pojo;

import java.util.ArrayList;

public class ResultBankCardList extends ResultBase {

    private ArrayList<BankCardListInfo> data;

    public ArrayList<BankCardListInfo> getData() {
        return data;
    }
}
