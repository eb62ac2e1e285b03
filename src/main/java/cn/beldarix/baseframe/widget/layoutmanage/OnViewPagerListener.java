package cn.beldarix.baseframe.widget.layoutmanage;

/**
 * Page events of {@link ViewPagerLayoutManager}.
 */
public interface OnViewPagerListener {
    /** The first page has been laid out. */
    void onInitComplete();

    /** The page at position left the screen; isNext when the list moved on to the following page. */
    void onPageRelease(boolean isNext, int position);

    /** The list settled on the page at position; isBottom when it is the last one. */
    void onPageSelected(int position, boolean isBottom);
}
