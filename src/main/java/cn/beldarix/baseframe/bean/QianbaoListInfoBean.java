/*
 * One line of a description, a double amount and a long createTime, with plain getters and
 * setters.
 */
package cn.beldarix.baseframe.bean;

/**
 * A wallet or points bill line.
 */
public class QianbaoListInfoBean {

    private String description;
    /**
     * money is a binary double, so decimal amounts such as 0.1 are not held exactly and sums can
     * pick up rounding error.
     */
    private double money;
    private long createTime;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
