/*
 * Plain data holders with no logic: a top-level value groups banner entries, confession entries
 * and note strings, and two nested data classes describe the entry shapes.
 */
package com.alsania.show.bean

/**
 * Every property has a default, so it can be built with no arguments; the lists start empty but
 * stay nullable, so a null can still be assigned.
 */
data class SocialHomeBean(
    var bannerList: List<SocialBanner>? = emptyList(), var confessionInfoList: MutableList<ConfessionInfo>? = arrayListOf(), var recommendNotes: ArrayList<String>? = arrayListOf()
) {

    /**
     * Pairs a sender and a receiver by uid with gift id, count and coin amount; its string fields
     * default to empty rather than null.
     */
    data class ConfessionInfo(
        var fromUid: Int = 0,
        var toUid: Int = 0,
        var giftId: Int = 0,
        var giftNum: Int = 0,
        var coinAmount: Int = 0,
        var dateline: Int = 0,
        var fromNickname: String? = "",
        var fromAvatar: String? = "",
        var toNickname: String? = "",
        var toAvatar: String? = "",
        var giftIcon: String? = "",
        var giftName: String? = ""
    )

    /**
     * displayOrder is only stored; nothing here sorts banners by it.
     */
    data class SocialBanner(
        var type: Int = 0,
        var name: String? = "",
        var image: String? = "",
        var url: String? = "",
        var displayOrder: Int = 0
    )
}
