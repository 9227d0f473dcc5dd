/*
 * Pairs a nullable message with a list of nested entries that defaults to empty rather than null.
 */
package com.alsania.im.bean

data class ChatGiftBean(
    var message: String? = "",
    var chatGiftList: List<Inner> = emptyList()
) {
    data class Inner(
        var giftId: Int = 0,
        var name: String? = "",
        var icon: String? = "",
        var desc: String? = "",
        var cost: Int = 0,
        var isSelected: Boolean = false
    )
}
