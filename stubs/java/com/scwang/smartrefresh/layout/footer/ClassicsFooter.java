// Stand-in for SmartRefreshLayout 1.0.x's ClassicsFooter: text footer for loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case ReleaseToLoad: return "释放立即加载";
            case Loading: return "正在加载...";
            default: return "上拉加载更多";
        }
    }

    /**
     * No hold time is returned, unlike the library's onFinish, so the footer closes without
     * waiting.
     */
    @Override
    public void onFinish(boolean success) {
        title.setText(success ? "加载完成" : "加载失败");
    }
}
