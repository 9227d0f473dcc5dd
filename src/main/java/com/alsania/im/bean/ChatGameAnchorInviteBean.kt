/*
 * Holds game invite fields as mutable, defaulted properties, so an instance can be built with no
 * arguments and filled later.
 */
package com.alsania.im.bean

data class ChatGameAnchorInviteBean(
    var skillId: Int = 0,
    var socialGameId: Long = 0,
    var roomId: Int = 0,
    var gameName: String = "",
    var gameImage: String = "",
    var color: String = "",
    var expireTime: Long = 0,
    var changeTime: Long = 0,
    var fromContent: String = "",
    var toContent: String = "",
    var toAfterContent: String = "",
)
