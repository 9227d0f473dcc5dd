/*
 * Bottom-sheet picker that shows display strings but reports the matching raw item. Factory.create
 * fills values with formatter output and labels with the source items in the same order, so an
 * index in one list points to the same item in the other. onViewCreated loads values into the
 * SimplePickerView with currentValue preselected. On confirm, the chosen string is looked up in
 * values, and the item at that index in labels goes to callback.
 */
package app.lantavan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.utils.Utils;
import com.alsania.view.lantavan.SimplePickerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.elneza.BaseBottomSheetFragment;
import app.binding.PickerBinding;
import app.util.DensityUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PickerDialog<T> extends BaseBottomSheetFragment<PickerBinding> implements View.OnClickListener {
    public SimplePickerView picker;
    /**
     * Display strings, parallel to labels by index.
     */
    public List values = (List)(new ArrayList());
    /**
     * Raw source items, for example 100 and 200 where values holds "100元" and "200元".
     */
    public List labels = (List)(new ArrayList());
    /**
     * Display string to preselect. A string not in values, such as "未设置", gives index -1 to
     * setData.
     */
    public String currentValue = "";
    public Function2 callback;
    public String title = "选择";
    public static final PickerDialog.Factory factory = new PickerDialog.Factory();

    @Override
    public boolean isFullHeight() {
        return false;
    }

    @Override
    public PickerBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        PickerBinding binding = PickerBinding.inflate(inflater, container, false);
        return binding;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        picker = view.findViewById(R.id.Xz);

        if (picker != null) {
            // indexOf compares with equals, so currentValue must match a formatted label exactly
            // to be preselected.
            picker.setData(values, values.indexOf(currentValue));
        }

        TextView titleTv = view.findViewById(R.id.uH);
        TextView btnCancel = view.findViewById(R.id.CE);
        TextView btnConfirm = view.findViewById(R.id.bG);
        titleTv.setText(title);
        btnCancel.setOnClickListener(PickerDialog.this);
        btnConfirm.setOnClickListener(PickerDialog.this);
    }

    @Override
    public void onClick(View v) {
        if (Utils.isRapidClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.CE) {
            dismiss();
        } else if (id == R.id.bG) {
            // Falls back to currentValue when no picker view was found or the picker reports null.
            String value = picker!= null ? picker.getCurrentValue() : null;

            if (value == null) {
                value = currentValue;
            }
            int index = values.indexOf(value);
            // The callback is skipped when the value is not found, when the index is past the end of
            // labels or when no callback is set.
            if (index >= 0 && index < labels.size() && callback != null) {
                // Example: with values ["100元","200元"], labels [100,200] and the picker on "200元",
                // index is 1, so callback gets 200 and "200元".
                Object selected = labels.get(index);
                SimplePickerView pickerView = picker;
                callback.invoke(selected, pickerView != null ? pickerView.getCurrentValue() : null);
            }

            // Dismisses after confirm whether or not the callback ran.
            dismiss();
        }

    }

    /**
     * 定制伴生类
     */
    public static final class Factory {
        public Factory() {
        }

        public PickerDialog create(List source, String titles, Function1 transform2Show, Function2 callback, String select) {
            PickerDialog dialog = new PickerDialog();
            // Fixed sheet height of 443dp, converted to pixels.
            dialog.setDialogHeight(DensityUtils.dp2px(443.0F));
            Iterable sourceItems = (Iterable)source;
            Collection mapped = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(sourceItems, 10)));

            // Each source item is formatted by transform2Show and appended to values in source
            // order.
            for (Object item : sourceItems) {
                mapped.add(dialog.values.add(transform2Show.invoke(item)));
            }

            dialog.labels.addAll((Collection) source);
            dialog.callback = callback;
            dialog.title = titles;
            dialog.currentValue = select;
            return dialog;
        }
    }
}
