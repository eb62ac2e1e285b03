/*
 * Lays tabs out in a LinearLayout strip inside a horizontal scroller and paints the selection
 * indicator from the strip's dispatchDraw under whichever tab is selectedTab. selectTab is where
 * selection changes. It updates the old and new tab's look, scrolls the new tab toward the center,
 * redraws the indicator and calls the listener. setupWithViewPager links tabs and pager both ways:
 * a page change selects the matching tab, and a tab selection sets the pager's item. An adapter
 * observer rebuilds tabs and titles through populateFromPagerAdapter, which mutes the listener
 * while it changes selection so the pager isn't moved.
 */
package cn.beldarix.baseframe.widget.xtablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.beldarix.baseframe.R;

/**
 * Row of tabs bound to a ViewPager, with an indicator line under the selected tab. A tab shows
 * the page title, or a custom view whose selected state follows the tab's.
 */
public class XTabLayout extends HorizontalScrollView {

    /**
     * Any other mode value lays tabs out at their own width with side margins, so the row can
     * scroll.
     */
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * A tab is a FrameLayout holding a centered single-line TextView, plus an optional custom view
     * that covers it and hides the text.
     */
    public static class Tab {
        private final XTabLayout parent;
        private final FrameLayout view;
        private final TextView textView;
        private View customView;
        private CharSequence text;
        /**
         * Stays -1 until addTab sets it to the tab's index in tabs; the pager listener uses it as
         * the page number.
         */
        private int position = -1;

        Tab(XTabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.textSize);
            view.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Clicks go through parent.selectTab, so clicking the already selected tab reports a
            // reselection instead.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public int getPosition() {
            return position;
        }

        @Nullable
        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(@Nullable View customView) {
            // Only the previous custom view is removed; the text view stays in the frame and is
            // just hidden.
            if (this.customView != null) {
                view.removeView(this.customView);
            }
            this.customView = customView;
            textView.setVisibility(customView == null ? VISIBLE : GONE);
            if (customView != null) {
                // A view can have only one parent, so it is detached from any old parent before
                // being added here.
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                view.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                // The custom view starts in the tab's current state so its selectors match at
                // once.
                customView.setSelected(isSelected());
            }
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            textView.setText(text);
            return this;
        }

        public boolean isSelected() {
            // Selection is read from the parent by identity, so the parent's selectedTab is the
            // one source of truth.
            return parent.selectedTab == this;
        }

        public void select() {
            parent.selectTab(this);
        }

