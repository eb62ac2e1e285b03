/*
 * Draws a line of mSpan pixels after each row of a RecyclerView: below rows in a vertical list and
 * to the right of them in a horizontal one, optionally leaving out the last row. getItemOffsets
 * reserves the room and onDraw paints into it. Both decide by hasLine and isVertical, so space and
 * line agree. Values are fixed once by the Builder, which reads dimensions and colors from the
 * resources of its Context.
 */
package cn.beldarix.baseframe.widget.headerrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider line between the rows of a linear list, inset by a left and right padding.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpan;
    private final int mLeftPadding;
    private final int mRightPadding;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint();

    private LinearItemDecoration(Builder builder) {
        mSpan = builder.span;
        mLeftPadding = builder.leftPadding;
        mRightPadding = builder.rightPadding;
        mShowLastLine = builder.showLastLine;
        mPaint.setColor(builder.color);
    }

    private boolean hasLine(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Rows being removed or not yet bound have NO_POSITION and get no line. With showLastLine
        // false and 5 items, rows 0 to 3 get one.
        return position != RecyclerView.NO_POSITION && adapter != null
                && (mShowLastLine || position < adapter.getItemCount() - 1);
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any manager other than LinearLayoutManager or a subclass is treated as vertical; a
        // GridLayoutManager follows its orientation.
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasLine(view, parent)) {
            // Empty offsets also clear values a recycled view may have had.
            outRect.set(0, 0, 0, 0);
        } else if (isVertical(parent)) {
            outRect.set(0, 0, 0, mSpan);
        } else {
            outRect.set(0, 0, mSpan, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // The line starts below the row's bottom margin and follows translationY, so it
                // moves with a row during item animations.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft() + mLeftPadding, top,
                        parent.getWidth() - parent.getPaddingRight() - mRightPadding, top + mSpan, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                // In a horizontal list the left padding insets the top and the right padding
                // insets the bottom.
                c.drawRect(left, parent.getPaddingTop() + mLeftPadding, left + mSpan,
                        parent.getHeight() - parent.getPaddingBottom() - mRightPadding, mPaint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Default is a 1px light gray line, drawn under the last row too.
         */
        private int span = 1;
        private int leftPadding;
        private int rightPadding;
        private boolean showLastLine = true;
        private int color = 0xFFE1E1E1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * getDimensionPixelSize rounds to whole pixels and gives at least 1 for a non-zero size.
         */
        public Builder setSpan(@DimenRes int spanRes) {
            span = context.getResources().getDimensionPixelSize(spanRes);
            return this;
        }

        public Builder setLeftPadding(@DimenRes int paddingRes) {
            leftPadding = context.getResources().getDimensionPixelSize(paddingRes);
            return this;
        }

        /**
         * The pixel value is cut to an int: 12.7 gives 12. An int argument picks the resource
         * overload instead, so raw pixels must be passed as a float.
         */
        public Builder setLeftPadding(float paddingPx) {
            leftPadding = (int) paddingPx;
            return this;
        }

        public Builder setRightPadding(@DimenRes int paddingRes) {
            rightPadding = context.getResources().getDimensionPixelSize(paddingRes);
            return this;
        }

        public Builder setRightPadding(float paddingPx) {
            rightPadding = (int) paddingPx;
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public Builder setColorResource(@ColorRes int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public LinearItemDecoration build() {
            return new LinearItemDecoration(this);
        }
    }
}
