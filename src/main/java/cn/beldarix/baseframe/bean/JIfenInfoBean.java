/*
 * Three plain values with getters and setters: a double balance, so fractional points are kept,
 * and two ints for the sign-in flag and the streak. Both ints read 0 until set, and no value is
 * range-checked.
 */
package cn.beldarix.baseframe.bean;

/**
 * Points summary: balance, sign-in state and streak.
 */
public class JIfenInfoBean {

    private double integral;
    private int isSignIn;
    private int seriesDay;

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    public int getSeriesDay() {
        return seriesDay;
    }

    public void setSeriesDay(int seriesDay) {
        this.seriesDay = seriesDay;
    }
}
