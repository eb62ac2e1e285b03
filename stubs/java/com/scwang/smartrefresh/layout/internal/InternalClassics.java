// Stand-in for SmartRefreshLayout 1.0.x's classic header/footer base: a centred line of text telling the state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Text only; the library's classic views also show an arrow or spinner, and its header shows a
 * last-update time.
 */
public abstract class InternalClassics extends LinearLayout {

    protected final TextView title;

    protected InternalClassics(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setTextSize(14);
        title.setTextColor(0xff666666);
        addView(title);
        title.setText(textFor(RefreshState.None));
    }

    protected abstract String textFor(RefreshState state);

    public View getView() {
        return this;
    }

    public void onStateChanged(RefreshState state) {
        title.setText(textFor(state));
    }
}
