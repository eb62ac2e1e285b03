package cn.beldarix.baseframe.basebean;

import java.util.ArrayList;

/**
 * A plain list of items.
 */
public class ListBean<T> {

    private ArrayList<T> items = new ArrayList<>();
}
