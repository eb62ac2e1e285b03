package cn.beldarix.baseframe.bean;

/**
 * A sign-in result: points earned and days signed in a row.
 */
public class QiandaoBean {

    private double integral;
    private int signInNum;

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public int getSignInNum() {
        return signInNum;
    }

    public void setSignInNum(int signInNum) {
        this.signInNum = signInNum;
    }
}
