/*
 * Wraps whatever adapter is set in a private WrapAdapter that puts the header views first, the
 * adapter's items next and the footer views last. Every position is shifted by the header count in
 * both directions. The wrapper listens to the inner adapter and forwards its change events with
 * that shift. Each header and footer gets a view type of its own from two ranges far below usual
 * types, so it is held in a FixedHolder around the stored view. Adding or removing a header or
 * footer resets the whole list, and a GridLayoutManager gets a span lookup that makes them fill a
 * row.
 */
package cn.beldarix.baseframe.widget.headerrecycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views before and footer views after the items of its adapter.
 */
public class HeaderRecyclerView extends RecyclerView {

    /**
     * Header i has type TYPE_HEADER + i and footer i has TYPE_FOOTER + i. An inner adapter type
     * inside either range would be taken for a header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    /**
     * Kept in the order added; the index is both the position among the headers and the offset in
     * the view type.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        // A view already in the list is skipped, so it never shows twice.
        if (!mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
            changed();
        }
    }

    public void addFooterView(View view) {
        if (!mFooterViews.contains(view)) {
            mFooterViews.add(view);
            changed();
        }
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) {
            changed();
        }
    }

    /**
     * Positions of all items shift, so a full reset is sent. With no adapter set yet, the views
     * only wait in the lists.
     */
    private void changed() {
        if (mWrapAdapter != null) {
            mWrapAdapter.markHeader();
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (mWrapAdapter != null) {
            // Unhooks the old inner adapter so its changes no longer reach the list.
            mWrapAdapter.release();
        }
        // A null adapter clears the list. The wrapper is what RecyclerView sees, so getAdapter
        // returns it and not the inner one.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // Keeps the lookup set before this call and sends inner positions to it without the
            // header shift: with 2 headers, position 5 asks it about item 3. A lookup set on the
            // grid after this call replaces the wrapper.
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mWrapAdapter == null || mWrapAdapter.isInner(position)) {
                        return lookup.getSpanSize(position - mHeaderViews.size());
                    }
                    // Headers and footers span the whole row.
                    return grid.getSpanCount();
                }
            });
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        @SuppressWarnings("rawtypes")
        private final Adapter mInner;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Each event is moved past the headers: with 2 headers, an insert at inner 0
                // becomes an insert at 2.
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Sends one move per item, each shifted by the header count.
                int headers = mHeaderViews.size();
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headers + i, toPosition + headers + i);
                }
            }
        };

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter inner) {
            mInner = inner;
            mInner.registerAdapterDataObserver(mObserver);
            // Runs before the wrapper is set on the list, because RecyclerView refuses to change
            // stable ids while observers are registered.
            setHasStableIds(inner.hasStableIds());
            markHeader();
        }

        void release() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        void markHeader() {
            // Tells a BaseRecyclerViewAdapter whether headers are present so it can map positions.
            if (mInner instanceof BaseRecyclerViewAdapter) {
                ((BaseRecyclerViewAdapter<?>) mInner).setAddHeader(!mHeaderViews.isEmpty());
            }
        }

        boolean isInner(int position) {
            // True only for positions of inner items: with 2 headers and 3 items, positions 2 to
            // 4.
            return position >= mHeaderViews.size() && position < mHeaderViews.size() + mInner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mInner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            if (position < headers) {
                return TYPE_HEADER + position;
            }
            if (isInner(position)) {
                return mInner.getItemViewType(position - headers);
            }
            // Footer index counted after headers and items: with 2 headers and 3 items, position 5
            // is footer 0.
            return TYPE_FOOTER + position - headers - mInner.getItemCount();
        }

        @Override
        public long getItemId(int position) {
            // Headers and footers use their position as id.
            return isInner(position) ? mInner.getItemId(position - mHeaderViews.size()) : position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Types from the two ranges map back to the stored view by index; every other type is
            // the inner adapter's own.
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                return new FixedHolder(mHeaderViews.get(viewType - TYPE_HEADER));
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
                return new FixedHolder(mFooterViews.get(viewType - TYPE_FOOTER));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header and footer views are shown as they are, so only inner items are bound, with
            // the header shift removed.
            if (isInner(position)) {
                mInner.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isInner(position)) {
                mInner.onBindViewHolder(holder, position - mHeaderViews.size(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // FixedHolders never came from the inner adapter, so they are not passed to it.
            if (!(holder instanceof FixedHolder)) {
                mInner.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View view) {
            super(detach(view));
        }

        private static View detach(View view) {
            // A view may have only one parent, so it is taken off any earlier one.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                // A view with no params gets a full-width, content-high row.
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }
}
