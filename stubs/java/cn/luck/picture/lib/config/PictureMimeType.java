// Stand-in for PictureSelector's PictureMimeType: which media a gallery lists.
package cn.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofVideo() { return 2; }
}
