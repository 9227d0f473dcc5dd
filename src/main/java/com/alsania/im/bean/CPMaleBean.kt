/*
 * Male-side CP query result with prices; nameShow shows a null nickname as empty.
 */
package com.alsania.im.bean

//男宝端查询CP返回的内容
data class CPMaleBean(
    var toNickname: String? = "",
    var discount: Int = 0, // 折扣
    var audioPrice: Int = 0, // 语音费用
    var singleMsgPrice: Int = 0, // 私聊消息单价
) {
    val nameShow: String
        get() = toNickname ?: ""
}
