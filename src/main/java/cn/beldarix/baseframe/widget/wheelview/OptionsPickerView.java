/*
 * Always adds three wheels, hiding the second or third while its level's list is null. Lower
 * wheels are refilled from the values of the wheels above: turning wheel 1 resets wheels 2 and 3
 * to index 0, and turning wheel 2 resets wheel 3. The requested indexes are kept in select1 to
 * select3, so setPicker, called after build, reapplies them once the lists exist. Confirm reports
 * the three wheel indexes, always with 0 as the fourth argument.
 */
package cn.beldarix.baseframe.widget.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Picker of one, two or three linked levels of options: each level shows the options that belong
 * to the option chosen on the wheel before.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
    }

    /**
     * May be null, in which case confirm only closes the dialog.
     */
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private int select1;
    private int select2;
    private int select3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillLevel2(newVal, 0);
                fillLevel3(newVal, 0, 0);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillLevel3(wheel1.getValue(), newVal, 0);
            }
        });
        // No lists exist yet, so every wheel is empty and wheels 2 and 3 are hidden.
        setSelectOptions(0, 0, 0);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        // The stored selection is reapplied; setWheel clamps it, so an index past the end lands on
        // the last option.
        setSelectOptions(select1, select2, select3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select1 = option1;
        select2 = option2;
        select3 = option3;
        setWheel(wheel1, texts(options1Items), option1);
        // The clamped value of wheel 1 picks the level-2 list, not the raw option1; option1 9 with
        // 4 top options reads options2Items.get(3).
        fillLevel2(wheel1.getValue(), option2);
        fillLevel3(wheel1.getValue(), wheel2.getValue(), option3);
    }

    private void fillLevel2(int option1, int option2) {
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        // An index past the end of options2Items, or a null entry there, gives an empty, disabled
        // wheel.
        setWheel(wheel2, texts(options2Items == null || option1 >= options2Items.size() ? null : options2Items.get(option1)), option2);
    }

    private void fillLevel3(int option1, int option2, int option3) {
        List<T> items = null;
        // Each check guards the get after it; a null list at the deepest level also ends as an
        // empty wheel through texts(null).
        if (options3Items != null && option1 < options3Items.size() && options3Items.get(option1) != null
                && option2 < options3Items.get(option1).size()) {
            items = options3Items.get(option1).get(option2);
        }
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        setWheel(wheel3, texts(items), option3);
    }

    private String[] texts(List<T> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            // String.valueOf writes "null" for a null item.
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }

    @Override
    protected void returnData(View clickView) {
        if (listener != null) {
            // The wheels' current values are read, not the stored selection, so the user's turns
            // are what gets reported.
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), 0, clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int option1;
        private int option2;
        private int option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        /** The options are given afterwards with setPicker, which opens on the builder's selection. */
        public <T> OptionsPickerView<T> build() {
            OptionsPickerView<T> view = new OptionsPickerView<>(context, listener);
            // The lists are still null here, so every wheel clamps to 0, but select1 to select3
            // keep the builder's indexes for setPicker.
            view.setSelectOptions(option1, option2, option3);
            return view;
        }
    }
}
