package com.lanvemex.emicalculator.models;

//POJO for one row of the amortization schedule.
public class EMIStatistics {
    /**
     * Label of the row: "Mon-yyyy" for a month, "yyyy" for a year.
     */
    private String srNo;
    private String blank;
    /**
     * Opening balance, payment, principal part, interest part and closing balance, in that order.
     */
    private String a, b, c, d, e;

    public EMIStatistics(String srNo, String blank, String a, String b, String c, String d, String e) {
        this.srNo = srNo;
        this.blank = blank;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getE() {
        return e;
    }
}
