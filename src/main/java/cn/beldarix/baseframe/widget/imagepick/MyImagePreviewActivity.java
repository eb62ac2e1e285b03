/*
 * Builds its screen in code: a black FrameLayout with a ViewPager of PhotoViews and a counter such
 * as "2/5" at the top. The list of ImageInfo comes from the IMAGE_INFO extra and the start page
 * from CURRENT_ITEM, as MyNineGridView sends them. Each page loads its image with Glide, and a tap
 * on any page ends the activity without a transition.
 */
package cn.beldarix.baseframe.widget.imagepick;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen, zoomable preview of the "IMAGE_INFO" images, opened at "CURRENT_ITEM"; a tap closes it.
 */
public class MyImagePreviewActivity extends Activity {

    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives an empty list and so an empty pager; a present extra must be a
        // serializable List of ImageInfo.
        final List<ImageInfo> imageInfo = getIntent().getSerializableExtra(IMAGE_INFO) == null
                ? new ArrayList<ImageInfo>() : (List<ImageInfo>) getIntent().getSerializableExtra(IMAGE_INFO);
        int currentItem = getIntent().getIntExtra(CURRENT_ITEM, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        final TextView tvPager = new TextView(this);
        tvPager.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // 30dp below the top of the screen.
        params.topMargin = (int) (30 * getResources().getDisplayMetrics().density);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(tvPager, params);
        setContentView(root);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageInfo.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the PhotoView itself, so the pager compares them directly.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finishPreview();
                    }
                });
                ImageInfo info = imageInfo.get(position);
                Glide.with(MyImagePreviewActivity.this)
                        .load(info.getBigImageUrl() != null ? info.getBigImageUrl() : info.getThumbnailUrl())
                        .into(photoView);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvPager.setText((position + 1) + "/" + imageInfo.size());
            }
        });
        // An out-of-range start index is ignored, and the pager opens on the first image.
        if (currentItem >= 0 && currentItem < imageInfo.size()) {
            viewPager.setCurrentItem(currentItem, false);
        }
        // Sets the first counter text, which is needed when no page selection fires, as when the
        // pager opens on item 0: e.g. "1/5".
        tvPager.setText((viewPager.getCurrentItem() + 1) + "/" + imageInfo.size());
    }

    private void finishPreview() {
        finish();
        // No animations, so the preview closes at once, matching how MyNineGridView opens it.
        overridePendingTransition(0, 0);
    }
}
