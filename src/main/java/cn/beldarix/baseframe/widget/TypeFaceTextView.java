/*
 * A TextView that switches to the app's custom type face through AppTypeFace once the superclass
 * applies its attributes, keeping its style. The theme's textViewStyle is the default style.
 */
package cn.beldarix.baseframe.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView in the app's type face.
 */
public class TypeFaceTextView extends AppCompatTextView {

    public TypeFaceTextView(Context context) {
        this(context, null);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppTypeFace.apply(this);
    }
}
