// Stand-in for SmartRefreshLayout 1.0.x: what a header or footer view shows for each state of the layout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {

    View getView();

    void onStateChanged(RefreshState state);

    void onFinish(boolean success);
}
