/*
 * Mutable holder of subType, nullable content and time, each with a default.
 */
package com.alsania.im.bean

data class InvisibleMsgBean(
    var subType: Int = 0,
    var content: String? = "",
    var time: Int = 0,
)
