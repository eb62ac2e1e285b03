// Stand-in for Umeng share's UMImage: an image to share, from a URL or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    private final int resId;

    public UMImage(Context context, String url) {
        super(url);
        resId = 0;
    }

    public UMImage(Context context, int resId) {
        super(null);
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
