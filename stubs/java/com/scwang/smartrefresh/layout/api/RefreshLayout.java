// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout: the calls the app makes on a refresh layout.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public interface RefreshLayout {

    ViewGroup getLayout();

    void setRefreshHeader(RefreshHeader header);

    void setRefreshFooter(RefreshFooter footer);

    void setEnableRefresh(boolean enable);

    boolean isEnableRefresh();

    void setEnableLoadmore(boolean enable);

    boolean isEnableLoadmore();

    void setHeaderMaxDragRate(float rate);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    boolean autoRefresh();

    boolean autoRefresh(int delayed);

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadmore();

    void finishLoadmore(boolean success);

    boolean isRefreshing();

    boolean isLoading();
}
