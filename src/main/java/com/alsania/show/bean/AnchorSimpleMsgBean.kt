/*
 * Holds avatar, nickname and uid as nullable strings, each defaulting to empty.
 */
package com.alsania.show.bean

data class AnchorSimpleMsgBean(
    var avatar: String? = "",
    var nickname: String? = "",
    var uid: String? = ""
)
