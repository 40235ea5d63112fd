/*
 * Read-only holder for one bank card entry, carrying acctno, a bank code and a bank name; nothing
 * here assigns them.
 */
package com.cy.ychat.android.pojo;

public class BankCardListInfo {

    private String acctno;
    private String bankcode;
    private String bankname;

    public String getAcctno() {
        return acctno;
    }

    public String getBankcode() {
        return bankcode;
    }

    public String getBankname() {
        return bankname;
    }
}
