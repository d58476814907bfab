package com.lanvemex.emicalculator.models;

//POJO for one row of the amortization schedule.
public class EMIStatistics {
    /**
     * Label of the row: "Mon-yyyy" for a month, "yyyy" for a year.
     */
    private String srNo;
    private String blank;
    private String openingBalance, payment, principal, interest, balance;

    public EMIStatistics(String srNo, String blank, String openingBalance, String payment, String principal, String interest, String balance) {
        this.srNo = srNo;
        this.blank = blank;
        this.openingBalance = openingBalance;
        this.payment = payment;
        this.principal = principal;
        this.interest = interest;
        this.balance = balance;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getInterest() {
        return interest;
    }

    public String getBalance() {
        return balance;
    }
}
