/*
 * Holds a list of room-entry bubble items parsed from JSON by the app's shared Gson instance. Each
 * item can write its time label into a TextView.
 */
package com.alsania.show.bean

import android.widget.TextView
import com.alsania.ui.ShowSelfApp

/**
 * Every constructor parameter has a default, so Kotlin generates a no-arg constructor and fields
 * missing from the JSON keep these defaults.
 */
data class EnterRoomBubbleBean(var entities: MutableList<Inner>? = mutableListOf()) {

    data class Inner(
        var adminPropId: Int = 0,
        var name: String? = "",

        var icon: String? = "",
        var previewUrl: String? = "",

        var price: Int = 0,
        var duration: Int = 0,
        var status: Int = 0,
        var deadline: Int = 0,
        var descr: String? = "",
        var levelId: Int = 0,
        var dateline: Int = 0
    ) {

        fun renderTimeShow(textView: TextView) {
            val text: String
            // Status 0 shows duration and clears the selected state; any other status shows
            // deadline and leaves the selection unchanged. For example, status 0 with duration 7
            // gives "7天".
            if (status == 0) {
                textView.isSelected = false
                text = duration.toString() + "天"
            } else {
                text = deadline.toString() + "天"
            }
            textView.text = text
        }
    }

    companion object {
        @JvmStatic
        fun from(json: String?): EnterRoomBubbleBean? {
            // Any parse exception is swallowed and null is returned, so callers must null-check.
            return try {
                ShowSelfApp.gson.fromJson(json, EnterRoomBubbleBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

}
