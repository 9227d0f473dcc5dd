/*
 * Carries a money balance and a list of bag gift entries (id, count, valid days) parsed from JSON.
 */
package com.alsania.show.bean

import com.alsania.ui.ShowSelfApp

data class GiftBagBean(var money: Long = 0, var bag: MutableList<Inner>? = mutableListOf()) {

    data class Inner(var validDays: Int = 0, var giftid: Int = 0, var gift_num: Int = 0)

    companion object {
        @JvmStatic
        fun from(json: String?): GiftBagBean? {
            return try {
                ShowSelfApp.gson.fromJson(json, GiftBagBean::class.java)
            } catch (e: Exception) {
                // The failure is printed before null is returned.
                e.printStackTrace()
                null
            }
        }
    }
}
