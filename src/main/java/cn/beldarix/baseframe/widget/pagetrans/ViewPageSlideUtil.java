package cn.beldarix.baseframe.widget.pagetrans;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner on a ViewPager with one point per page and automatic sliding. A list of more than one
 * page comes wrapped by its caller (last page copied in front, first page copied at the end), so
 * the banner turns round endlessly: landing on a copy jumps to the page it copies.
 */
public class ViewPageSlideUtil {

    public interface AddViewListener {
        /** The view of the page at position of the wrapped list. */
        View addView(int position);

        /** The point of page index; the one at lastPosition starts selected. */
        ImageView initPointParams(int index, int lastPosition);

        /** Layout params of a point as it becomes (un)selected. */
        ViewGroup.LayoutParams selectPointParams(ViewGroup.LayoutParams params, boolean isSelect);
    }

    private static final long SLIDE_DELAY = 3000;

    private final ViewPager mViewPager;
    private final List<?> mList;
    private final AddViewListener mListener;
    private final ViewGroup mPointLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoSlide;
    private final Runnable mSlideRunnable = new Runnable() {
        @Override
        public void run() {
            if (isWrapped()) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mList.size()) {
                    mViewPager.setCurrentItem(1, false);
                    next = 2;
                }
                mViewPager.setCurrentItem(next, true);
            }
            mHandler.postDelayed(this, SLIDE_DELAY);
        }
    };

    public ViewPageSlideUtil(Context context, ViewPager viewPager, List<?> list, AddViewListener listener,
                             ViewGroup pointLayout) {
        mViewPager = viewPager;
        mList = list;
        mListener = listener;
        mPointLayout = pointLayout;
    }

    private boolean isWrapped() {
        return mList.size() > 1;
    }

    private int realCount() {
        return isWrapped() ? mList.size() - 2 : mList.size();
    }

    private int realIndex(int position) {
        if (!isWrapped()) {
            return position;
        }
        if (position == 0) {
            return realCount() - 1;
        }
        return position == mList.size() - 1 ? 0 : position - 1;
    }

    public void setPoint() {
        setPoint(true);
    }

    /**
     * Puts in the points, opens the first real page and, with autoSlide, starts sliding.
     */
    public void setPoint(boolean autoSlide) {
        mAutoSlide = autoSlide;
        if (mPointLayout != null) {
            mPointLayout.removeAllViews();
            if (realCount() > 1) {
                for (int i = 0; i < realCount(); i++) {
                    ImageView point = mListener.initPointParams(i, 0);
                    if (point != null) {
                        mPointLayout.addView(point);
                    }
                }
            }
        }
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(realIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && isWrapped()) {
                    int position = mViewPager.getCurrentItem();
                    if (position == 0 || position == mList.size() - 1) {
                        mViewPager.setCurrentItem(realIndex(position) + 1, false);
                    }
                }
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    removeRunnable();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    removeAndPostRunnable();
                }
            }
        });
        mViewPager.setCurrentItem(isWrapped() ? 1 : 0, false);
        selectPoint(0);
        removeAndPostRunnable();
    }

    private void selectPoint(int index) {
        if (mPointLayout == null) {
            return;
        }
        for (int i = 0; i < mPointLayout.getChildCount(); i++) {
            View point = mPointLayout.getChildAt(i);
            point.setSelected(i == index);
            ViewGroup.LayoutParams params = mListener.selectPointParams(point.getLayoutParams(), i == index);
            if (params != null) {
                point.setLayoutParams(params);
            }
        }
    }

    /** Stops sliding, e.g. while the screen is paused. */
    public void removeRunnable() {
        mHandler.removeCallbacks(mSlideRunnable);
    }

    /** Starts sliding again from now, if this banner slides. */
    public void removeAndPostRunnable() {
        mHandler.removeCallbacks(mSlideRunnable);
        if (mAutoSlide && isWrapped()) {
            mHandler.postDelayed(mSlideRunnable, SLIDE_DELAY);
        }
    }

    /** Drops everything pending, when the screen goes away. */
    public void removeAllCallback() {
        mAutoSlide = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public class SlideViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mListener.addView(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
