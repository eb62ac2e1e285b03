/*
 * Stores scalar fields plus three lists of nested static beans: name and values pairs, works with
 * a name, url and photo, and gallery urls. The outer class only stores and returns these values,
 * and the nested classes are independent holders that the lists reference. Each list starts as an
 * empty ArrayList, so a reader can iterate it without a null check unless a caller has set it to
 * null.
 */
package cn.beldarix.baseframe.bean;

import java.util.ArrayList;

/**
 * An encyclopedia entry with its custom fields, works and gallery.
 */
public class BaikeInfoBean {

    /**
     * id and categoryId are ints that read 0 until set; the name, text and time fields are strings
     * that read null until set.
     */
    private int id;
    private String name;
    private int categoryId;
    private String categoryName;
    private String photo;
    private String description;
    private String articleName;
    /**
     * Both times are kept as ready-made strings, not timestamps, so this class does no parsing or
     * formatting of them.
     */
    private String publishTimeStr;
    private String quoteTimeStr;
    private ArrayList<CustomizeContentJsonBean> customizeContentJson = new ArrayList<>();
    private ArrayList<CustomizeWorksJsonBean> customizeWorksJson = new ArrayList<>();
    private ArrayList<GalleryListBean> galleryList = new ArrayList<>();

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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getQuoteTimeStr() {
        return quoteTimeStr;
    }

    public void setQuoteTimeStr(String quoteTimeStr) {
        this.quoteTimeStr = quoteTimeStr;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing the result changes this bean's
     * contents.
     */
    public ArrayList<CustomizeContentJsonBean> getCustomizeContentJson() {
        return customizeContentJson;
    }

    /**
     * Replaces the whole list reference; passing null makes the getter return null and drops the
     * empty default.
     */
    public void setCustomizeContentJson(ArrayList<CustomizeContentJsonBean> customizeContentJson) {
        this.customizeContentJson = customizeContentJson;
    }

    public ArrayList<CustomizeWorksJsonBean> getCustomizeWorksJson() {
        return customizeWorksJson;
    }

    public void setCustomizeWorksJson(ArrayList<CustomizeWorksJsonBean> customizeWorksJson) {
        this.customizeWorksJson = customizeWorksJson;
    }

    public ArrayList<GalleryListBean> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(ArrayList<GalleryListBean> galleryList) {
        this.galleryList = galleryList;
    }

    /**
     * Pairs a label with a text; values is one string, not a list.
     */
    public static class CustomizeContentJsonBean {
        private String name;
        private String values;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValues() {
            return values;
        }

        public void setValues(String values) {
            this.values = values;
        }
    }

    /**
     * One work entry; name, url and photo are separate strings with no check that url or photo is
     * well formed.
     */
    public static class CustomizeWorksJsonBean {
        private String name;
        private String url;
        private String photo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * Wraps one url string, so the gallery is a list of these objects rather than a list of plain
     * strings.
     */
    public static class GalleryListBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
