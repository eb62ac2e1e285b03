// Stand-in for SmartRefreshLayout 1.0.x's ClassicsHeader: text header for pull-to-refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case ReleaseToRefresh: return "释放立即刷新";
            case Refreshing: return "正在刷新...";
            default: return "下拉可以刷新";
        }
    }

    /**
     * The library's onFinish returns how long this text stays shown; here it returns nothing.
     */
    @Override
    public void onFinish(boolean success) {
        title.setText(success ? "刷新完成" : "刷新失败");
    }
}
