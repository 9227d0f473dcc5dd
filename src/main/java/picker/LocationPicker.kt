package picker

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.localdb.RegionDao
import com.alsania.domain.CityInfo
import com.alsania.domain.GradeInfo

/**
 * Picks a province and a city from the region database. The callback gets the location as
 * "provinceId-cityId" (what the profile stores and Utils.formatRegionNames reads) and the address
 * as "province-city" names. The names in select ("北京市-北京市") preselect the wheels.
 */
class LocationPicker : DialogFragment() {
    private var title = ""
    private var select = ""
    private var callback: ((location: String, address: String) -> Unit)? = null
    private var provinces: List<GradeInfo> = emptyList()
    private var cities: List<CityInfo> = emptyList()

    companion object {
        @JvmStatic
        fun newInstance(title: String, select: String, callback: (location: String, address: String) -> Unit): LocationPicker {
            val picker = LocationPicker()
            picker.title = title
            picker.select = select
            picker.callback = callback
            return picker
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, "LocationPicker")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val names = select.split("-")
        provinces = RegionDao.queryAllProvinces().orEmpty()
        val provincePicker = NumberPicker(context)
        val cityPicker = NumberPicker(context)
        provincePicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        cityPicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        fill(provincePicker, provinces.map { it.name })
        provincePicker.value = provinces.indexOfFirst { it.name == names.getOrNull(0) }.coerceAtLeast(0)
        loadCities(cityPicker, names.getOrNull(1), provincePicker.value)
        provincePicker.setOnValueChangedListener { _, _, index -> loadCities(cityPicker, null, index) }

        val confirm = Button(context)
        confirm.text = "确定"
        confirm.setOnClickListener {
            val province = provinces.getOrNull(provincePicker.value)
            val city = cities.getOrNull(cityPicker.value)
            if (province != null && city != null) {
                callback?.invoke("${province.id}-${city.id}", "${province.name}-${city.name}")
            }
            dismiss()
        }
        val titleView = TextView(context)
        titleView.text = title
        titleView.gravity = Gravity.CENTER
        val wheels = LinearLayout(context)
        wheels.orientation = LinearLayout.HORIZONTAL
        wheels.gravity = Gravity.CENTER
        wheels.addView(provincePicker)
        wheels.addView(cityPicker)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(titleView)
        root.addView(wheels)
        root.addView(confirm)
        return root
    }

    private fun loadCities(picker: NumberPicker, selectName: String?, provinceIndex: Int) {
        val province = provinces.getOrNull(provinceIndex)
        cities = if (province == null) emptyList() else RegionDao.queryCitiesByProvince(province.id).orEmpty()
        fill(picker, cities.map { it.name })
        picker.value = cities.indexOfFirst { it.name == selectName }.coerceAtLeast(0)
    }

    private fun fill(picker: NumberPicker, values: List<String>) {
        val texts = if (values.isEmpty()) arrayOf("") else values.toTypedArray()
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = texts.size - 1
        picker.displayedValues = texts
        picker.wrapSelectorWheel = false
    }
}
