/*
 * Shows a bottom-sheet birthday picker whose latest selectable day is today minus 18 years and
 * whose earliest is a fixed start date. Companion.create stores a title, an initial date string
 * and a callback on a new instance. createContentView then inflates the binding, and onViewCreated
 * wires both buttons and configures the picker from those fields. Confirm parses the picker's
 * yyyy-MM-dd string with the dialog's lazily built formatter, hands the resulting Date to the
 * callback and dismisses; cancel only dismisses.
 */
package com.alsania.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.elneza.BaseBottomDialog;
import app.binding.BirthdayPickerBinding;

import com.talrivan.live.R;
import com.alsania.utils.Utils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择弹窗，可选的最晚日期为 18 年前的今天
 */
public final class BirthdayPickerDialog extends BaseBottomDialog implements View.OnClickListener {

    public static final class Companion {
        public Companion() {

        }

        /**
         * Each argument is null-checked first, so a caller with no preset date must pass an empty
         * string, which onViewCreated reads as "start on the latest allowed day". The values go
         * only into fields of this object, not into fragment arguments.
         */
        public final BirthdayPickerDialog create(String title, String select, Function1 callback) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(select, "select");
            Intrinsics.checkNotNullParameter(callback, "callback");
            BirthdayPickerDialog dialog = new BirthdayPickerDialog();
            setTitle(dialog, title);
            setSelectedDate(dialog, select);
            setCallback(dialog, callback);
            return dialog;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Supplies the formatter for the lazy delegate. Each invoke builds a new instance, and the
     * delegate keeps the first one for the dialog's lifetime. The fixed locale keeps the output
     * independent of the device locale.
     */
    public static final class DateFormatProvider extends Lambda implements Function0 {
        public static final DateFormatProvider INSTANCE = new DateFormatProvider();

        @Override
        public final SimpleDateFormat invoke() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }

        public DateFormatProvider() {
            super(0);
        }
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Initial selection as a yyyy-MM-dd string; empty means start on maxDate.
     */
    public String selectedDate = "";
    /**
     * Receives the chosen Date on confirm. It may stay null, and then confirm only dismisses.
     */
    public Function1 callback;
    public String title = "";
    public final Lazy dateFormat$delegate;
    /**
     * Set by createContentView. Each read below throws an uninitialized-property exception if the
     * view was never created.
     */
    public BirthdayPickerBinding binding;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        BirthdayPickerBinding currentBinding = this.binding;
        BirthdayPickerBinding checkedBinding = null;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        // Both buttons go to onClick, which tells them apart by view id.
        currentBinding.confirmButton.setOnClickListener(this);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.cancelButton.setOnClickListener(this);
        super.onViewCreated(view, savedInstanceState);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.titleView.setText(this.title);
        Calendar calendar = Calendar.getInstance();
        // Field 1 is Calendar.YEAR, so only the year drops by 18 and month and day stay those of
        // today.
        calendar.set(1, calendar.get(1) - 18);
        String maxDate = this.getDateFormat().format(calendar.getTime());
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            checkedBinding = currentBinding;
        }

        DatePickerView datePickerView = checkedBinding.datePickerView;
        Intrinsics.checkNotNullExpressionValue(maxDate, "format");
        // Bounds and the initial value are passed as strings in the formatter's pattern. An empty
        // selectedDate starts the picker on maxDate.
        datePickerView.setDateRange("1970-01-01", maxDate, this.selectedDate.isEmpty() ? maxDate : this.selectedDate);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching to container; the returned root is placed by the base dialog.
        BirthdayPickerBinding inflated = BirthdayPickerBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
        this.binding = inflated;
        BirthdayPickerBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        ConstraintLayout root = currentBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    public final SimpleDateFormat getDateFormat() {
        return (SimpleDateFormat) this.dateFormat$delegate.getValue();
    }

    /**
     * Static setters used by Companion.create; they write the public fields directly.
     */
    public static final void setTitle(BirthdayPickerDialog $this, String newTitle) {
        $this.title = newTitle;
    }

    public static final void setSelectedDate(BirthdayPickerDialog $this, String newDate) {
        $this.selectedDate = newDate;
    }

    public static final void setCallback(BirthdayPickerDialog $this, Function1 newCallback) {
        $this.callback = newCallback;
    }

    /**
     * Only the delegate is created here. The SimpleDateFormat itself is built on the first
     * getDateFormat call.
     */
    public BirthdayPickerDialog() {
        this.dateFormat$delegate = LazyKt.lazy(BirthdayPickerDialog.DateFormatProvider.INSTANCE);
    }

    @Override
    public void onClick(View v) {
        try {
            Intrinsics.checkNotNullParameter(v, "v");
            // When Utils.isRapidClick reports a rapid repeat, the tap is ignored entirely.
            if (Utils.isRapidClick()) {
                return;
            }

            int id = v.getId();
            if (R.id.btn_confirm == id) {
                Function1 callback = this.callback;
                if (callback != null) {
                    DateFormat format = this.getDateFormat();
                    BirthdayPickerBinding currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        currentBinding = null;
                    }
                    // Reads the picker's string back and parses it with the same pattern used for
                    // the range. A ParseException skips both the callback and the dismiss and
                    // reaches the catch below.
                    Date date = format.parse(currentBinding.datePickerView.getDateString());
                    Intrinsics.checkNotNullExpressionValue(date, "sdf.parse(binding.datePickerView.dateString)");
                    callback.invoke(date);
                }

                // Runs whether or not a callback was set.
                this.dismiss();
            } else if (R.id.btn_cancel == id) {
                this.dismiss();
            }
        } catch (Throwable throwable) {
            // onClick cannot declare checked exceptions, so anything thrown, such as a
            // ParseException, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常，原样重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException and the cast is erased, so the
        // original throwable propagates with its own type. The declared return type only lets
        // callers write throw.
        throw (T) thrown;
    }

}
