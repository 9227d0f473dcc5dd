/*
 * Wraps one money amount parsed from JSON; `from` returns null for null input or when Gson throws.
 */
package com.alsania.ui.bean

import com.alsania.ui.ShowSelfApp

data class UserMoneyBean(
    var money: Long = 0,
) {
    companion object {
        fun from(json: String?): UserMoneyBean? {
            return try {
                json?.let { ShowSelfApp.gson.fromJson(it, UserMoneyBean::class.java) }
            } catch (e: Exception) {
                null
            }
        }
    }
}
