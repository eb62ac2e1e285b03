// Stand-in for PictureSelector 2.x's PictureSelectionModel: the options of one gallery opening.
package cn.luck.picture.lib;

import android.content.Intent;

public class PictureSelectionModel {

    private final PictureSelector selector;
    /**
     * Holds only media type and maximum count; the library's model adds options such as cropping.
     */
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        intent = new Intent(selector.activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.MIME_TYPE, mimeType);
    }

    public PictureSelectionModel maxSelectNum(int max) {
        intent.putExtra(PictureSelectorActivity.MAX_SELECT, max);
        return this;
    }

    public void forResult(int requestCode) {
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}
