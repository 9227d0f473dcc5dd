/*
 * Female-side CP query result; nameShow shows a null nickname as empty.
 */
package com.alsania.im.bean

//女生端查询CP返回的内容
data class CPFemaleBean(
    var toNickname: String? = "",
    var discount: Int = 0, // 折扣
) {
    val nameShow: String
        get() = toNickname ?: ""
}
