/*
 * Holds one saved loan as returned by DB.getLoanProfile, with plain getters and setters and no
 * validation. GraphFragment reads principalAmt, interest, loanTenure, loanTenureType and
 * firstEMIDate from it to rebuild the repayment schedule.
 */
package com.lanvemex.emicalculator.models;

//POJO for a loan profile.
public class LoanProfile {
    private int id;
    private LoanType loanType;
    private String profileName;
    /**
     * Loan amount; the full constructor takes a float and widens it, so any amount passed through
     * that constructor carries only float precision.
     */
    private double principalAmt;
    /**
     * Annual interest rate in percent; GraphFragment divides it by 12 and then by 100 to get the
     * monthly rate.
     */
    private float interest;
    /**
     * Tenure count, read as months when loanTenureType is "M" and as years for any other value.
     */
    private int loanTenure;
    private String loanTenureType;
    /**
     * Stored instalment; GraphFragment computes its own instalment from principal, rate and tenure
     * instead of reading this.
     */
    private float emi;
    /**
     * First instalment date as day, month token and year joined by "-", with the month token
     * looked up in Constants.mnth when GraphFragment parses it.
     */
    private String firstEMIDate;
    private String loanAcNumber;
    private String loanTakenFrom;
    private String contactNumber;
    private String contactEmail;
    private String remarks;
    private boolean reminder;

    /**
     * Leaves every field at its default (0, null or false) for the setters to fill.
     */
    public LoanProfile() {
    }

    public LoanProfile(int id, LoanType loanType, String profileName, float principalAmt, float interest, int loanTenure, String loanTenureType, float emi, String firstEMIDate, String loanAcNumber, String loanTakenFrom, String contactNumber, String contactEmail, String remarks, boolean reminder) {
        this.id = id;
        this.loanType = loanType;
        this.profileName = profileName;
        this.principalAmt = principalAmt;
        this.interest = interest;
        this.loanTenure = loanTenure;
        this.loanTenureType = loanTenureType;
        this.emi = emi;
        this.firstEMIDate = firstEMIDate;
        this.loanAcNumber = loanAcNumber;
        this.loanTakenFrom = loanTakenFrom;
        this.contactNumber = contactNumber;
        this.contactEmail = contactEmail;
        this.remarks = remarks;
        this.reminder = reminder;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LoanType getLoanType() {
        return loanType;
    }

    public void setLoanType(LoanType loanType) {
        this.loanType = loanType;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public double getPrincipalAmt() {
        return principalAmt;
    }

    public void setPrincipalAmt(double principalAmt) {
        this.principalAmt = principalAmt;
    }

    public float getInterest() {
        return interest;
    }

    public void setInterest(float interest) {
        this.interest = interest;
    }

    public int getLoanTenure() {
        return loanTenure;
    }

    public void setLoanTenure(int loanTenure) {
        this.loanTenure = loanTenure;
    }

    public String getLoanTenureType() {
        return loanTenureType;
    }

    public void setLoanTenureType(String loanTenureType) {
        this.loanTenureType = loanTenureType;
    }

    public float getEmi() {
        return emi;
    }

    public void setEmi(float emi) {
        this.emi = emi;
    }

    public String getFirstEMIDate() {
        return firstEMIDate;
    }

    public void setFirstEMIDate(String firstEMIDate) {
        this.firstEMIDate = firstEMIDate;
    }

    public String getLoanAcNumber() {
        return loanAcNumber;
    }

    public void setLoanAcNumber(String loanAcNumber) {
        this.loanAcNumber = loanAcNumber;
    }

    public String getLoanTakenFrom() {
        return loanTakenFrom;
    }

    public void setLoanTakenFrom(String loanTakenFrom) {
        this.loanTakenFrom = loanTakenFrom;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isReminder() {
        return reminder;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }
}
