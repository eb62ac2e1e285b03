/*
 * An EditText that takes the app's custom type face through AppTypeFace right after the superclass
 * applies its attributes, keeping any bold or italic style. The two-argument constructor uses
 * AppCompat's editTextStyle.
 */
package cn.beldarix.baseframe.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * EditText in the app's type face.
 */
public class TypeFaceEditText extends AppCompatEditText {

    public TypeFaceEditText(Context context) {
        this(context, null);
    }

    public TypeFaceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public TypeFaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppTypeFace.apply(this);
    }
}
