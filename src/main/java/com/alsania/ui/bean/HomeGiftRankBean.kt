/*
 * Carries one gift record: sender and receiver ids, avatars and nicknames, gift details, count and
 * a room id.
 */
package com.alsania.ui.bean

data class HomeGiftRankBean(
    var fromUid: Int = 0,
    var fromAvatar: String = "",
    var fromNickname: String = "",
    var toUid: Int = 0,
    var toAvatar: String = "",
    var toNickname: String = "",
    var giftId: Int = 0,
    var giftIcon: String = "",
    var giftName: String = "",
    var giftNum :Int = 0,
    var frontPageRoomId:Int = 0
)
