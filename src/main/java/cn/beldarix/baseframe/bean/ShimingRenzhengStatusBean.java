/*
 * Two independent int states with getters and setters; setting one never changes the other, and
 * both read 0 until set.
 */
package cn.beldarix.baseframe.bean;

/**
 * Verification states of the personal and the company record.
 */
public class ShimingRenzhengStatusBean {

    private int singleStatus;
    private int companyStatus;

    public int getSingleStatus() {
        return singleStatus;
    }

    public void setSingleStatus(int singleStatus) {
        this.singleStatus = singleStatus;
    }

    public int getCompanyStatus() {
        return companyStatus;
    }

    public void setCompanyStatus(int companyStatus) {
        this.companyStatus = companyStatus;
    }
}
