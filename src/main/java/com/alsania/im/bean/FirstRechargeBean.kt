/*
 * Nested data classes hold a list of entries, each with money, spend, reward text and channels of
 * type and product ID.
 */
package com.alsania.im.bean

/**
 * Every field has a default, so each class can be built with no arguments.
 */
data class FirstRechargeBean(
    var entities: List<Inner> = emptyList()
) {
    data class Inner(
        var money: Int = 0,
        var spend: Int = 0,
        var rewardInfo: String = "",
        var channels: List<Channel> = emptyList()
    )

    data class Channel(
        var type: Int = 0,
        var productId: Int = 0
    )
}
