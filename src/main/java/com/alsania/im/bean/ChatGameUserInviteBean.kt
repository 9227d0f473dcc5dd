/*
 * Four string properties, each defaulting to empty, allow no-argument construction.
 */
package com.alsania.im.bean

data class ChatGameUserInviteBean(
    var content: String = "",
    var gameName: String = "",
    var gameImage: String = "",
    var color: String = "",
)
