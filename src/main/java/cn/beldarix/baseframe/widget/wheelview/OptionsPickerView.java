package cn.beldarix.baseframe.widget.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Picker of one, two or three levels of options. Linked levels (setPicker) show the options that
 * belong to the option chosen on the wheel before; setNPicker shows independent wheels.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private List<T> nOptions2Items;
    private List<T> nOptions3Items;
    private boolean linkage = true;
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
                if (linkage) {
                    fillLevel2(newVal, 0);
                    fillLevel3(newVal, 0, 0);
                }
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillLevel3(wheel1.getValue(), newVal, 0);
                }
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linkage = true;
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        setSelectOptions(select1, select2, select3);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linkage = false;
        this.options1Items = options1Items;
        nOptions2Items = options2Items;
        nOptions3Items = options3Items;
        setSelectOptions(select1, select2, select3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select1 = option1;
        select2 = option2;
        select3 = option3;
        setWheel(wheel1, texts(options1Items), option1);
        if (linkage) {
            fillLevel2(wheel1.getValue(), option2);
            fillLevel3(wheel1.getValue(), wheel2.getValue(), option3);
        } else {
            fillWheel(wheel2, nOptions2Items, option2);
            fillWheel(wheel3, nOptions3Items, option3);
        }
    }

    private void fillLevel2(int option1, int option2) {
        fillWheel(wheel2, options2Items == null || option1 >= options2Items.size() ? null : options2Items.get(option1), option2);
    }

    private void fillLevel3(int option1, int option2, int option3) {
        List<T> items = null;
        if (options3Items != null && option1 < options3Items.size() && options3Items.get(option1) != null
                && option2 < options3Items.get(option1).size()) {
            items = options3Items.get(option1).get(option2);
        }
        fillWheel(wheel3, items, option3);
    }

    private void fillWheel(NumberPicker wheel, List<T> items, int selected) {
        boolean levelUsed = linkage ? (wheel == wheel2 ? options2Items != null : options3Items != null) : items != null;
        wheel.setVisibility(levelUsed ? View.VISIBLE : View.GONE);
        setWheel(wheel, texts(items), selected);
    }

    private String[] texts(List<T> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }

    @Override
    protected void returnData(View clickView) {
        if (listener != null) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), 0, clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private String submitText;
        private String cancelText;
        private boolean cancelable = true;
        private int option1;
        private int option2;
        private int option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public Builder setSelectOptions(int option1, int option2) {
            return setSelectOptions(option1, option2, 0);
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        /** The options are given afterwards with setPicker or setNPicker, which open on the builder's selection. */
        public <T> OptionsPickerView<T> build() {
            OptionsPickerView<T> view = new OptionsPickerView<>(context, listener);
            view.setSelectOptions(option1, option2, option3);
            if (title != null) {
                view.setTitleText(title);
            }
            if (submitText != null) {
                view.setSubmitText(submitText);
            }
            if (cancelText != null) {
                view.setCancelText(cancelText);
            }
            view.setCancelable(cancelable);
            return view;
        }
    }
}
