/*
 * Groups two nullable mutable lists that share the Inner entry type with a description string.
 * Both lists default to null, so callers must null-check them before iterating.
 */
package com.alsania.show.bean

data class ChatFriendInfoBean(
    var cpInfoItemList: MutableList<Inner>? = null,
    var chumItemList: MutableList<Inner>? = null,
    var desc: String? = ""
) {
    /**
     * avatarStatus and cpValue are strings defaulting to "0", so compare them as text rather than
     * as numbers; lastMsgTime is a Long.
     */
    data class Inner(
        var uid: String? = "",
        var userAvatar: String? = "",
        var nickname: String? = "",
        var age: String? = "",
        var location: String? = "",
        var privilegesStatus: Int = 0,
        var avatarStatus: String? = "0",
        var roomId: Int = 0,
        var cpValue: String? = "0",
        var lastMsgTime: Long = 0
    )
}
