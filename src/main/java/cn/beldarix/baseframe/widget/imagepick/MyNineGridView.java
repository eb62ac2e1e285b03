/*
 * Shows up to nine images from a URL list, either as one sized image or as a grid of square cells
 * with 3dp gaps. setNineImage keeps the URL list, grows or trims the child views to the count,
 * hands the views to the shared static loader and asks for layout. onMeasure then picks columns,
 * rows and cell size, and onLayout places the children from them, so onLayout relies on onMeasure
 * having set mColumns. A tap packs every URL, with the tapped child's size and place, into
 * ImageInfo and opens MyImagePreviewActivity.
 */
package cn.beldarix.baseframe.widget.imagepick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of up to nine images (a single image keeps its own size); a tap opens
 * {@link MyImagePreviewActivity} on the tapped image.
 */
public class MyNineGridView extends ViewGroup {

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        void onDisplayImage(Context context, ImageView imageView, String url, int widthImg, int heightImg);

        Bitmap getCacheImage(String url);
    }

    private static final int MAX_SIZE = 9;
    /**
     * Static, so one loader serves every grid. With none set, the views are made but no image is
     * loaded.
     */
    private static ImageLoader mImageLoader;

    private final List<String> mUrls = new ArrayList<>();
    private final int mSpace;
    private int mMaxWidth;
    private int mSingleWidth;
    private int mSingleHeight;
    private int mColumns;
    private int mRows;
    private int mCellSize;

    public MyNineGridView(Context context) {
        this(context, null);
    }

    public MyNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mSpace = (int) (3 * density);
        // Screen width less 12dp a side, replaced by the real width once onMeasure gets a bounded
        // width spec.
        mMaxWidth = context.getResources().getDisplayMetrics().widthPixels - (int) (24 * density);
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /** Width the grid may use: the measured width once laid out, else the screen width less 12dp a side. */
    public int getMaxWidth() {
        return mMaxWidth;
    }

    public void setNineImage(List<String> urls, int widthImg, int heightImg) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        mSingleWidth = widthImg;
        mSingleHeight = heightImg;
        // URLs past the ninth are kept for the preview but get no view of their own.
        int count = Math.min(mUrls.size(), MAX_SIZE);
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            final MyNineGridViewWrapper imageView = new MyNineGridViewWrapper(getContext());
            // Each view keeps the index it was made with. Views are only added at the end and
            // removed from the end, so the view at index i always opens item i.
            final int index = getChildCount();
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(index);
                }
            });
            addView(imageView);
        }
        for (int i = 0; i < count; i++) {
            MyNineGridViewWrapper imageView = (MyNineGridViewWrapper) getChildAt(i);
            // The ninth view gets the number of hidden images, so 12 URLs give 3; every other view
            // gets 0.
            imageView.setMoreNum(i == MAX_SIZE - 1 ? mUrls.size() - MAX_SIZE : 0);
            if (mImageLoader != null) {
                // Only a single image is loaded at the size passed in; grid cells use the loader's
                // plain overload.
                if (count == 1) {
                    mImageLoader.onDisplayImage(getContext(), imageView, mUrls.get(i), widthImg, heightImg);
                } else {
                    mImageLoader.onDisplayImage(getContext(), imageView, mUrls.get(i));
                }
            }
        }
        requestLayout();
    }

    private void openPreview(int position) {
        ArrayList<ImageInfo> infos = new ArrayList<>();
        int[] points = new int[2];
        for (int i = 0; i < mUrls.size(); i++) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(mUrls.get(i));
            info.setThumbnailUrl(mUrls.get(i));
            // Images beyond the ninth have no view, so they take the size and place of the last
            // one.
            View child = getChildAt(Math.min(i, getChildCount() - 1));
            info.setImageViewWidth(child.getWidth());
            info.setImageViewHeight(child.getHeight());
            child.getLocationInWindow(points);
            info.setImageViewX(points[0]);
            info.setImageViewY(points[1]);
            infos.add(info);
        }
        Intent intent = new Intent(getContext(), MyImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // Keys match MyImagePreviewActivity.IMAGE_INFO and CURRENT_ITEM.
        bundle.putSerializable("IMAGE_INFO", infos);
        bundle.putInt("CURRENT_ITEM", position);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && widthSize > 0) {
            mMaxWidth = widthSize - getPaddingLeft() - getPaddingRight();
        }
        int count = getChildCount();
        int width = 0;
        int height = 0;
        if (count == 1) {
            int w = mSingleWidth > 0 ? mSingleWidth : mMaxWidth;
            int h = mSingleHeight > 0 ? mSingleHeight : w;
            if (w > mMaxWidth) {
                // A single image wider than the space is scaled down keeping its ratio, computed
                // in long to avoid overflow: 800×600 in 400px becomes 400×300. With no size given
                // it is a square of the full width.
                h = (int) ((long) h * mMaxWidth / w);
                w = mMaxWidth;
            }
            mColumns = 1;
            mRows = 1;
            width = w;
            height = h;
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        } else if (count > 1) {
            // Four images take a 2×2 grid, and any other count takes three columns: 5 images give
            // 3 columns and 2 rows.
            mColumns = count == 4 ? 2 : 3;
            mRows = (count + mColumns - 1) / mColumns;
            // Cells are always a third of the width, even with two columns. At 1000px wide with
            // 9px gaps this gives (1000 − 18) / 3 = 327px, and 3 columns take 327×3 + 18 = 999px.
            mCellSize = (mMaxWidth - mSpace * 2) / 3;
            width = mCellSize * mColumns + mSpace * (mColumns - 1);
            height = mCellSize * mRows + mSpace * (mRows - 1);
            int spec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Column and row come from the index, using mColumns from the last measure; each step
            // is one cell plus one gap.
            int left = getPaddingLeft() + (i % mColumns) * (child.getMeasuredWidth() + mSpace);
            int top = getPaddingTop() + (i / mColumns) * (child.getMeasuredHeight() + mSpace);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
