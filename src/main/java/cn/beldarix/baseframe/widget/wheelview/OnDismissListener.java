package cn.beldarix.baseframe.widget.wheelview;

/**
 * Told when a picker closes, whether by its buttons, the back key or a tap outside.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
