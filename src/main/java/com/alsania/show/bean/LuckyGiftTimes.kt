/*
 * Parses a JSON array into LuckyGiftTimes entries, reading multiple as a string and times as an
 * int, and returns whatever was collected.
 */
package com.alsania.show.bean

import org.json.JSONArray

data class LuckyGiftTimes(var multiple: String? = "", var times: Int = 0) {
    companion object {
        @JvmStatic
        fun from(array: JSONArray): List<LuckyGiftTimes> {
            val list = mutableListOf<LuckyGiftTimes>()
            try {
                for (index in 0 until array.length()) {
                    // optJSONObject returns null for a non-object entry, and reading from it then
                    // throws. The catch absorbs that, so the result holds only the entries parsed
                    // before that point.
                    array.optJSONObject(index).let {
                        LuckyGiftTimes().apply {
                            // optString and optInt supply default values when a key is missing.
                            multiple = it.optString("multiple")
                            times = it.optInt("times")
                        }.run {
                            list.add(this)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return list
        }
    }
}
