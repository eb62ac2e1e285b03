/*
 * Glide loads the path as a file URI into the ImageView, resized to the width and height asked for
 * and center-cropped to fill them; the path must be a local file path, since it is wrapped in a
 * File.
 */
package cn.beldarix.baseframe.widget.imagepick;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Image loader of the image picker: loads local files with Glide.
 */
public class IImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(Uri.fromFile(new File(path)))
                .apply(new RequestOptions().override(width, height).centerCrop())
                .into(imageView);
    }
}
