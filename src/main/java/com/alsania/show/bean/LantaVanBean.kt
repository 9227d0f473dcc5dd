/*
 * Parses a JSON string with the shared Gson instance into a value, status and optional integer
 * list, returning null if parsing throws.
 */
package com.alsania.show.bean

import com.alsania.ui.ShowSelfApp

data class LantaVanBean (
    var value: Int = -1,
    var status: Int = 0,
    var values: MutableList<Int>? = null
) {
    companion object {
        fun from(arg: String?): LantaVanBean? = try {
            ShowSelfApp.gson.fromJson(arg, LantaVanBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