        /**
         * Drives both the frame's selected state and the text color; called by XTabLayout on the
         * tabs that gain or lose selection.
         */
        void updateSelected(boolean selected) {
            view.setSelected(selected);
            textView.setTextColor(selected ? parent.selectedTextColor : parent.textColor);
            if (customView != null) {
                customView.setSelected(selected);
            }
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    /**
     * 0 means the indicator spans the whole width of the selected tab.
     */
    private final int indicatorWidth;
    private final int textColor;
    private final int selectedTextColor;
    /**
     * Pixels, passed to the text view with COMPLEX_UNIT_PX.
     */
    private final float textSize;
    private int mode;
    private Tab selectedTab;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Rebuilds tabs and titles whenever the adapter reports a data change.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Tabs can be fewer than pages until the adapter reports a change, hence the bounds
            // check. The identity check stops a page change caused by a tab click from firing
            // onTabReselected.
            if (position < tabs.size() && selectedTab != tabs.get(position)) {
                selectTab(tabs.get(position));
            }
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport makes the strip at least as wide as the scroller, so MODE_FIXED weights
        // share the full width.
        setFillViewport(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTabLayout);
        float density = getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(a.getColor(R.styleable.XTabLayout_xTabIndicatorColor, 0xFFFF5A5F));
        // Defaults: a 2dp high indicator, grey text colors and 15sp text, the last converted with
        // scaledDensity so it follows the font scale.
        indicatorHeight = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabIndicatorHeight, (int) (2 * density));
        indicatorWidth = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabIndicatorWidth, 0);
        textColor = a.getColor(R.styleable.XTabLayout_xTabTextColor, 0xFF666666);
        selectedTextColor = a.getColor(R.styleable.XTabLayout_xTabSelectedTextColor, 0xFF222222);
        textSize = a.getDimension(R.styleable.XTabLayout_xTabTextSize, 15 * getResources().getDisplayMetrics().scaledDensity);
        mode = a.getInt(R.styleable.XTabLayout_xTabMode, MODE_FIXED);
        a.recycle();
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // Drawn after the children so the bar sits over them on the strip's bottom edge.
                // For a 200px tab with indicatorWidth 60: width 60, left = tab left + 70. With
                // indicatorWidth 300 the width is capped at 200.
                if (selectedTab != null && indicatorHeight > 0) {
                    View tabView = selectedTab.view;
                    int width = indicatorWidth > 0 ? Math.min(indicatorWidth, tabView.getWidth()) : tabView.getWidth();
                    int left = tabView.getLeft() + (tabView.getWidth() - width) / 2;
                    canvas.drawRect(left, getHeight() - indicatorHeight, left + width, getHeight(), indicatorPaint);
                }
            }
        };
        strip.setWillNotDraw(false);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        // Existing tabs get fresh params; tabs added later take the mode from tabLayoutParams.
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabLayoutParams());
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (mode == MODE_FIXED) {
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 12dp margin on each side of a wrapped tab.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        params.leftMargin = padding;
        params.rightMargin = padding;
        return params;
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabLayoutParams());
        tab.updateSelected(false);
        // The first tab added becomes selected, and that notifies the listener.
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        // Selection is dropped without any onTabUnselected callback.
        selectedTab = null;
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    /** Replaces the listener; the one set by {@link #setupWithViewPager} moves the pager. */
    public void setOnTabSelectedListener(@Nullable OnTabSelectedListener listener) {
        this.listener = listener;
    }

    void selectTab(Tab tab) {
        Tab previous = selectedTab;
        // Reselecting calls only onTabReselected; passing null while nothing is selected does
        // nothing.
        if (previous == tab) {
            if (previous != null && listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        // selectedTab changes before the tabs and listener are updated, so isSelected() already
        // reports the new state inside them.
        selectedTab = tab;
        if (previous != null) {
            previous.updateSelected(false);
        }
        if (tab != null) {
            tab.updateSelected(true);
            scrollToTab(tab);
        }
        // Redraws the strip so the indicator moves under the new tab.
        strip.invalidate();
        if (listener != null) {
            // The old tab's onTabUnselected comes before the new tab's onTabSelected.
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            if (tab != null) {
                listener.onTabSelected(tab);
            }
        }
    }

    private void scrollToTab(final Tab tab) {
        // Posted so it runs after layout, when a just-added tab has a left and width. It centers
        // the tab: left 500, width 100 in a 360px scroller scrolls to 370.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.view.getLeft() + tab.view.getWidth() / 2 - getWidth() / 2, 0);
            }
        });
    }

    public void setupWithViewPager(@Nullable final ViewPager viewPager) {
        // The old pager and adapter are detached first so they stop driving this layout.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        this.viewPager = viewPager;
        // The adapter is read once here; only its DataSetObserver reports later changes.
        pagerAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager == null) {
            // A null pager clears all tabs and leaves the current listener in place.
            removeAllTabs();
            return;
        }
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        viewPager.addOnPageChangeListener(pageListener);
        // Replaces any listener set through setOnTabSelectedListener; selecting a tab moves the
        // pager to that tab's position.
        listener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        // Tabs are rebuilt only when the count differs. The listener is muted so addTab's
        // auto-selection of tab 0 doesn't move the pager to page 0.
        if (count != tabs.size()) {
            OnTabSelectedListener saved = listener;
            listener = null;
            removeAllTabs();
            for (int i = 0; i < count; i++) {
                addTab(newTab());
            }
            listener = saved;
        }
        for (int i = 0; i < count; i++) {
            // Titles are re-read on every call, even when the count didn't change.
            tabs.get(i).setText(pagerAdapter.getPageTitle(i));
        }
        // Selection is then synced quietly to the pager's page. With the pager on page 2 and three
        // new tabs, tab 0 was auto-selected during the rebuild, tab 2 is selected now, and the
        // pager isn't called back.
        if (viewPager != null && viewPager.getCurrentItem() < tabs.size()) {
            Tab current = tabs.get(viewPager.getCurrentItem());
            if (current != selectedTab) {
                OnTabSelectedListener saved = listener;
                listener = null;
                selectTab(current);
                listener = saved;
            }
        }
    }
}
