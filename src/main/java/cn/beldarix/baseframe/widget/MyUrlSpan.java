/*
 * Abstract clickable span that draws its text underlined in opaque blue ARGB 0xFF2020FF;
 * subclasses supply the click handling.
 */
package cn.beldarix.baseframe.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class MyUrlSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
        ds.setColor(0xFF2020FF);
    }
}
