/*
 * Per-send chat charge details, including whether this send needs payment.
 */
package com.alsania.im.bean

data class ChatExtraInfoBean(
    var couponNum: Int = 0,//优惠券数量
    var money: Int = 0,//费用
    var needPay: Boolean = false,// 该次发送是否需要付费
    var price: Int = 0,
    var note:String? = ""
)
