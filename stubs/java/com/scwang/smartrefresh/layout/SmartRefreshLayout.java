// Stand-in for SmartRefreshLayout 1.0.x: a layout around one content view with a header shown on pull down (refresh) and a
// footer shown when the content reaches its end or is pulled up (load more); the listeners run, finish* puts it back.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private float headerMaxDragRate = 2.5f;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private RefreshState state = RefreshState.None;
    private float offset;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;
    private final int touchSlop;

    private View scrollable;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (scrollable != null && state == RefreshState.None && enableLoadmore && loadmoreListener != null
                    && scrollable.canScrollVertically(-1) && !scrollable.canScrollVertically(1)) {
                startLoad();
            }
        }
    };
    private final RecyclerView.OnScrollListener recyclerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollListener.onScrollChanged();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void ensureParts() {
        for (int i = 0; content == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
                content = child;
            }
        }
        if (content != null && scrollable == null) {
            View found = findScrollable(content);
            scrollable = found != null ? found : content;
            if (scrollable instanceof RecyclerView) {
                ((RecyclerView) scrollable).addOnScrollListener(recyclerListener);
            }
        }
        if (header == null) {
            setRefreshHeader(headerCreater != null ? headerCreater.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            setRefreshFooter(footerCreater != null ? footerCreater.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext()));
        }
    }

    @Override
    public void setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The library offers setRefreshFooter publicly on its RefreshLayout; here it is private and
     * only sets the default footer.
     */
    private void setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        if (header != null) {
            View v = header.getView();
            v.layout(0, -v.getMeasuredHeight(), right - left, 0);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(0, height, right - left, height + v.getMeasuredHeight());
        }
        applyOffset();
    }

    private int headerHeight() {
        return header == null ? 0 : header.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return footer == null ? 0 : footer.getView().getMeasuredHeight();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void moveTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                offset = (Float) a.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        state = newState;
        RefreshState headerState = newState.ordinal() <= RefreshState.Refreshing.ordinal() ? newState : RefreshState.None;
        RefreshState footerState = newState.ordinal() >= RefreshState.PullToUpLoad.ordinal() ? newState : RefreshState.None;
        if (header != null) {
            header.onStateChanged(headerState);
        }
        if (footer != null) {
            footer.onStateChanged(footerState);
        }
    }

    private boolean busy() {
        return state == RefreshState.Refreshing || state == RefreshState.Loading;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !busy() && scrollable != null) {
            float dy = ev.getY() - downY;
            dragging = (dy > touchSlop && enableRefresh && !scrollable.canScrollVertically(-1))
                    || (dy < -touchSlop && enableLoadmore && !scrollable.canScrollVertically(1));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (busy()) {
                    return true;
                }
                // The finger distance is halved in a straight line and capped at headerMaxDragRate
                // times the header height; the library damps the drag along a curve that
                // approaches that cap, so the same pull moves the header less there.
                float dy = (ev.getY() - downY) / 2;
                if (dy > 0 && enableRefresh) {
                    offset = Math.min(dy, headerHeight() * headerMaxDragRate);
                    setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (dy < 0 && enableLoadmore) {
                    // The cap is fixed here at twice the footer height; the library takes it from
                    // a footer drag rate that can be set.
                    offset = Math.max(dy, -footerHeight() * 2f);
                    setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                } else {
                    offset = 0;
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoad();
                } else if (!busy()) {
                    setState(RefreshState.None);
                    moveTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        moveTo(headerHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoad() {
        setState(RefreshState.Loading);
        moveTo(-footerHeight());
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        } else {
            finishLoadmore();
        }
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    @Override
    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public boolean isEnableLoadmore() {
        return enableLoadmore;
    }

    @Override
    public void setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None) {
                    ensureParts();
                    startRefresh();
                }
            }
        }, delayed);
        return true;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * The layout starts back at once; the library's finishRefresh() can wait out a minimum refresh
     * time, and it then keeps the header shown for the time its onFinish returns.
     */
    @Override
    public void finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing && header != null) {
            header.onFinish(success);
        }
        if (state.ordinal() <= RefreshState.Refreshing.ordinal()) {
            state = RefreshState.None;
            moveTo(0);
        }
    }

    @Override
    public void finishLoadmore() {
        finishLoadmore(true);
    }

    /**
     * The footer closes at once here; the library keeps it shown for the time its onFinish returns
     * before moving back.
     */
    @Override
    public void finishLoadmore(boolean success) {
        if (state == RefreshState.Loading && footer != null) {
            footer.onFinish(success);
        }
        if (state.ordinal() >= RefreshState.PullToUpLoad.ordinal()) {
            state = RefreshState.None;
            moveTo(0);
        }
    }
}
