/*
 * Holds confession counts, level, scale and two avatar frames; getValueShow prints confessionValue
 * as plain digits below 10000 and otherwise passes it to TextFormatter2.
 */
package com.alsania.chatroom.bean

import app.util.TextFormatter2

data class MicCPInfoBean(
    var confessionNum: Int = 0,
    var confessionLevel: Int = 0,
    var levelIcon: String? = "",
    var confessionValue: Int = 0,
    var loveScale: Int = 0,
    var leftAvatarFrame: String? = "",
    var rightAvatarFrame: String? = ""
) {

    fun getValueShow(): String {
        if (confessionValue < 10000) {
            return "$confessionValue"
        }
        return TextFormatter2.formatCountTwoDecimals(confessionValue)
    }
}
