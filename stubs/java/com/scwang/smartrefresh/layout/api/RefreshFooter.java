// Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter: the view below the content shown while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
