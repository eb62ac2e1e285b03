/*
 * An int id, a name and a double money value, stored and returned unchanged; as a double, money
 * cannot hold every decimal amount exactly.
 */
package cn.beldarix.baseframe.bean;

/**
 * A VIP plan.
 */
public class VipListInfoBean {

    private int id;
    private String name;
    private double money;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
