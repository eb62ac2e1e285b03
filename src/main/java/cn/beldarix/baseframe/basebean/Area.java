/*
 * A picker node: the picker shows its name, and child holds the entries one level down, so the
 * areas form a tree.
 */
package cn.beldarix.baseframe.basebean;

import cn.beldarix.baseframe.widget.wheelview.IPickerViewData;

import java.util.ArrayList;

/**
 * A province, city or district with its children.
 */
public class Area implements IPickerViewData {

    private String id;
    private String name;
    /**
     * Starts as an empty list, so a leaf reads as having no children; setChild can still replace
     * it with null.
     */
    private ArrayList<Area> child = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public ArrayList<Area> getChild() {
        return child;
    }

    public void setChild(ArrayList<Area> child) {
        this.child = child;
    }
}
