package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels for a date between a start and an end date ("yyyy-MM-dd"). The
 * month and day wheels narrow to what the range and the month allow.
 */
public class DatePickerView extends LinearLayout {
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private int[] start = {1970, 1, 1};
    private int[] end = {2100, 12, 31};

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addWheel();
        monthPicker = addWheel();
        dayPicker = addWheel();
        yearPicker.setOnValueChangedListener((p, o, n) -> updateRanges());
        monthPicker.setOnValueChangedListener((p, o, n) -> updateRanges());
    }

    private NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setWrapSelectorWheel(false);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Limits the wheels to startDate..endDate and shows selected, each "yyyy-MM-dd". */
    public void setDateRange(String startDate, String endDate, String selected) {
        start = parse(startDate, start);
        end = parse(endDate, end);
        int[] sel = parse(selected, end);
        yearPicker.setMinValue(start[0]);
        yearPicker.setMaxValue(end[0]);
        yearPicker.setValue(clamp(sel[0], start[0], end[0]));
        updateRanges();
        monthPicker.setValue(clamp(sel[1], monthPicker.getMinValue(), monthPicker.getMaxValue()));
        updateRanges();
        dayPicker.setValue(clamp(sel[2], dayPicker.getMinValue(), dayPicker.getMaxValue()));
    }

    public String getDateString() {
        return String.format(Locale.US, "%04d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }

    private void updateRanges() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        monthPicker.setMinValue(year == start[0] ? start[1] : 1);
        monthPicker.setMaxValue(year == end[0] ? end[1] : 12);
        month = clamp(month, monthPicker.getMinValue(), monthPicker.getMaxValue());
        monthPicker.setValue(month);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMinValue(year == start[0] && month == start[1] ? start[2] : 1);
        dayPicker.setMaxValue(year == end[0] && month == end[1] ? Math.min(end[2], days) : days);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int[] parse(String date, int[] fallback) {
        if (date == null) {
            return fallback;
        }
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return fallback;
        }
        try {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
