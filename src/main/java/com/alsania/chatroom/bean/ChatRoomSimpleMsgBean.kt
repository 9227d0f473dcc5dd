/*
 * Holds a chat room's background URL, notice and list of system backgrounds, and parses them from
 * JSON with the app's shared Gson instance.
 */
package com.alsania.chatroom.bean

import com.alsania.ui.ShowSelfApp

data class ChatRoomSimpleMsgBean(
    var roomBgUrl: String? = "",
    var notice: String? = "",
    var systemRoomBgs: MutableList<Inner> = mutableListOf()
) {
    data class Inner(var url: String? = "", var name: String? = "", var selected: Int =0)

    companion object {
        val fake = """{
    "roomBgUrl": "https://pic.media.example/l_avatar/1693807569413454.jpg",
    "notice": "房间公告房间公告",
    "systemRoomBgUrl": [
        "https://pics.media.example/room/room_bg/room_bg.png",
        "https://pics.media.example/room/room_bg/room_bg.png"
    ]
}"""
        /**
         * Catches any parse exception, prints its stack trace and returns null, so callers must
         * handle null.
         */
        fun from(s: String?): ChatRoomSimpleMsgBean? {
            return try {
                ShowSelfApp.gson.fromJson(s, ChatRoomSimpleMsgBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
