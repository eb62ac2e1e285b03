// Stand-in for PictureSelector's PictureMimeType: which media a gallery lists.
package cn.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofAll() { return 0; }
    public static int ofImage() { return 1; }
    public static int ofVideo() { return 2; }
}
