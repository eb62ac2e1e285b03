/*
 * Lays rows out in a line as its base class does, but pads the list so any row can reach the
 * middle. A LinearSnapHelper snaps the nearest row there, and after each layout and scroll rows
 * are scaled and faded by their distance from the middle. The selected row is the snap helper's
 * snap view, and notifySelected reports it only when its position changes: after layouts, when
 * scrolling stops, and during scrolling when selectWhileScrolling is set. Both measuring and
 * padding take the size of row 0 as the size of every row.
 */
package cn.beldarix.baseframe.widget.layoutmanage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Wheel-like list: itemCount rows are visible, the row in the middle is the selected one (it snaps
 * there when scrolling stops); the others shrink by scale and fade when isAlpha.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    public interface OnSelectedViewListener {
        void onSelectedView(View view, int position);
    }

    private final RecyclerView mRecyclerView;
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private final int mItemCount;
    private final float mScale;
    private final boolean mIsAlpha;
    private final boolean mSelectWhileScrolling;
    private OnSelectedViewListener mListener;
    /**
     * NO_POSITION makes the first real middle row always differ, so it is always reported.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION;
    /**
     * Stays 0 until the padding has been set; once it is non-zero the padding is never computed
     * again, even if the list changes size.
     */
    private int mItemSize;

    /**
     * @param selectWhileScrolling the listener hears of each row passing the middle, not only of
     *                             the row the list stops on
     */
    public PickerLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout,
                               int itemCount, float scale, boolean isAlpha, boolean selectWhileScrolling) {
        super(context, orientation, reverseLayout);
        mRecyclerView = recyclerView;
        // The clamp makes a zero or negative count still measure one row long.
        mItemCount = Math.max(itemCount, 1);
        mScale = scale;
        mIsAlpha = isAlpha;
        mSelectWhileScrolling = selectWhileScrolling;
        // The padding covers every row but the middle one, so without this the rows above and
        // below it would be clipped away.
        recyclerView.setClipToPadding(false);
        // SnapHelper.attachToRecyclerView throws if another OnFlingListener is already set, so it
        // is only attached when none is.
        if (recyclerView.getOnFlingListener() == null) {
            mSnapHelper.attachToRecyclerView(recyclerView);
        }
    }

    public void setOnSelectedViewListener(OnSelectedViewListener listener) {
        mListener = listener;
    }

    private int size() {
        return getOrientation() == VERTICAL ? getHeight() : getWidth();
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Turning auto-measure off makes RecyclerView call the onMeasure override below.
        return false;
    }

    /** Unless its size is fixed, the list is itemCount rows long. */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean vertical = getOrientation() == VERTICAL;
        int spec = vertical ? heightSpec : widthSpec;
        // An exact size or an empty adapter leaves measuring to the base class.
        if (View.MeasureSpec.getMode(spec) == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // Row 0 is measured as a sample and recycled straight away.
        View view = recycler.getViewForPosition(0);
        measureChildWithMargins(view, 0, 0);
        int itemSize = vertical ? getDecoratedMeasuredHeight(view) : getDecoratedMeasuredWidth(view);
        int cross = vertical ? getDecoratedMeasuredWidth(view) : getDecoratedMeasuredHeight(view);
        recycler.recycleView(view);
        // For example, rows 40 px tall and 5 rows give 200 px; under an AT_MOST limit of 150 the
        // list becomes 150.
        int length = itemSize * mItemCount;
        if (View.MeasureSpec.getMode(spec) == View.MeasureSpec.AT_MOST) {
            length = Math.min(length, View.MeasureSpec.getSize(spec));
        }
        // On the cross axis chooseSize takes an exact spec as given, keeps the row's size within
        // an AT_MOST limit, and takes the row's size when unspecified.
        int crossSize = chooseSize(vertical ? widthSpec : heightSpec, cross, 0);
        setMeasuredDimension(vertical ? crossSize : length, vertical ? length : crossSize);
    }

    /** Pads the list by half its length less half a row at each end, so the first and last rows can reach the middle. */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mItemSize == 0 && state.getItemCount() > 0 && size() > 0) {
            View view = recycler.getViewForPosition(0);
            measureChildWithMargins(view, 0, 0);
            int itemSize = getOrientation() == VERTICAL ? getDecoratedMeasuredHeight(view) : getDecoratedMeasuredWidth(view);
            recycler.recycleView(view);
            if (itemSize > 0) {
                mItemSize = itemSize;
                // For example, a list 200 px long with 40 px rows gets 80 px at each end, so row 0
                // spans 80 to 120 and its middle is the list's middle, 100.
                int pad = Math.max((size() - itemSize) / 2, 0);
                if (getOrientation() == VERTICAL) {
                    mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), pad, mRecyclerView.getPaddingRight(), pad);
                } else {
                    mRecyclerView.setPadding(pad, mRecyclerView.getPaddingTop(), pad, mRecyclerView.getPaddingBottom());
                }
            }
        }
        // Laid out after the padding is set, so the base layout starts rows inside it.
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Reporting after layout makes the first selection heard without any scroll.
        notifySelected(true);
    }

    /** Brings the row to the middle. */
    @Override
    public void scrollToPosition(int position) {
        // The offset counts from the start padding, which is half a row short of the middle, so
        // offset 0 centres the row.
        scrollToPositionWithOffset(position, 0);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        // Transformed only after the base class has moved the children, so distances are measured
        // at their new places.
        notifySelected(mSelectWhileScrolling);
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        notifySelected(mSelectWhileScrolling);
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Once the list is idle, the row it stopped on is always reported, even when
            // selectWhileScrolling is off.
            notifySelected(true);
        }
    }

    private View centerView() {
        return mSnapHelper.findSnapView(this);
    }

    private void notifySelected(boolean report) {
        if (!report || mListener == null) {
            return;
        }
        View center = centerView();
        if (center != null) {
            int position = getPosition(center);
            // Repeated middle rows are dropped, so a layout or an idle state on the same row stays
            // silent.
            if (position != mSelectedPosition) {
                mSelectedPosition = position;
                mListener.onSelectedView(center, position);
            }
        }
    }

    private void transformChildren() {
        float middle = size() / 2f;
        // At least 1, so a list with no size yet does not divide by zero.
        float range = Math.max(size() / 2f, 1);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = getOrientation() == VERTICAL
                    ? (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
                    : (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // For example, with length 200 (middle 100) and a row centred at 160, fraction is
            // 60/100 = 0.6; scale 0.3 gives 1 - 0.18 = 0.82, and alpha is 1 - 0.42 = 0.58. Rows
            // half the length away or more stay at fraction 1.
            float fraction = Math.min(Math.abs(childMiddle - middle) / range, 1f);
            // A scale of 0 or below leaves the rows' scale as it is.
            if (mScale > 0) {
                float scale = 1f - mScale * fraction;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            if (mIsAlpha) {
                child.setAlpha(1f - 0.7f * fraction);
            }
        }
    }
}
