/*
 * Builds its whole layout in code: a bar with cancel, title and confirm texts above a horizontal
 * row, where subclasses add NumberPicker wheels with addWheel and fill them with setWheel. The
 * layout goes into a Dialog whose window sits at the bottom at full width, with a transparent
 * background so only the white content shows. Confirm calls the subclass's returnData before
 * dismiss, so wheel values are read while the dialog is still open. Any dismissal reaches the
 * dialog's dismiss listener, which passes this picker to the OnDismissListener.
 */
package cn.beldarix.baseframe.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A dialog at the bottom of the screen with a cancel button, a title, a confirm button and a row
 * of wheels; the confirm button reports the wheels' values and closes it.
 */
public abstract class BasePickerView {

    protected final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    protected final TextView submitView;
    private final TextView cancelView;
    protected final LinearLayout wheelsLayout;
    private OnDismissListener onDismissListener;

    protected BasePickerView(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        // 15 dp in pixels, used beside the bar texts and around the wheels.
        int padding = (int) (15 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        cancelView = barText(context, "取消", 0xFF666666, padding);
        titleView = barText(context, "", 0xFF222222, padding);
        titleView.setGravity(Gravity.CENTER);
        submitView = barText(context, "确定", 0xFF1E88E5, padding);
        bar.addView(cancelView);
        // Width 0 with weight 1 lets the title fill the space between the two buttons.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submitView);
        // The bar is 44 dp tall, and its texts fill that height, so each button's whole height
        // takes taps.
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setGravity(Gravity.CENTER);
        wheelsLayout.setPadding(padding, padding, padding, padding);
        root.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    // The picker itself is passed on, not the DialogInterface.
                    onDismissListener.onDismiss(BasePickerView.this);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data is returned first, while the wheels still hold the chosen values.
                returnData(v);
                dismiss();
            }
        });
    }

    private static TextView barText(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        // The unit is sp by default, so this is 16 sp.
        view.setTextSize(16);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    protected NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // tapping a value does not open the soft keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        wheelsLayout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Shows the texts on the wheel and selects the given index, clamped to the texts. */
    protected static void setWheel(NumberPicker picker, String[] texts, int selected) {
        // The old texts are cleared before the range changes, so the new range is never paired
        // with an array of the old length.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(texts.length - 1, 0));
        // An empty list still gets a range of 0 to 0 with one blank text, and the wheel is
        // disabled.
        picker.setDisplayedValues(texts.length == 0 ? new String[]{""} : texts);
        picker.setEnabled(texts.length > 0);
        // For example, selected 7 with 3 texts gives 2 and -1 gives 0; with no texts min(7, -1) is
        // -1, which clamps to 0.
        picker.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    protected abstract void returnData(View clickView);

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
