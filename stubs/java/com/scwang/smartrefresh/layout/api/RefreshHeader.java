// Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader: the view above the content shown while pulling down.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
