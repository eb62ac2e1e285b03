package cn.beldarix.baseframe.basebean;

import java.util.ArrayList;

/**
 * A plain list of items.
 */
public class ListBean<T> {

    private ArrayList<T> items = new ArrayList<>();

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }
}
