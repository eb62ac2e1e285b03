/*
 * Lets the user pick a moment on six NumberPicker wheels, one per Calendar field from year down to
 * second, and reports it as a Date. One Calendar, current, holds the choice. A wheel change writes
 * one field into it, then refreshWheels clamps it into the start..end range and rebuilds every
 * wheel's labels and limits from it. Each wheel lists only the values the range allows, given the
 * fields above it, and wheelMin maps a wheel index back to a field value. The Builder creates the
 * view, then applies the range, then the date, so the date ends up clamped to the range.
 */
package cn.beldarix.baseframe.widget.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picker of a date, a date and time, or a time of day: the type names which of year, month, day,
 * hour, minute and second have a wheel. The choice stays within the range.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * FIELDS, LABELS, wheels and wheelMin run in parallel: index i of each refers to the same
     * field, ordered from largest unit to smallest, and refreshWheels relies on that order.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    /**
     * wheelMin[i] is the field value shown at index 0 of wheel i, so wheel index n stands for
     * wheelMin[i] + n.
     */
    private final int[] wheelMin = new int[FIELDS.length];
    private final Calendar current = Calendar.getInstance();
    private Calendar start;
    private Calendar end;

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
        current.set(Calendar.MILLISECOND, 0);
        // No wheel exists yet at this point, so this call only installs the default bounds and
        // skips setDate.
        setRangDate(null, null);
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            wheels[i] = addWheel();
            // A null or too-short type array shows the wheels it doesn't cover; a hidden wheel
            // still holds its field and is clamped like the others.
            wheels[i].setVisibility(type == null || i >= type.length || type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Turns the wheel index back into a field value, e.g. month wheel with min 2
                    // and index 3 gives Calendar.MONTH 5 (June).
                    onWheelChanged(index, wheelMin[index] + newVal);
                }
            });
        }
        refreshWheels();
    }

    /** A null bound is left open (years 1900 and 2100). */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        // The bounds are cloned, so later changes to the caller's Calendars don't move the range.
        start = (Calendar) (startDate != null ? startDate.clone() : bound(1900, Calendar.JANUARY, 1, 0));
        end = (Calendar) (endDate != null ? endDate.clone() : bound(2100, Calendar.DECEMBER, 31, 59));
        // wheels[0] is null only while the constructor runs; after that, re-applying current
        // clamps it and rebuilds the wheels against the new range.
        if (wheels[0] != null) {
            setDate(current);
        }
    }

    private static Calendar bound(int year, int month, int day, int minuteAndSecond) {
        Calendar calendar = Calendar.getInstance();
        // minuteAndSecond 0 gives 00:00:00 and any other value gives 23:mm:ss, so the end bound
        // with 59 is 23:59:59 on the given day.
        calendar.set(year, month, day, minuteAndSecond == 0 ? 0 : 23, minuteAndSecond, minuteAndSecond);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public void setDate(Calendar date) {
        // The instant is copied into the view's own Calendar, so the caller's object isn't kept;
        // null means now.
        current.setTimeInMillis((date != null ? date : Calendar.getInstance()).getTimeInMillis());
        refreshWheels();
    }

    private void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            // Day is parked on 1 before year or month changes so the lenient Calendar can't roll
            // into the next month, then restored and capped: 31 January moved to February 2021
            // becomes 28 February.
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
        refreshWheels();
    }

    /** Clamps the current time to the range, then gives each wheel the values the range allows. */
    private void refreshWheels() {
        // Clamping comes first so every wheel below is built from a time inside the range.
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            // atStart stays true only while every larger field equals start's, and only then does
            // start limit this field: start 2020-03-15 with current 2020-05-10 gives a year wheel
            // from 2020 and a month wheel from March, but since May differs from March the day
            // wheel runs from 1.
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            // Away from the end bound the upper limit is current's actual maximum, so the day
            // wheel follows the selected month's length.
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            int value = current.get(field);
            String[] texts = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                int shown = field == Calendar.MONTH ? v + 1 : v;
                // Months are 0-based and shown one higher; every field but year is zero-padded to
                // two digits, then its unit label is appended.
                texts[v - min] = (field == Calendar.YEAR || shown >= 10 ? "" : "0") + shown + LABELS[i];
            }
            wheelMin[i] = min;
            // The wheel gets value - min, the same offset the change listener adds back from
            // wheelMin.
            setWheel(wheels[i], texts, value - min);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
        }
    }

    @Override
    protected void returnData(View clickView) {
        if (listener != null) {
            listener.onTimeSelect(current.getTime(), clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * By default only the year, month and day wheels are shown.
         */
        private boolean[] type = {true, true, true, false, false, false};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private String title;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hours, minutes, seconds get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public TimePickerView build() {
            // The range is applied before the date so the date is clamped to the final range; a
            // null date means now.
            TimePickerView view = new TimePickerView(context, type, listener);
            view.setRangDate(startDate, endDate);
            view.setDate(date);
            if (title != null) {
                view.setTitleText(title);
            }
            return view;
        }
    }
}
