/*
 * One page of results: its items, and whether this page is the last one.
 */
package cn.beldarix.baseframe.basebean;

import java.util.ArrayList;

/**
 * One page of a paged list.
 */
public class BasePageInfoBean<T> {

    private ArrayList<T> list = new ArrayList<>();
    private boolean isLastPage;

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    /**
     * The reader is named isIsLastPage to pair with setIsLastPage; both use the isLastPage field.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }
}
