/*
 * Draws an image cropped to fill its bounds. When the count set through setMoreNum is positive, it
 * covers the image with a translucent black layer and centres white "+count" text over it; onDraw
 * paints these after the image so they sit on top.
 */
package cn.beldarix.baseframe.widget.imagepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * One cell of {@link MyNineGridView}; the last visible cell shows "+n" for the images beyond it.
 */
public class MyNineGridViewWrapper extends AppCompatImageView {

    private int moreNum;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyNineGridViewWrapper(Context context) {
        this(context, null);
    }

    public MyNineGridViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 35 scaled pixels, so the text follows the user's font scale as well as the screen
        // density.
        textPaint.setTextSize(35 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMoreNum(int moreNum) {
        this.moreNum = moreNum;
        // Without invalidate the overlay would keep showing the old count until something else
        // redraws the view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (moreNum > 0) {
            canvas.drawColor(0x88000000);
            // The ascent is negative and the descent positive, so subtracting their mean centres
            // the glyphs vertically; with ascent -30, descent 8 and height 100 the baseline is 50
            // + 11 = 61.
            float baseY = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText("+" + moreNum, getWidth() / 2f, baseY, textPaint);
        }
    }
}
