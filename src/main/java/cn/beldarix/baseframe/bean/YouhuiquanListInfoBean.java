/*
 * Plain holder of an id, name, description, money amount and int type, with getters and setters
 * that do no checks.
 */
package cn.beldarix.baseframe.bean;

/**
 * A coupon.
 */
public class YouhuiquanListInfoBean {

    private int id;
    private String name;
    private String description;
    private double money;
    private double fullMoney;
    /**
     * type is an int with no range check; an unset coupon reads 0, the same as one given type 0.
     */
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
