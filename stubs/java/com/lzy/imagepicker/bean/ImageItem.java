// Stand-in for lzy imagepicker's ImageItem: one picked image (file path, name, size, type).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;
    public String path;
    public long size;
    public String mimeType;
}
