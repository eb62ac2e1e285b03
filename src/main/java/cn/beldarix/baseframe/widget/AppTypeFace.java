package cn.beldarix.baseframe.widget;

import android.graphics.Typeface;
import android.widget.TextView;

import cn.beldarix.baseframe.base.App;
import kotlin.UninitializedPropertyAccessException;

/**
 * Gives a text view the app's type face (App.customTypeFace), keeping its bold/italic style.
 */
final class AppTypeFace {

    private AppTypeFace() {
    }

    static void apply(TextView view) {
        if (view.isInEditMode()) {
            return;
        }
        Typeface typeface;
        try {
            typeface = App.Companion.getCustomTypeFace();
        } catch (UninitializedPropertyAccessException e) {
            // No type face has been set for the app: the theme's stays.
            return;
        }
        Typeface current = view.getTypeface();
        view.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
    }
}
