// Stand-in for PictureSelector's PictureConfig: the result extra.
package cn.luck.picture.lib.config;

public final class PictureConfig {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
