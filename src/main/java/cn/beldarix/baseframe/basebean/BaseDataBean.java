/*
 * A getter/setter holder for how a row or grid cell is drawn and whether it is selected or in edit
 * mode. Nested rows of the same type can be kept in listBase. Each boolean flag has both an is-
 * and a get- reader, and the two return the same field.
 */
package cn.beldarix.baseframe.basebean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Common list-item state and the title/content rows that lists and detail grids show; the other
 * list beans extend it. Serializable, as list items are handed to other pages in intents.
 */
public class BaseDataBean implements Serializable {

    private int idBase;
    private String titleBase;
    private String contentBase;
    /**
     * Reads 0 when never set, as do all the other int fields here.
     */
    private int titleColorBase;
    private int contentColorBase;
    private int imgResourceBase;
    private int typeBase;
    private int spanSizeBase;
    private boolean isSelectBase;
    private boolean isShowBianjiBase;
    /**
     * Starts empty rather than null. Serializing this bean also writes every nested row, so each
     * of them must stay Serializable.
     */
    private ArrayList<BaseDataBean> listBase = new ArrayList<>();

    public int getIdBase() {
        return idBase;
    }

    public void setIdBase(int idBase) {
        this.idBase = idBase;
    }

    public String getTitleBase() {
        return titleBase;
    }

    public void setTitleBase(String titleBase) {
        this.titleBase = titleBase;
    }

    public String getContentBase() {
        return contentBase;
    }

    public void setContentBase(String contentBase) {
        this.contentBase = contentBase;
    }

    public int getTitleColorBase() {
        return titleColorBase;
    }

    public void setTitleColorBase(int titleColorBase) {
        this.titleColorBase = titleColorBase;
    }

    public int getContentColorBase() {
        return contentColorBase;
    }

    public void setContentColorBase(int contentColorBase) {
        this.contentColorBase = contentColorBase;
    }

    public int getImgResourceBase() {
        return imgResourceBase;
    }

    public void setImgResourceBase(int imgResourceBase) {
        this.imgResourceBase = imgResourceBase;
    }

    public int getTypeBase() {
        return typeBase;
    }

    public void setTypeBase(int typeBase) {
        this.typeBase = typeBase;
    }

    public int getSpanSizeBase() {
        return spanSizeBase;
    }

    public void setSpanSizeBase(int spanSizeBase) {
        this.spanSizeBase = spanSizeBase;
    }

    public boolean isSelectBase() {
        return isSelectBase;
    }

    /**
     * Returns the same field as isSelectBase, so code using either accessor naming convention
     * finds it.
     */
    public boolean getSelectBase() {
        return isSelectBase;
    }

    public void setSelectBase(boolean isSelectBase) {
        this.isSelectBase = isSelectBase;
    }

    public boolean isShowBianjiBase() {
        return isShowBianjiBase;
    }

    /**
     * Returns the same field as isShowBianjiBase.
     */
    public boolean getShowBianjiBase() {
        return isShowBianjiBase;
    }

    public void setShowBianjiBase(boolean isShowBianjiBase) {
        this.isShowBianjiBase = isShowBianjiBase;
    }

    public ArrayList<BaseDataBean> getListBase() {
        return listBase;
    }

    public void setListBase(ArrayList<BaseDataBean> listBase) {
        this.listBase = listBase;
    }
}
