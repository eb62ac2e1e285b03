/*
 * A getter/setter holder for one entry that several lists and pickers share. categoryList nests
 * entries of the same type, giving a tree of any depth. Unlike BaseDataBean it extends nothing and
 * is not Serializable.
 */
package cn.beldarix.baseframe.basebean;

import java.util.ArrayList;

/**
 * A category, banner, splash or picker entry.
 */
public class KindInfoBean {

    /**
     * The id is text, so compare ids with equals rather than ==.
     */
    private String id;
    private String name;
    private int type;
    private String url;
    /**
     * urlType and isAdvert are plain ints; nothing here checks their values.
     */
    private int urlType;
    private int isAdvert;
    private int extraId;
    private String skipHtml;
    private int imgResources;
    /**
     * min and max are stored as given; nothing here checks that min is not above max.
     */
    private int min;
    private int max;
    /**
     * Starts empty rather than null; getCategoryList returns the live list, so adding to it
     * changes this entry.
     */
    private ArrayList<KindInfoBean> categoryList = new ArrayList<>();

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public int getIsAdvert() {
        return isAdvert;
    }

    public void setIsAdvert(int isAdvert) {
        this.isAdvert = isAdvert;
    }

    public int getExtraId() {
        return extraId;
    }

    public void setExtraId(int extraId) {
        this.extraId = extraId;
    }

    public String getSkipHtml() {
        return skipHtml;
    }

    public void setSkipHtml(String skipHtml) {
        this.skipHtml = skipHtml;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public ArrayList<KindInfoBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<KindInfoBean> categoryList) {
        this.categoryList = categoryList;
    }
}
