// Stand-in for SmartRefreshLayout 1.0.x's RefreshState: what the layout is doing, shown by its header and footer.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullToUpLoad, ReleaseToLoad, Loading
}
