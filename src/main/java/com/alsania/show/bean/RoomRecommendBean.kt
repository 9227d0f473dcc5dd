/*
 * Holds Gson-parsed headline entries, the current entry and a countdown, and each entry formats
 * its amount for display.
 */
package com.alsania.show.bean

import app.util.TextFormatter2
import com.alsania.ui.ShowSelfApp

//Headline
data class RoomRecommendBean(
    var headlineDomains: MutableList<Inner>? = ArrayList(),
    var currentHeadline: Inner? = null,
    var countDown: Int = 0
) {

    data class Inner(
        var anchorUid: Int = 0,
        var amount: Int = 0,
        //Room id
        var roomid: Int = 0,
        var gap:Int = 0,
        var anchorName: String? = "",
        var anchorAvatar: String? = "",
        var anchorLevel: String? = "",
        //Rank
        var rank: Int = 0,
        var liveStatus: Int = 0,
    ) {

        /**
         * Amounts below 10000 print as plain digits, so 9999 shows as "9999". From 10000 upward
         * the two-decimal formatter is used.
         */
        fun getAmountShow(): String {
            return if (amount >= 10000) TextFormatter2.formatCountTwoDecimals(amount)
            else amount.toString()
        }
    }

    companion object {
        /**
         * Parse failures return null without printing a stack trace.
         */
        fun from(arg: String?): RoomRecommendBean? = try {
            ShowSelfApp.gson.fromJson(arg, RoomRecommendBean::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
