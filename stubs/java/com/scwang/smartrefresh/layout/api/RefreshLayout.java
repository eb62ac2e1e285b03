// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout: the calls the app makes on a refresh layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The library's setters and finish calls return the layout for chaining; here they return void.
 */
public interface RefreshLayout {

    void setRefreshHeader(RefreshHeader header);

    void setEnableRefresh(boolean enable);

    boolean isEnableRefresh();

    void setEnableLoadmore(boolean enable);

    boolean isEnableLoadmore();

    void setHeaderMaxDragRate(float rate);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    boolean autoRefresh();

    boolean autoRefresh(int delayed);

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadmore();

    void finishLoadmore(boolean success);
}
