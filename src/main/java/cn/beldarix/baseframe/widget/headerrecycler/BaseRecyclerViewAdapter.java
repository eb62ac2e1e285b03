package cn.beldarix.baseframe.widget.headerrecycler;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter that knows whether {@link HeaderRecyclerView} put a header before its items, so that
 * adapter positions can be mapped back to list indexes.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private boolean addHeader;

    public boolean isAddHeader() {
        return addHeader;
    }

    public void setAddHeader(boolean addHeader) {
        this.addHeader = addHeader;
    }
}
