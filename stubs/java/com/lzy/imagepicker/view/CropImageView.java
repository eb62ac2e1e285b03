// Stand-in for lzy imagepicker's CropImageView: only the crop frame shapes are used (ImagePicker.setStyle).
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
