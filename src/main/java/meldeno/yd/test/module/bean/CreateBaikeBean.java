/*
 * Holds one editable row of an entry: name, value, URL, photo, input hints and an int requestCode.
 * layoutPhotoSelect and photoList are marked transient, so Gson and Java serialization leave them
 * out. Only the string fields and requestCode travel with the row.
 */
package meldeno.yd.test.module.bean;

import com.lzy.imagepicker.bean.ImageItem;
import java.util.ArrayList;
import meldeno.yd.test.widget.LayoutPhotoSelect;

/**
 * A custom field or a work of an encyclopedia entry being edited; the lists are sent as JSON,
 * without the view and the picked images.
 */
public class CreateBaikeBean {

    private String name;
    private String values;
    private String url;
    private String photo;
    private String keyHint;
    private String valueHint;
    /**
     * Not transient, so it is serialized with the row; it defaults to 0 until set.
     */
    private int requestCode;
    private transient LayoutPhotoSelect layoutPhotoSelect;
    /**
     * Starts as an empty list, so getPhotoList returns non-null until setPhotoList is given null.
     */
    private transient ArrayList<ImageItem> photoList = new ArrayList<>();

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

    public String getKeyHint() {
        return keyHint;
    }

    public void setKeyHint(String keyHint) {
        this.keyHint = keyHint;
    }

    public String getValueHint() {
        return valueHint;
    }

    public void setValueHint(String valueHint) {
        this.valueHint = valueHint;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public LayoutPhotoSelect getLayoutPhotoSelect() {
        return layoutPhotoSelect;
    }

    public void setLayoutPhotoSelect(LayoutPhotoSelect layoutPhotoSelect) {
        this.layoutPhotoSelect = layoutPhotoSelect;
    }

    public ArrayList<ImageItem> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(ArrayList<ImageItem> photoList) {
        this.photoList = photoList;
    }
}
