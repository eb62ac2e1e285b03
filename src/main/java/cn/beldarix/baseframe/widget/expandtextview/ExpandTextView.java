/*
 * Lays its text out itself with StaticLayout and chooses between the full text, a cut-short text
 * ending in "...全文", or the full text ending in "收起". Each button is a ClickableSpan that calls
 * show again with the other state. The line limit lives in mMaxLines, not in the TextView, so the
 * view never cuts text on its own. Until the view has a width, show keeps the wanted state in
 * mPendingExpand, and onSizeChanged redoes the layout once a size arrives. performClick and the
 * span share mButtonClicked so that a button tap does not also count as a tap on the view.
 */
package cn.beldarix.baseframe.widget.expandtextview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text that, past its maxLines, is cut short with a "全文" button that opens it in full; the full
 * text ends with a "收起" button that closes it again.
 */
public class ExpandTextView extends AppCompatTextView {

    public interface OnButtonClickListener {
        void onButtonClick(boolean isExpand);

        void onClickTag(int objectId, String url);
    }

    private static final String ELLIPSIS = "...";
    private static final String EXPAND = "全文";
    private static final String CLOSE = "收起";

    private int mMaxLines;
    private int mWidth;
    private CharSequence mContent;
    /**
     * Non-null only while a layout waits for a width: true for open, false for closed.
     */
    private Boolean mPendingExpand;
    /**
     * Set by a button tap and cleared by the next performClick, which it swallows.
     */
    private boolean mButtonClicked;
    private OnButtonClickListener mButtonClickListener;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Width the text is laid out in before the view has one of its own. */
    public void initWidth(int width) {
        mWidth = width;
    }

    /** Lines shown while closed; the view itself never cuts lines. */
    @Override
    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
    }

    @Override
    public int getMaxLines() {
        // 0 or less means no limit, so every text then fits and no button is added.
        return mMaxLines <= 0 ? Integer.MAX_VALUE : mMaxLines;
    }

    public void setmButtonClickListener(OnButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    public void setCloseText(CharSequence text) {
        show(text, false);
    }

    public void setExpandText(CharSequence text) {
        show(text, true);
    }

    private void show(CharSequence text, boolean expand) {
        mContent = text == null ? "" : text;
        // initWidth wins over the view's own width. Before layout getWidth is 0, so without
        // initWidth the width comes out 0 or less.
        int width = mWidth > 0 ? mWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            // Shows the plain text for now; onSizeChanged retries with the state kept here.
            mPendingExpand = expand;
            setText(mContent);
            return;
        }
        mPendingExpand = null;
        int maxLines = getMaxLines();
        Layout layout = layout(mContent, width);
        // Text that fits in maxLines gets no button in either state.
        if (layout.getLineCount() <= maxLines) {
            setText(mContent);
        } else if (expand) {
            SpannableStringBuilder builder = new SpannableStringBuilder(mContent).append(" ");
            appendButton(builder, CLOSE, false);
            setText(builder);
        } else {
            int end = layout.getLineEnd(maxLines - 1);
            SpannableStringBuilder builder;
            do {
                builder = new SpannableStringBuilder(mContent.subSequence(0, end)).append(ELLIPSIS);
                appendButton(builder, EXPAND, true);
                end--;
            } while (end > 0 && layout(builder, width).getLineCount() > maxLines);
            setText(builder);
        }
    }

    private Layout layout(CharSequence text, int width) {
        // Uses the view's own paint and spacing so the line count matches what the TextView will
        // draw.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private void appendButton(SpannableStringBuilder builder, String label, final boolean expand) {
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The span's click also reaches performClick; this flag lets that call be
                // swallowed.
                mButtonClicked = true;
                // "全文" carries expand true and "收起" false, so each tap turns the state over, and
                // the listener is told the new one.
                show(mContent, expand);
                if (mButtonClickListener != null) {
                    mButtonClickListener.onButtonClick(expand);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF4A6FA5);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!(getMovementMethod() instanceof LinkMovementMethod)) {
            // Without LinkMovementMethod the spans would get no taps; it is set only once.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** A tap on the button does not count as a tap on the text. */
    @Override
    public boolean performClick() {
        if (mButtonClicked) {
            mButtonClicked = false;
            return true;
        }
        return super.performClick();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a layout that waited for a width is redone, and only when initWidth gave none. post
        // runs it after the size change, so getWidth already holds the new width.
        if (mPendingExpand != null && mWidth <= 0) {
            final boolean expand = mPendingExpand;
            post(new Runnable() {
                @Override
                public void run() {
                    show(mContent, expand);
                }
            });
        }
    }
}
