/*
 * Describes a free gift's counts, speed, growth limit and notes, built from JSON by the shared
 * Gson instance.
 */
package com.alsania.show.bean

import com.alsania.ui.ShowSelfApp

data class FreeGiftBean(
    var icon: String? = "",
    var note: String? = "",
    var giftId: Int = 0,
    var num: Int = 0,
    var speed: Int = 0,
    var grow: Boolean = false,
    var maxNum: Int = 0,
    var sendNum: Int = 0,
    var noteForGrowMax: String? = ""
) {

    companion object {

        @JvmStatic
        fun from(s: String?): FreeGiftBean? {

            // Malformed JSON yields null rather than an exception.
            return try {
                ShowSelfApp.gson.fromJson(s, FreeGiftBean::class.java)
            } catch (e: Exception) {
                null
            }
        }

    }
}
