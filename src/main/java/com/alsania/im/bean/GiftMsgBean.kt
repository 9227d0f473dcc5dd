/*
 * Turns a JSON string into a gift message using the app-wide Gson instance.
 */
package com.alsania.im.bean

import com.alsania.ui.ShowSelfApp

data class GiftMsgBean(
    var giftId: String? = null,
    var giftUrl: String? = null,
    var giftName: String? = null
) {
    companion object {
        @JvmStatic
        fun from(data: String?): GiftMsgBean? {
            var bean: GiftMsgBean? = null
            // Parse exceptions are printed and swallowed, so bad input yields null rather than a
            // throw.
            try {
                bean = ShowSelfApp.gson.fromJson(data, GiftMsgBean::class.java)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return bean
        }
    }
}
