package com.alsania.view.lantavan

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A wheel of text options; [getCurrentValue] is the option under the selection line, or null
 * while there are none.
 */
class SimplePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NumberPicker(context, attrs) {

    private var data: List<String> = emptyList()

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
    }

    /**
     * Shows [list] and selects [selectedIndex]; an index outside the list (such as -1 for a value
     * not found) selects the first option.
     */
    fun setData(list: List<*>, selectedIndex: Int) {
        data = list.map { it.toString() }
        // The old labels must go before the range shrinks below their count.
        displayedValues = null
        minValue = 0
        maxValue = maxOf(data.size - 1, 0)
        displayedValues = if (data.isEmpty()) null else data.toTypedArray()
        value = if (selectedIndex in data.indices) selectedIndex else 0
        wrapSelectorWheel = false
    }

    fun getCurrentValue(): String? = data.getOrNull(value)
}
