/*
 * Draws the platform horizontal progress bar, then writes the progress as a whole percentage
 * centred over it. The text is skipped when the bar is shorter than the text size.
 */
package cn.beldarix.baseframe.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar (0 to max) with the percentage written in its middle when it is tall enough.
 */
public class BGAProgressBar extends ProgressBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BGAProgressBar(Context context) {
        this(context, null);
    }

    public BGAProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        mTextPaint.setColor(0xFF333333);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getHeight() < mTextPaint.getTextSize()) {
            return;
        }
        // 100L makes the product a long, so a large progress cannot overflow int. Integer division
        // rounds down (progress 2 of max 3 gives 66), and a max of 0 or below gives 0 instead of
        // dividing by zero.
        int percent = getMax() <= 0 ? 0 : (int) (100L * getProgress() / getMax());
        // Subtracting the mean of ascent and descent centres the glyphs on the bar's middle.
        float baseline = getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(percent + "%", getWidth() / 2f, baseline, mTextPaint);
    }
}
